/*
 * Binds the 360° exterior screen to a SmartviewViewModel. One dirty boolean is used instead of bit
 * flags: setting the view model, any observed property change, or invalidateAll sets it and
 * requests a rebind. executeBindings clears it and reapplies everything. Page set-up runs once per
 * binding instance, guarded by pagesShown, while visibility, listeners, pan, hotspots and the
 * pressed hotspot are pushed on every pass.
 */
package databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.Exterior360Binding;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.illustration.IllustrationHelper;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewViewModel;
import com.sysalio.driversguidecore.model.data.Manual;

import java.util.Arrays;

/**
 * fragment_exterior_360_view: the exterior pictures by angle, starting on the manual's hotspot
 * angle (or the saved one), with the hotspots of the angle shown; a tap on one opens it.
 */
public class FragmentExterior360ViewBindingImpl extends Exterior360Binding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hotspot_image, 1);
    }

    private boolean dirty;
    /**
     * This is set once the pages are handed to the image and never reset, so later changes to the
     * page array, or a new view model, do not set up the pages again.
     */
    private boolean pagesShown;

    public FragmentExterior360ViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentExterior360ViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Exterior360HotspotImageView) bindings[1]);
        // mViewModel is read at tap time, so a tap with no view model is dropped.
        hotspotImage.setOnHotspotClickListener(hotspot -> {
            if (mViewModel != null) {
                mViewModel.openHotspot(hotspot);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(SmartviewViewModel viewModel) {
        mViewModel = viewModel;
        // Slot 0 observes the view model, so any of its property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((SmartviewViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any field or property marks everything dirty; there is no finer grouping.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        SmartviewViewModel viewModel = mViewModel;
        // With no view model the views keep their last state, and dirty is already cleared.
        if (viewModel == null) {
            return;
        }
        Manual manual = viewModel.getManual();
        SparseArray<String> pages = viewModel.getPageArray();
        // This waits for a manual and at least one page. Until both exist, each pass tries again.
        if (manual != null && !pagesShown && pages.size() > 0) {
            pagesShown = true;
            hotspotImage.setHotspotAngles(Arrays.asList(IllustrationHelper.spacingFor(manual), IllustrationHelper.offsetFor(manual)));
            int saved = viewModel.getPageIndex();
            hotspotImage.setRotationListener(viewModel.getRotationListener());
            // For the start index, a saved index above zero wins; otherwise spacingFor(manual) is
            // used. For example, a saved index of 0 starts at spacingFor, so 0 counts as nothing
            // saved.
            hotspotImage.setPages(pages, saved > 0 ? saved : IllustrationHelper.spacingFor(manual));
        }
        hotspotImage.setVisibility(viewModel.getManualVisibility());
        hotspotImage.setZoomListener(viewModel.getZoomListener());
        hotspotImage.setPanEnabled(viewModel.isPanEnabled());
        hotspotImage.setHotspots(viewModel.getHotspotList());
        hotspotImage.setPressedHotspot(viewModel.getSelectedHotspot());
    }
}
