/*
 * Binds a single HotspotStaticImageView to a PictureSearchEntryViewModel. setViewModel stores the
 * model and observes it in slot 0. Any change reported from it sets one dirty flag and requests a
 * pass, and executeBindings clears the flag and copies the bitmap, the hotspot list and the
 * pressed hotspot into the view. Taps on a hotspot go back to the current model's openHotspot.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.HotspotStaticBinding;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchEntryViewModel;

/** fragment_static_illustration: a picture with its numbered hotspots; a tap opens one. */
public class FragmentStaticIllustrationBindingImpl extends HotspotStaticBinding {
    /**
     * One view found by id in slot 1; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hotspot_image, 1);
    }

    private boolean dirty;

    public FragmentStaticIllustrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots and no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentStaticIllustrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (HotspotStaticImageView) bindings[1]);
        // The model is read when the hotspot is tapped. Taps are ignored while no model is set.
        hotspotImage.setOnHotspotClickListener(hotspot -> {
            if (mViewModel != null) {
                mViewModel.openHotspot(hotspot);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(PictureSearchEntryViewModel viewModel) {
        mViewModel = viewModel;
        updateRegistration(0, viewModel);
        // Forces a full pass for the new model. With a null model, that pass does nothing.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((PictureSearchEntryViewModel) variable);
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
        // Every reported change counts, whatever its slot or property id.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the model is read, so a change that arrives during the copy requests
            // another pass.
            dirty = false;
        }
        PictureSearchEntryViewModel viewModel = mViewModel;
        // With no model, the view keeps its earlier bitmap and hotspots.
        if (viewModel == null) {
            return;
        }
        hotspotImage.setImageBitmap(viewModel.getBitmap());
        hotspotImage.setHotspots(viewModel.getHotspots());
        hotspotImage.setPressedHotspot(viewModel.getHotspot());
    }
}
