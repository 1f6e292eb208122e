package app.search;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.SearchItemBinding;

import com.sysalio.driversguidecore.model.data.SearchItem;

import E4.a_2;

public final class SearchResultViewHolder extends RecyclerView.E_2 {

	private final SearchItemBinding binding;
	private final PortalHosts viewModel;

	public SearchResultViewHolder(SearchItemBinding mBinding, a_2 searchQuerySubject) {
		T4.m_2.f(mBinding, "mBinding");
		T4.m_2.f(searchQuerySubject, "searchQuerySubject");
		super(mBinding.getRoot());
		this.binding = mBinding;
		View root = this.binding.getRoot();
		Context context = root.getContext();
		T4.m_2.e(context, "getContext(...)");
		// One view model per holder, reused for every item the holder is bound to.
		this.viewModel = new PortalHosts(context, searchQuerySubject);
		mBinding.setViewModel(this.viewModel);
	}

	public final void bind(SearchItem item) {
		this.viewModel.setItem(item);
		// Flushes the binding now, so the row shows the new item before layout rather than a frame
		// later.
		this.binding.executePendingBindings();
	}
}
