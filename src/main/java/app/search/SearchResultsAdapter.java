/*
 * Feeds a RecyclerView from a replaceable list of SearchResult items. Each row is inflated through
 * data binding and wrapped in a SearchResultViewHolder, and every holder shares the one query
 * subject passed in here. onBindViewHolder routes each position through bindItem to its holder.
 */
package app.search;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import binding.SearchItemBinding;

import com.sysalio.driversguidecore.model.data.SearchResult;


import java.util.List;

public final class SearchResultsAdapter extends RecyclerView.Adapter {

	private List items;
	private final BehaviorSubject searchQuerySubject;

	public SearchResultsAdapter(List searchItems, BehaviorSubject searchQuerySubject) {
		Intrinsics.checkNotNullParameter(searchItems, "mSearchItems");
		Intrinsics.checkNotNullParameter(searchQuerySubject, "mSearchQuerySubject");
		this.items = searchItems;
		this.searchQuerySubject = searchQuerySubject;
	}

	@Override
	public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// The row is inflated against the parent for its layout parameters but not attached,
		// because the RecyclerView attaches it itself.
		SearchItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), 2131558511, parent, false);
		Intrinsics.checkNotNull(binding);
		return new SearchResultViewHolder(binding, this.searchQuerySubject);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((SearchResultViewHolder)holder, position);
	}

	public void bindItem(SearchResultViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		// The list is raw, so each element must be a SearchResult or this cast throws.
		SearchResult item = (SearchResult)this.items.get(position);
		holder.bind(item);
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * This only swaps the reference and does not notify, so the caller must call
	 * notifyDataSetChanged afterwards, as SearchViewModel.updateResults does.
	 */
	public final void setItems(List searchItems) {
		Intrinsics.checkNotNullParameter(searchItems, "searchItems");
		this.items = searchItems;
	}
}
