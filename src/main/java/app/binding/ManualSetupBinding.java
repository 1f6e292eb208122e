/*
 * Binds a SetupViewModel to the setup screen: a close button, a recycler view and an included
 * download-status layout with its own child binding. The view model is observed in local slot 1
 * and the DownloadViewModel from getLoadingText in slot 0; their callbacks set dirty bits, and
 * executeBindings takes and clears the bits, fetches only the affected values and applies them
 * through ViewBindingAdapters. Model, lifecycle owner and invalidation are forwarded to the child,
 * which is executed at the end of every pass.
 */
package app.binding;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.ViewBindingAdapters;
import app.ui.home.DownloadViewModel;
import listener.BindingClickHandler;
import app.contentupdate.SetupViewModel;

import com.sysalio.driversguide.ui.common.CrossfadeImageView;
import com.sysalio.driversguide.ui.manualsetup.UntouchableRecyclerView;

public class ManualSetupBinding extends ContentBaseBinding implements BindingClickHandler.ClickCallback {
    /**
     * Sized for the 7 mapped views; slot 2 receives the included download-status layout declared
     * in the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback;
    // Bits: 1 download status, 2 view model, 4/8/16 view model properties, 32 initial bind.
    private long mDirtyFlags = -1L;
    /**
     * Child binding of the included layout, found at index 4 of the mapped views.
     */
    private final TextProgressBindingBase mDownloadStatus;
    private final ConstraintLayout mRoot;

    public ManualSetupBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private ManualSetupBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes 2 observable slots and the mapped views to the base; null stands for views this
        // layout lacks, which the tablet binding fills.
        super(dataBindingComponent, view, 2, (AppCompatImageView) bindings[1], null, (LinearLayout) bindings[2], (ConstraintLayout) bindings[5], (UntouchableRecyclerView) bindings[3], (CrossfadeImageView) bindings[6], null, null, null);
        mCloseButton.setTag(null);
        mDownloadStatusContainer.setTag(null);
        mRecyclerView.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        mRoot = constraintLayout;
        constraintLayout.setTag(null);
        TextProgressBindingBase viewDownloadStatusBinding = (TextProgressBindingBase) bindings[4];
        mDownloadStatus = viewDownloadStatusBinding;
        // Attaches the child to this binding, whose executeBindings then runs it.
        setContainedBinding(viewDownloadStatusBinding);
        setRootTag(view);
        this.mCallback = new BindingClickHandler(this, 1);
        // Sets bit 32, so the first pass installs the click listener and fetches every recycler
        // value and the download model.
        invalidateAll();
    }

    /**
     * Only field 0 on the download model counts; it sets bit 1 so the next pass rereads
     * getLoadingText and hands it to the child.
     */
    private boolean onChangeDownloadStatus(DownloadViewModel downloadViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Property 72 drives the adapter, 73 the layout manager and 81 the item decoration; bit 2
     * refreshes all of them.
     */
    private boolean onChangeViewModel(SetupViewModel setupViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 72) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 73) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId != 81) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        DownloadViewModel downloadViewModel;
        RecyclerView.LayoutManager layoutManager;
        DividerItemDecoration itemDecoration;
        RecyclerView.Adapter adapter;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SetupViewModel setupViewModel = this.mViewModel;
        if ((dirtyFlags & 63) != 0) {
            // Each mask is bit 32 plus bit 2 plus one source bit: 42 layout manager, 38 adapter,
            // 50 decoration, 35 download model. Example: dirtyFlags 8 after property 73 recreates
            // only the layout manager, since 8 & 38 and 8 & 50 are zero.
            layoutManager = (dirtyFlags & 42) == 0 || setupViewModel == null ? null : setupViewModel.createLayoutManager();
            if ((dirtyFlags & 35) != 0) {
                downloadViewModel = setupViewModel != null ? setupViewModel.getLoadingText() : null;
                // Re-registers slot 0 on the current download model, or unregisters it when null,
                // so a replaced model no longer sets bit 1.
                updateRegistration(0, downloadViewModel);
            } else {
                downloadViewModel = null;
            }
            adapter = (dirtyFlags & 38) == 0 || setupViewModel == null ? null : setupViewModel.getLoadingAdapter();
            itemDecoration = (dirtyFlags & 50) == 0 || setupViewModel == null ? null : setupViewModel.createItemDecoration();
        } else {
            downloadViewModel = null;
            layoutManager = null;
            itemDecoration = null;
            adapter = null;
        }
        if ((dirtyFlags & 32) != 0) {
            // Bit 32 is set only by invalidateAll, so ordinary property changes do not reinstall
            // the listener.
            this.mCloseButton.setOnClickListener(this.mCallback);
        }
        if ((38 & dirtyFlags) != 0) {
            ViewBindingAdapters.setAdapter(this.mRecyclerView, adapter);
        }
        if ((dirtyFlags & 42) != 0) {
            ViewBindingAdapters.setLayoutManager(this.mRecyclerView, layoutManager);
        }
        if ((50 & dirtyFlags) != 0) {
            ViewBindingAdapters.setItemDecoration(this.mRecyclerView, itemDecoration);
        }
        if ((dirtyFlags & 35) != 0) {
            this.mDownloadStatus.setViewModel(downloadViewModel);
        }
        // Runs the child's pending bindings on every pass, even when nothing here was dirty.
        ViewDataBinding.executeBindingsOn(this.mDownloadStatus);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.mDownloadStatus.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32;
        }
        this.mDownloadStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        SetupViewModel setupViewModel = this.mViewModel;
        // Clicks before a view model is set are ignored, and sourceId is not checked.
        if (setupViewModel != null) {
            setupViewModel.finishSetup();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeDownloadStatus((DownloadViewModel) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeViewModel((SetupViewModel) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner as this binding.
        this.mDownloadStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (161 != variableId) {
            return false;
        }
        setViewModel((SetupViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(SetupViewModel setupViewModel) {
        updateRegistration(1, setupViewModel);
        this.mViewModel = setupViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Tells listeners of this binding that variable 161 changed, then schedules a pass.
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    static {
        // Declares the include: view_download_status goes into the container at slot 2, and its
        // binding lands at index 4.
        sIncludes.setIncludes(2, new String[]{"view_download_status"}, new int[]{4}, new int[]{2131558612});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Views found by id rather than by binding tag, placed at indexes 5 and 6.
        sparseIntArray.put(2131362168, 5);
        sparseIntArray.put(2131362170, 6);
    }
}
