package app.search;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.SearchItemBinding;

import com.sysalio.driversguidecore.model.data.SearchItem;


public final class SearchResultViewHolder extends RecyclerView.E_2 {

	private final SearchItemBinding binding;
	private final PortalHosts viewModel;

	public SearchResultViewHolder(SearchItemBinding mBinding, BehaviorSubject searchQuerySubject) {
		Intrinsics.checkNotNullParameter(mBinding, "mBinding");
		Intrinsics.checkNotNullParameter(searchQuerySubject, "searchQuerySubject");
		super(mBinding.getRoot());
		this.binding = mBinding;
		View root = this.binding.getRoot();
		Context context = root.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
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
