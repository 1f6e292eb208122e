/*
 * Binds the subentry list fragment: the list view model sets the grid's column count and the
 * list's adapter, while a separately set adapter is passed as search state to the two included
 * bindings. Setters and property changes only OR dirty bits and request a rebind. executeBindings
 * then takes and clears the bits under the lock, updates only the parts those bits name, and runs
 * the included bindings last.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;

import binding.SubentriesBinding;
import app.binding.FloatingScrollBinding;
import app.binding.SearchFabBinding;
import app.ui.home.BookmarkAdapter;
import ui.subentry.SubentryListViewModel;

public class FragmentSubentryBindingImpl extends SubentriesBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Four binding slots; the root in slot 0 includes two layouts, whose bindings fill slots 2
        // and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"view_fab_scrim", "view_search_fab"}, new int[]{2, 3},
                new int[]{R.layout.view_fab_scrim, R.layout.view_search_fab});
    }

    // 0x1: the list model or its column count changed; 0x2: the search menu model; 0x4: everything
    private long mDirtyFlags = -1L;

    public FragmentSubentryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private FragmentSubentryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (FrameLayout) bindings[0], (RecyclerView) bindings[1],
                (SearchFabBinding) bindings[2], (FloatingScrollBinding) bindings[3]);
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        // Marking the included bindings as contained routes their rebind requests through this
        // binding.
        setContainedBinding(this.fabScrim);
        setContainedBinding(this.searchFab);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The includes are invalidated too, so a full rebind also refreshes them when
        // executeBindingsOn runs them.
        fabScrim.invalidateAll();
        searchFab.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return fabScrim.hasPendingBindings() || searchFab.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SubentryListViewModel) variable);
        } else if (BR.adapter == variableId) {
            setAdapter((BookmarkAdapter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(SubentryListViewModel viewModel) {
        // Slot 0 observes the view model, so any of its property changes reaches onFieldChange
        // with local id 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setAdapter(BookmarkAdapter adapter) {
        // The adapter is not observed: only passing a new one, or a full rebind, pushes it into
        // the includes.
        this.mAdapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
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
        SubentryListViewModel viewModel = mViewModel;
        // 0x5 is the model bit or the full-rebind bit. With no view model, the list keeps its
        // current layout manager and adapter.
        if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
            RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
            // An existing grid manager only gets its span count changed, so a column count of 3
            // gives three spans. Any other or missing manager is replaced by a new grid.
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanCount(viewModel.getColumnCount());
            } else {
                list.setLayoutManager(new GridLayoutManager(list.getContext(), viewModel.getColumnCount()));
            }
            // Compared by reference so an unchanged adapter is not set again, which would make the
            // list reset its views.
            if (list.getAdapter() != viewModel.getAdapter()) {
                list.setAdapter(viewModel.getAdapter());
            }
        }
        // 0x6 is the adapter bit or the full-rebind bit; a null adapter is passed on as is.
        if ((dirtyFlags & 0x6L) != 0) {
            fabScrim.setSearchState(mAdapter);
            searchFab.setSearchState(mAdapter);
        }
        // The includes' pending bindings run last, after their search state was set above.
        executeBindingsOn(fabScrim);
        executeBindingsOn(searchFab);
    }
}
