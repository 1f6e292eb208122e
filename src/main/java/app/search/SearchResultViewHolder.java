/*
 * Holds one inflated search row and gives it its own PortalHosts instance, built from the row's
 * context and the shared query subject. bind hands each SearchResult to that instance and then
 * flushes the binding.
 */
package app.search;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.SearchItemBinding;

import com.sysalio.driversguidecore.model.data.SearchResult;


public final class SearchResultViewHolder extends RecyclerView.ViewHolder {

	private final SearchItemBinding binding;
	private final PortalHosts viewModel;

	public SearchResultViewHolder(SearchItemBinding mBinding, BehaviorSubject searchQuerySubject) {
		super(mBinding.getRoot());
		Intrinsics.checkNotNullParameter(mBinding, "mBinding");
		Intrinsics.checkNotNullParameter(searchQuerySubject, "searchQuerySubject");
		this.binding = mBinding;
		View root = this.binding.getRoot();
		Context context = root.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
		this.viewModel = new PortalHosts(context, searchQuerySubject);
		mBinding.setViewModel(this.viewModel);
	}

	public final void bind(SearchResult item) {
		this.viewModel.setItem(item);
		// Flushing at once makes the row show the new item before it is measured or reused, not on
		// a later frame.
		this.binding.executePendingBindings();
	}
}
