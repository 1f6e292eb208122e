/*
 * Binds the illustration search screen: a HotspotStaticImageView showing the entry's bitmap and
 * hotspots, and a RecyclerView listing them. Two booleans replace bit masks: dirty marks any
 * pending pass and adapterDirty marks the list adapter. A property change therefore re-pushes the
 * picture state every time but swaps the list adapter only on a full invalidation or an adapter
 * change. The view model is observed in slot 0. The click listener set in the constructor forwards
 * taps to whichever model is current when the tap happens.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.BookmarkAdapter;

import binding.FragmentPictureSearchBinding;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchEntryViewModel;

/**
 * fragment_search_by_illustration: the picture with its numbered hotspots (a tap opens one) and
 * the list of the hotspots, rebuilt when the entry changes.
 */
public class FragmentSearchByIllustrationBindingImpl extends FragmentPictureSearchBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hotspot_image, 1);
        sViewsWithIds.put(R.id.hotspot_list, 2);
    }

    private boolean dirty;
    /**
     * Set only together with dirty, so hasPendingBindings needs to check only dirty.
     */
    private boolean adapterDirty;

    public FragmentSearchByIllustrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root, 1 the image and 2 the list. There are no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentSearchByIllustrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (HotspotStaticImageView) bindings[1], (RecyclerView) bindings[2]);
        // mViewModel is read when a hotspot is tapped, so the listener stays valid across
        // setViewModel calls. Taps before a model is set are dropped.
        hotspotImage.setOnHotspotClickListener(hotspot -> {
            if (mViewModel != null) {
                mViewModel.openHotspot(hotspot);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(PictureSearchEntryViewModel viewModel) {
        mViewModel = viewModel;
        updateRegistration(0, viewModel);
        // Applied immediately rather than in executeBindings. A null model removes the layout
        // manager.
        hotspotList.setLayoutManager(viewModel != null ? viewModel.createLayoutManager() : null);
        // A full invalidation, so the new model's hotspot adapter is installed on the next pass.
        invalidateAll();
    }

    @Override
    public void setSearchFabViewModel(BookmarkAdapter searchFabViewModel) {
        // Only stored. Nothing in this layout is bound from it, and no rebind is requested.
        mSearchFabViewModel = searchFabViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((PictureSearchEntryViewModel) variable);
        } else if (variableId == BR.fabViewModel) {
            setSearchFabViewModel((BookmarkAdapter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
            adapterDirty = true;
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
            dirty = true;
            // The slot is not checked; only the property id matters. For example, a change
            // reported for BR.adapter sets both flags, while a change for any other property sets
            // only dirty, so the image is refreshed but the list keeps its adapter.
            adapterDirty |= fieldId == BR._all || fieldId == BR.adapter;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        boolean rebuildAdapter;
        synchronized (this) {
            // The flags are cleared before the model is read, so a change that arrives during this
            // pass requests another one.
            dirty = false;
            rebuildAdapter = adapterDirty;
            adapterDirty = false;
        }
        PictureSearchEntryViewModel viewModel = mViewModel;
        // With no model the flags are still consumed and the views keep their earlier content.
        if (viewModel == null) {
            return;
        }
        hotspotImage.setImageBitmap(viewModel.getBitmap());
        hotspotImage.setVisibility(viewModel.getVisibility());
        hotspotImage.setHotspots(viewModel.getHotspots());
        hotspotImage.setPressedHotspot(viewModel.getHotspot());
        if (rebuildAdapter) {
            // The list adapter comes from the model's hotspot list and is replaced only when
            // rebuildAdapter is set, leaving the list untouched on ordinary property changes.
            hotspotList.setAdapter(viewModel.getHotspotListViewModel());
        }
    }
}
