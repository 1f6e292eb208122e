/*
 * Stores one sub-entry row's views (the row layout, image, label, subtitle and action icon) and
 * its SubentryItemViewModel. The constructor only assigns the views. setViewModel is left to a
 * concrete subclass, and getViewModel returns the protected field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ui.subentry.SubentryItemViewModel;

/**
 * Binding of list_item_subentry: a sub-entry's image, title, subtitle and action arrow.
 */
public abstract class SubentryItemBinding extends ViewDataBinding {
    public final LinearLayout row;

    public final ImageView image;

    public final TextView label;

    public final TextView subtitle;

    public final ImageView action;

    protected SubentryItemViewModel mViewModel;

    /**
     * image and action are both ImageViews, and label and subtitle are both TextViews, so swapping
     * either pair compiles unnoticed.
     */
    protected SubentryItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout row,
                                  ImageView image, TextView label, TextView subtitle, ImageView action) {
        super(bindingComponent, root, localFieldCount);
        this.row = row;
        this.image = image;
        this.label = label;
        this.subtitle = subtitle;
        this.action = action;
    }

    public abstract void setViewModel(SubentryItemViewModel viewModel);

    public SubentryItemViewModel getViewModel() {
        return mViewModel;
    }
}
