package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ManualUpdateStatusBinding;
import app.manual.card.ManualImageCache;

/**
 * view_manual_update_status (merge root): no view reads a variable, so binding only keeps the
 * cache.
 */
public class ViewManualUpdateStatusBindingImpl extends ManualUpdateStatusBinding {
    private long mDirtyFlags = -1;

    public ViewManualUpdateStatusBindingImpl(DataBindingComponent component, View[] roots) {
        super(component, roots[0], 0);
        roots[0].setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The cache is set by the card directly; BR names no variable of this layout.
        return false;
    }

    @Override
    public void setCache(ManualImageCache cache) {
        mCache = cache;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
