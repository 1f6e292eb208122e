/*
 * Binds one subentry row to its item view model: an optional image loaded by Picasso with a width
 * from the model, the label, the subtitle and its visibility, and the action icon's visibility. A
 * new model or any of its property changes sets one bit, and invalidation sets another.
 * executeBindings rewrites every view whenever either bit is set. Tapping the row drills down into
 * the current model.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.squareup.picasso.RequestCreator;
import com.sysalio.driversguide.BR;

import app.binding.SubentryItemBinding;
import ui.subentry.SubentryItemViewModel;

public class ListItemSubentryBindingImpl extends SubentryItemBinding {
    // 0x1: the view model or one of its properties changed; 0x2: everything
    private long mDirtyFlags = -1L;

    public ListItemSubentryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots, the root row included, with no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ListItemSubentryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (ImageView) bindings[4]);
        this.row.setTag(null);
        this.image.setTag(null);
        this.label.setTag(null);
        this.subtitle.setTag(null);
        this.action.setTag(null);
        setRootTag(root);
        // mViewModel is read at tap time, so the handler follows later setViewModel calls and
        // ignores taps while no model is set.
        this.row.setOnClickListener(view -> {
            SubentryItemViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.drillDown();
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((SubentryItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SubentryItemViewModel viewModel) {
        // Slot 0 observes the model; onFieldChange maps any of its property changes to 0x1.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubentryItemViewModel viewModel = mViewModel;
        // 0x3 covers both bits; with a null model the views keep whatever they showed last.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            RequestCreator imageRequest = viewModel.getImageRequest();
            // A model without an image request hides the image as GONE rather than INVISIBLE, so
            // it takes no space.
            image.setVisibility(imageRequest != null ? View.VISIBLE : View.GONE);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // The width is set even while the image is hidden; the cast truncates, so a size of
            // 48.9 becomes 48.
            params.width = (int) viewModel.getImageSize();
            // Setting the params back makes the view lay out again with the new width.
            image.setLayoutParams(params);
            if (imageRequest != null) {
                // Picasso loads into the view asynchronously, after the views below have been set.
                imageRequest.into(image);
            }
            label.setText(viewModel.getLabelText());
            subtitle.setText(viewModel.getSubtitle());
            subtitle.setVisibility(viewModel.getSubtitleVisibility());
            action.setVisibility(viewModel.getActionVisibility());
        }
    }
}
