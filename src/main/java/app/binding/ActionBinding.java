/*
 * Abstract data-binding base that keeps an included header binding, fixed in the constructor, and
 * a VinManualViewModel variable that subclasses store through setViewModel and callers read back
 * through getViewModel.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import rentanix.ui.VinManualViewModel;

public abstract class ActionBinding extends ViewDataBinding {
    public final IncludedHeaderBinding mHeader;
    protected VinManualViewModel mViewModel;

    public abstract void setViewModel(VinManualViewModel vinManualViewModel);

    public VinManualViewModel getViewModel() {
        return mViewModel;
    }

    protected ActionBinding(Object obj, View view, int i, IncludedHeaderBinding includedHeaderBinding) {
        super(obj, view, i);
        mHeader = includedHeaderBinding;
    }
}
