/*
 * Binding base for one hotspot row. It holds the number and title views and a bindable
 * HotspotItemViewModel, set through the abstract setViewModel; no getter is declared.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.HotspotItemViewModel;

/** A row of the hotspot list (list_item_illustration_entry): its number and title. */
public abstract class ItemHotspotBinding extends ViewDataBinding {
    public final TextView number;
    public final TextView title;

    /**
     * Null until a subclass assigns it.
     */
    @Bindable
    protected HotspotItemViewModel mViewModel;

    protected ItemHotspotBinding(Object bindingComponent, View root, int localFieldCount, TextView number, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.number = number;
        this.title = title;
    }

    public abstract void setViewModel(HotspotItemViewModel viewModel);
}
