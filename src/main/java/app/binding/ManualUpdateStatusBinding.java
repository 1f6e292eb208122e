package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.manual.card.ManualImageCache;

/**
 * view_manual_update_status: the update status under a garage card, with the card's image state.
 */
public abstract class ManualUpdateStatusBinding extends ViewDataBinding {
    protected ManualImageCache mCache;

    protected ManualUpdateStatusBinding(DataBindingComponent component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public ManualImageCache getCache() {
        return mCache;
    }

    public abstract void setCache(ManualImageCache cache);
}
