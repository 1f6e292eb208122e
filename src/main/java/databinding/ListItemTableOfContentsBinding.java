/*
 * Abstract base of a table-of-contents row binding. It holds the row, icon and title views passed
 * in by the subclass constructor, together with the bound item that the subclass's setItem
 * assigns.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import results.ManualLinkItem;

/**
 * Binding of list_item_table_of_contents: a contents item's icon and title; a tap opens it.
 */
public abstract class ListItemTableOfContentsBinding extends ViewDataBinding {
    public final LinearLayout row;

    public final ImageView icon;

    public final TextView title;

    /**
     * Read at tap time by the subclass's click listener and during each rebind. It stays null
     * until setItem runs.
     */
    protected ManualLinkItem mItem;

    protected ListItemTableOfContentsBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout row,
                                             ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.row = row;
        this.icon = icon;
        this.title = title;
    }

    public abstract void setItem(ManualLinkItem item);

    public ManualLinkItem getItem() {
        return mItem;
    }
}
