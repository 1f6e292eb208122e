/*
 * Holds one row's binding and a view model built once per holder from the root view's context, so
 * rebinding only swaps the subentry in that view model.
 */
package ui.subentry;

import app.binding.SubentryItemBinding;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguidecore.model.data.SubentryItem;

public final class SubentryViewHolder extends RecyclerView.ViewHolder {
    private final SubentryItemBinding binding;
    private final SubentryItemViewModel viewModel;

    public SubentryViewHolder(SubentryItemBinding mBinding) {
        super(mBinding.getRoot());
        this.binding = mBinding;
        Context context = mBinding.getRoot().getContext();
        SubentryItemViewModel subentryItemViewModel = new SubentryItemViewModel(context);
        this.viewModel = subentryItemViewModel;
        mBinding.setViewModel(subentryItemViewModel);
    }

    public final void bind(SubentryItem subentry) {
        this.viewModel.setSubentry(subentry);
        // Applies the changed bindings at once, so the row shows the new subentry before it is
        // drawn.
        this.binding.executePendingBindings();
    }

    public final SubentryItemViewModel getViewModel() {
        return this.viewModel;
    }
}
