/*
 * Binds a download view model to a title text and a progress bar spread over two roots. The view
 * model itself is observed as local field 1 and its progress ObservableInt as local field 0.
 * onFieldChange turns their change notifications into dirty bits. executeBindings reads and clears
 * the bits once, then updates only the views whose bits are set.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.TextProgressBindingBase;
import app.ui.home.DownloadViewModel;

/**
 * Binding of view_download_status (two roots: the title and the progress bar). Dirty bits: 0x1
 * progress, 0x2 view model, 0x4 title, 0x8 full rebind.
 */
public class ViewDownloadStatusBindingImpl extends TextProgressBindingBase {
    private long mDirtyFlags = -1L;

    public ViewDownloadStatusBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // Two slots are found by tag: slot 0 is the title TextView and slot 1 the ProgressBar.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, null, null));
    }

    private ViewDownloadStatusBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Two local fields: slot 0 holds the progress value and slot 1 the view model.
        super(bindingComponent, roots[0], 2, (TextView) bindings[0], (ProgressBar) bindings[1]);
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x8 alone matches both masks in executeBindings, so the
            // max, the progress and the title are all refreshed.
            mDirtyFlags = 0x8L;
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
        // Only variable id 161 is accepted; setViewModel announces the change under the same id.
        if (161 != variableId) {
            return false;
        }
        setViewModel((DownloadViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(DownloadViewModel viewModel) {
        // Registers the new model as local field 1, replacing any earlier one, so that its
        // property changes reach onFieldChange.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 on the progress observable means its value changed, and only the progress bit
        // is set.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (localFieldId == 1) {
            // Maps the model's property ids to dirty bits: 0 sets the model bit, 37 the title bit
            // and 110 the progress bit. Any other id is reported as unhandled. For example,
            // fieldId 37 yields 0x4, which only the title mask 0xe covers, so the progress bar is
            // left alone.
            long flag = fieldId == 0 ? 0x2L : fieldId == 37 ? 0x4L : fieldId == 110 ? 0x1L : 0;
            if (flag == 0) {
                return false;
            }
            synchronized (this) {
                mDirtyFlags |= flag;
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
        DownloadViewModel viewModel = this.viewModel;
        String title = null;
        int progress = 0;
        // Mask 0xe covers the model, title and full-rebind bits. With a null model the title stays
        // null and the text is cleared below.
        if ((dirtyFlags & 0xeL) != 0 && viewModel != null) {
            title = viewModel.getTitle();
        }
        // Mask 0xb covers the progress, model and full-rebind bits. Registering local field 0
        // again here makes observation follow the model's current progress field, or drops it when
        // the model is null, in which case progress stays 0.
        if ((dirtyFlags & 0xbL) != 0) {
            ObservableInt progressField = viewModel != null ? viewModel.getProgress() : null;
            updateRegistration(0, progressField);
            if (progressField != null) {
                progress = progressField.get();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Progress comes on a scale of 0 to 1000.
            this.progressBar.setMax(1000);
        }
        // On a full rebind this runs after setMax, so the value is applied against the maximum of
        // 1000.
        if ((dirtyFlags & 0xbL) != 0) {
            this.progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A title change alone, with dirty bits 0x4, reaches only this line.
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
