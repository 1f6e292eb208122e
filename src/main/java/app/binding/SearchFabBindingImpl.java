/*
 * Binds a home-screen layout to three observable sources (a BookmarkAdapter search state, a
 * ResultsViewModel and a HomeViewModel) and to two included child bindings. Setters and change
 * callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings later snapshots
 * and clears those bits, calls only the getters whose bits are set, and pushes the values into
 * views, list containers and the children. Three click listeners route back through onClick to the
 * HomeViewModel. In the shared bit layout, 0x1–0x20 mark whole sources or children, 0x40–0x2000
 * mark single properties, and 0x4000 forces every binding, because it is part of every mask.
 */
package app.binding;

import com.squareup.picasso.RequestCreator;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import listener.BindingClickHandler;
import app.ui.home.BookmarkAdapter;
import app.brand.ImageAdapter;
import results.ListBindings;
import results.ResultsViewModel;
import viewmodel.HomeViewModel;

import java.util.List;

/**
 * Acts as both the binding and the click target: each BindingClickHandler created below calls back
 * into onClick with its own id.
 */
public class SearchFabBindingImpl extends FragmentHomeBinding implements BindingClickHandler.ClickCallback {

    /**
     * Describes the two included layouts so that mapBindings can place their child bindings in the
     * slots read by the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 12–20, so those views are found by id rather than by binding
     * tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor and attached to views only on a full pass, when bit 0x4000
     * is set.
     */
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // Bit flags of bindings that still have to be executed
    private long mDirtyFlags = -1L;
    /**
     * Walks the root view once and fills a 21-slot array, using sIncludes and sViewsWithIds; the
     * private constructor then casts each slot to its view type.
     */
    public SearchFabBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private SearchFabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields, matching localFieldId 0–5 in
        // onFieldChange. Entries passed as null leave those base-class view fields null for this
        // layout.
        super(bindingComponent, root, 6
            , (ImageView) bindings[6]
            , null
            , (FrameLayout) bindings[20]
            , (LinearLayout) bindings[3]
            , null
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (FloatingScrollBinding) bindings[11]
            , (NestedScrollView) bindings[12]
            , null
            , null
            , (ImageView) bindings[4]
            , (Barrier) bindings[17]
            , (ImageView) bindings[8]
            , (Guideline) bindings[16]
            , (ImageView) bindings[1]
            , (TextView) bindings[9]
            , null
            , null
            , null
            , null
            , null
            , (View) bindings[5]
            , null
            , null
            , (ImageView) bindings[7]
            , (Guideline) bindings[14]
            , (Guideline) bindings[18]
            , null
            , (Guideline) bindings[15]
            , (Guideline) bindings[19]
            , (LinearLayout) bindings[2]
            , null
            , (SearchFabBinding) bindings[10]
            );
        // Clears the binding tags used to locate views, so the views no longer carry layout
        // markers.
        this.actionButton.setTag(null);
        this.listContainer.setTag(null);
        this.rootLayout.setTag(null);
        // Links the included binding so that it is treated as part of this one.
        setContainedBinding(this.searchFabLayout);
        this.leadingButton.setTag(null);
        this.iconImage.setTag(null);
        this.headerImage.setTag(null);
        this.titleText.setTag(null);
        this.overlayImage.setTag(null);
        this.clickArea.setTag(null);
        this.chipContainer.setTag(null);
        setContainedBinding(this.fabScrimLayout);
        setRootTag(root);
        // listeners
        this.mCallback3 = new BindingClickHandler(this, 3);
        this.mCallback1 = new BindingClickHandler(this, 1);
        this.mCallback2 = new BindingClickHandler(this, 2);
        // Replaces the initial -1 in mDirtyFlags with 0x4000, so the first executeBindings
        // attaches the listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR drops any other pending bits, but nothing is lost,
                // because 0x4000 satisfies every mask in executeBindings.
                mDirtyFlags = 0x4000L;
        }
        // The children keep their own dirty flags, so they must be invalidated separately.
        this.fabScrimLayout.invalidateAll();
        this.searchFabLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked outside the lock, because their state is guarded by their own
        // monitors.
        if (this.fabScrimLayout.hasPendingBindings()) {
            return true;
        }
        if (this.searchFabLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (49 == variableId) {
            setSearchState((BookmarkAdapter) variable);
        }
        else if (135 == variableId) {
            setResultsViewModel((ResultsViewModel) variable);
        }
        else if (63 == variableId) {
            setSearchViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearchState(BookmarkAdapter SearchState) {
        // Registers the new object under local field 0, replacing the previous observer; its later
        // change events arrive at onFieldChange case 0.
        updateRegistration(0, SearchState);
        this.mSearchState = SearchState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable maps to this setter.
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setSearchViewModel(HomeViewModel SearchViewModel) {
        // Local field 4, so change events from this view model go to onSearchViewModelChanged.
        updateRegistration(4, SearchViewModel);
        this.mSearchViewModel = SearchViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Override
    public void setResultsViewModel(ResultsViewModel ResultsViewModel) {
        // Local field 2, handled by onResultsChanged.
        updateRegistration(2, ResultsViewModel);
        this.mResultsViewModel = ResultsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.fabScrimLayout.setLifecycleOwner(lifecycleOwner);
        this.searchFabLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true return tells the base class that a rebind is needed; false means the event does
        // not affect this layout.
        switch (localFieldId) {
            case 0 :
                return onSearchStateChanged((BookmarkAdapter) object, fieldId);
            case 1 :
                return onSecondaryIncludeChanged((SearchFabBinding) object, fieldId);
            case 2 :
                return onResultsChanged((ResultsViewModel) object, fieldId);
            case 3 :
                return onScrimChanged((FloatingScrollBinding) object, fieldId);
            case 4 :
                return onSearchViewModelChanged((HomeViewModel) object, fieldId);
            case 5 :
                return onIncludeFieldChanged((SearchFabBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSearchStateChanged(BookmarkAdapter object, int fieldId) {
        // Field id 0 is the all-properties notification; any other id is ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondaryIncludeChanged(SearchFabBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 99 sets 0x40, which only the chipItems mask 0x4044 tests; field 97 sets 0x80, which
     * only the listItems mask 0x4084 tests.
     */
    private boolean onResultsChanged(ResultsViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onScrimChanged(FloatingScrollBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id sets its own bit. For example, field 33 sets 0x2000, which passes the outer
     * mask 0x7f10 and the title mask 0x6010, but fails 0x4210 and the others, so only the title is
     * read and set again.
     */
    private boolean onSearchViewModelChanged(HomeViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 151) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 148) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onIncludeFieldChanged(SearchFabBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives while the views are
        // updating sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookmarkAdapter SearchState = this.mSearchState;
        ResultsViewModel ResultsViewModel = this.mResultsViewModel;
        HomeViewModel SearchViewModel = this.mSearchViewModel;
        List chipItems = null;
        List listItems = null;
        RequestCreator image = null;
        Drawable icon = null;
        // When SearchViewModel is null, these defaults are still pushed: 0 equals View.VISIBLE and
        // the object defaults are null.
        int actionButtonVisibility = 0;
        ImageView.ScaleType imageScaleType = null;
        int overlayVisibility = 0;
        String title = null;
        // 0x40c4 combines 0x4000, 0x80, 0x40 and 0x4, the bits of every ResultsViewModel-driven
        // binding.
        if ((dirtyFlags & 0x40c4L) != 0) {
            if ((dirtyFlags & 0x4044L) != 0 && ResultsViewModel != null) {
                // read ResultsViewModel.chipItems
                chipItems = ResultsViewModel.getChipItems();
            }
            if ((dirtyFlags & 0x4084L) != 0 && ResultsViewModel != null) {
                // read ResultsViewModel.listItems
                listItems = ResultsViewModel.getListItems();
            }
        }
        // 0x7f10 combines the full-pass bit, the whole-model bit 0x10 and the six property bits
        // 0x100–0x2000.
        if ((dirtyFlags & 0x7f10L) != 0) {
            if ((dirtyFlags & 0x6010L) != 0 && SearchViewModel != null) {
                // read SearchViewModel.title
                title = SearchViewModel.getTitle();
            }
            if ((dirtyFlags & 0x4210L) != 0 && SearchViewModel != null) {
                // read SearchViewModel.image
                image = SearchViewModel.getImage();
            }
            if ((dirtyFlags & 0x5010L) != 0 && SearchViewModel != null) {
                // read SearchViewModel.icon
                icon = SearchViewModel.getIcon();
            }
            if ((dirtyFlags & 0x4810L) != 0 && SearchViewModel != null) {
                // read SearchViewModel.actionButtonVisibility
                actionButtonVisibility = SearchViewModel.getActionButtonVisibility();
            }
            if ((dirtyFlags & 0x4110L) != 0 && SearchViewModel != null) {
                // read SearchViewModel.imageScaleType
                imageScaleType = SearchViewModel.getImageScaleType();
            }
            if ((dirtyFlags & 0x4410L) != 0 && SearchViewModel != null) {
                // read SearchViewModel.overlayVisibility
                overlayVisibility = SearchViewModel.getOverlayVisibility();
            }
        }
        // Listeners are attached only on a full pass, because the callbacks never change after
        // construction.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.actionButton.setOnClickListener(mCallback2);
            this.leadingButton.setOnClickListener(mCallback1);
            this.clickArea.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x4810L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x4084L) != 0) {
            ListBindings.setItems(this.listContainer, listItems);
        }
        // Both children receive the same search state whenever it is replaced (bit 0x1) or on a
        // full pass.
        if ((dirtyFlags & 0x4001L) != 0) {
            this.searchFabLayout.setSearchState(SearchState);
            this.fabScrimLayout.setSearchState(SearchState);
        }
        if ((dirtyFlags & 0x5010L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, icon);
        }
        if ((dirtyFlags & 0x4110L) != 0) {
            this.headerImage.setScaleType(imageScaleType);
        }
        if ((dirtyFlags & 0x4210L) != 0) {
            // Scale type is applied just before, so the image is loaded into a view that already
            // has its scale type.
            ImageAdapter.loadImage(this.headerImage, image);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x4410L) != 0) {
            this.overlayImage.setVisibility(overlayVisibility);
        }
        if ((dirtyFlags & 0x4044L) != 0) {
            ListBindings.setItems(this.chipContainer, chipItems);
        }
        // ChildBindings
        executeBindingsOn(this.fabScrimLayout);
        // Each child now runs its own pending bindings, including the search state just handed to
        // it.
        executeBindingsOn(this.searchFabLayout);
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Reads mSearchViewModel at click time, so clicks that happen before a view model is set
        // do nothing.
        switch(sourceId) {
            case 1: {
                HomeViewModel SearchViewModel = this.mSearchViewModel;
				if (SearchViewModel != null) {
                    SearchViewModel.onLeadingButtonClick();
				}
                break;
            }
            case 2: {
                HomeViewModel SearchViewModel = this.mSearchViewModel;
				if (SearchViewModel != null) {
                    SearchViewModel.onActionButtonClick();
				}
                break;
            }
            case 3: {
                HomeViewModel SearchViewModel = this.mSearchViewModel;
				if (SearchViewModel != null) {
                    SearchViewModel.onClickAreaClick();
				}
                break;
            }
        }
    }

    static {
        // Reserves 21 slots; the two includes sit under root slot 0 and are given slots 10 and 11,
        // along with their layout resources.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, new String[]{"view_fab_scrim", "view_search_fab"}
        , new int[]{10, 11}
        , new int[]{2131558616, 2131558630});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362119, 12);
        sViewsWithIds.put(2131362114, 13);
        sViewsWithIds.put(2131362195, 14);
        sViewsWithIds.put(2131362363, 15);
        sViewsWithIds.put(2131362140, 16);
        sViewsWithIds.put(2131362138, 17);
        sViewsWithIds.put(2131362196, 18);
        sViewsWithIds.put(2131362365, 19);
        sViewsWithIds.put(2131362029, 20);
    }
}
