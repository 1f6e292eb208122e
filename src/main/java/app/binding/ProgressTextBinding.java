/*
 * Binds a download view model to a progress bar and a text view in a layout with several root
 * views. The bits are 0x1 progress, 0x2 view model, 0x4 title and 0x8 full refresh. Only the
 * progress value is observed through its own listener slot 0. The title is read by a plain getter
 * and refreshed when the model announces property 37. executeBindings applies only the parts whose
 * bits are set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.home.DownloadViewModel;

public class ProgressTextBinding extends ProgressBindingBase  {

    private static final IncludedLayouts sIncludes = null;

    /**
     * No views are looked up by ID; both bound views come from slots of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView textView;

    private long dirtyFlags = -1L;

    public ProgressTextBinding(DataBindingComponent bindingComponent, View[] roots) {
        // roots holds every top-level view of the layout, and the first one becomes the binding's
        // root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ProgressTextBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 2 listener slots are the progress observable and the model itself.
        super(bindingComponent, roots[0], 2
            , (ProgressBar) bindings[1]
            );
        this.progressBar.setTag(null);
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches every mask in executeBindings, including the one that sets the bar's
                // maximum.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (161 == variableId) {
            setViewModel((DownloadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(DownloadViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModel((DownloadViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(ObservableInt ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(DownloadViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelProgressGet = 0;
        ObservableInt viewModelProgress = null;
        DownloadViewModel viewModel = this.viewModel;
        String viewModelTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // The title is fetched only when the title, model or full-refresh bit is set;
            // otherwise it stays null and is not written.
            viewModelTitle = (dirtyFlags & 0xeL) != 0 && viewModel != null ? viewModel.getTitle() : null;

            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    viewModelProgress = viewModel.getProgress();
                }
                // Slot 0 follows the current model's progress observable. A null model leaves the
                // slot with no source, and the bar gets 0.
                updateRegistration(0, viewModelProgress);

                if (viewModelProgress != null) {
                    viewModelProgressGet = viewModelProgress.get();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The maximum is set only on a full refresh, so progress values are on a 0 to 1000
            // scale; for example, 250 shows a quarter-filled bar. ProgressBar clamps values
            // outside that range.
            this.progressBar.setMax(1000);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.progressBar.setProgress(viewModelProgressGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.textView, viewModelTitle);
        }
    }
}
