/*
 * Binds the 360-degree view screen to a SmartviewViewModel and a BookmarkAdapter. The constructor
 * wires each interactive view to the matching model action, reading the model field when the event
 * happens. Both variables are observed (slots 0 and 1), and any change from either marks the
 * binding dirty. executeBindings then pushes the background colour, button icons, button alphas
 * and the search-button visibility, hides the hint once the gyroscope is allowed, and installs a
 * hotspot adapter only when adapterDirty is set.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.BookmarkAdapter;

import binding.FragmentSmartviewBinding;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.illustration.OnBoardAnimationView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewViewModel;

/**
 * fragment_smartview_360: the primary button (drag, or the gyroscope inside), the secondary
 * button (inside/outside), the drag hint (a tap marks it seen) and the hotspot list, rebuilt when
 * the hotspots change. The land and sw600dp layouts have the same views.
 */
public class FragmentSmartview360BindingImpl extends FragmentSmartviewBinding {
    /**
     * Six views found by id in slots 1 to 6; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container_360_view, 1);
        sViewsWithIds.put(R.id.on_board_animation_view, 2);
        sViewsWithIds.put(R.id.primary_button, 3);
        sViewsWithIds.put(R.id.secondary_button, 4);
        sViewsWithIds.put(R.id.hotspot_list, 5);
        sViewsWithIds.put(R.id.search_fab, 6);
    }

    private boolean dirty;
    private boolean adapterDirty;

    public FragmentSmartview360BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentSmartview360BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the view model and 1 for the search menu model. Slot 6 is
        // cast to a plain View.
        super(bindingComponent, root, 2, (FrameLayout) bindings[1], (OnBoardAnimationView) bindings[2],
                (ImageButton) bindings[3], (ImageButton) bindings[4], (RecyclerView) bindings[5], (View) bindings[6]);
        // Each listener reads its field at click time, so it follows later setter calls. A click
        // before a model is set does nothing.
        searchFab.setOnClickListener(clicked -> {
            if (mSearchFabViewModel != null) {
                mSearchFabViewModel.onSearchByTextClick();
            }
        });
        primaryButton.setOnClickListener(clicked -> {
            if (mViewModel != null) {
                mViewModel.handlePrimaryAction();
            }
        });
        secondaryButton.setOnClickListener(clicked -> {
            if (mViewModel != null) {
                mViewModel.toggleMode();
            }
        });
        // The hint's onboarding callback leads to handleReset on the current model.
        onBoardAnimationView.setOnBoardingListener(() -> {
            if (mViewModel != null) {
                mViewModel.handleReset();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(SmartviewViewModel viewModel) {
        mViewModel = viewModel;
        updateRegistration(0, viewModel);
        // A new layout manager is installed at once. A null model removes it.
        hotspotList.setLayoutManager(viewModel != null ? viewModel.createLayoutManager() : null);
        invalidateAll();
    }

    @Override
    public void setSearchFabViewModel(BookmarkAdapter searchFabViewModel) {
        mSearchFabViewModel = searchFabViewModel;
        // Observing the search menu model in slot 1 means its changes trigger a pass that
        // refreshes the search button's visibility.
        updateRegistration(1, searchFabViewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((SmartviewViewModel) variable);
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
            // The slot is not checked: BR._all or BR.adapter from either model sets adapterDirty.
            // For example, a BR.adapter change reported by the BookmarkAdapter also rebuilds the
            // hotspot adapter.
            adapterDirty |= fieldId == BR._all || fieldId == BR.adapter;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        boolean rebuildAdapter;
        synchronized (this) {
            dirty = false;
            // Both flags are cleared before any model is read, so a change that arrives during
            // this pass requests another one.
            rebuildAdapter = adapterDirty;
            adapterDirty = false;
        }
        SmartviewViewModel viewModel = mViewModel;
        // Runs before the null view-model check, so the search button updates even when no view
        // model is set.
        if (mSearchFabViewModel != null) {
            searchFab.setVisibility(mSearchFabViewModel.getFabMenuVisibility());
        }
        if (viewModel == null) {
            return;
        }
        // The model supplies a colour resource id, which is resolved through the root's context.
        getRoot().setBackgroundColor(ContextCompat.getColor(getRoot().getContext(), viewModel.getBackgroundColor()));
        primaryButton.setImageResource(viewModel.getPrimaryIconResId());
        primaryButton.setAlpha(viewModel.getPrimaryAlpha());
        secondaryButton.setImageResource(viewModel.getSecondaryIconResId());
        secondaryButton.setAlpha(viewModel.getSecondaryAlpha());
        // This method has no branch that makes the hint visible again; once the gyroscope is
        // allowed, the hint stays gone.
        if (viewModel.isGyroAllowed()) {
            onBoardAnimationView.setVisibility(View.GONE);
        }
        if (rebuildAdapter) {
            // createHotspotController is called only when rebuildAdapter is set, so ordinary
            // property changes keep the current list adapter.
            hotspotList.setAdapter(viewModel.createHotspotController());
        }
    }
}
