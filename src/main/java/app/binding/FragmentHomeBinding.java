/*
 * Gathers the home screen's views and three variables (search state, results model and home view
 * model) in one binding shared by the phone, tablet and MINI layouts. The constructor only stores
 * its thirty-four view arguments. The three setters are left to a concrete subclass, and only the
 * search state can be read back through a getter. Two nested bindings, the scrim and the search
 * menu, are exposed as fields, so their own variables are set through them.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.ui.home.BookmarkAdapter;
import results.ResultsViewModel;
import viewmodel.HomeViewModel;

/**
 * Binding of fragment_home (SearchFabBindingImpl): the manual's header (vehicle image, brand logo,
 * vehicle name, garage and account buttons), the table of contents in two columns, the empty state
 * container and the search menu. The views given as null by a layout exist only in its other
 * variants (tablet, MINI).
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    public final ImageView actionButton;
    /**
     * The numbered variantView fields are plain Views whose role the shown code does not fix. Each
     * is null wherever the layout in use lacks it, so check for null before touching it.
     */
    public final View variantView2;
    public final FrameLayout emptyStateContainer;
    public final LinearLayout listContainer;
    public final Guideline headerGuideline;
    public final ConstraintLayout homeLayout;
    public final ConstraintLayout rootLayout;
    /**
     * Despite its name, this is typed as the search menu binding (FloatingScrollBinding).
     * RentaNixBinding keeps the same type under the name searchFab.
     */
    public final FloatingScrollBinding fabScrimLayout;
    public final NestedScrollView homeScrollView;
    public final View variantView10;
    public final View variantView11;
    public final ImageView leadingButton;
    public final Barrier imageBarrier;
    public final ImageView iconImage;
    public final Guideline imageGuideline;
    public final ImageView headerImage;
    public final TextView titleText;
    public final View variantView18;
    public final View variantView19;
    public final View variantView20;
    public final View variantView21;
    public final View variantView22;
    public final View clickArea;
    public final View manualContent;
    public final View manualDetails;
    public final ImageView overlayImage;
    public final Guideline logoGuidelineBottom;
    public final Guideline logoGuidelineTop;
    /**
     * This is held as the base ViewDataBinding, so a caller must cast it to the included layout's
     * binding class to reach that layout's views or variables.
     */
    public final ViewDataBinding manualSection;
    public final Guideline scrollGuidelineBottom;
    public final Guideline scrollGuidelineTop;
    public final LinearLayout chipContainer;
    public final ConstraintLayout tabletLayout;
    /**
     * Typed as the scrim binding (SearchFabBinding), the type RentaNixBinding keeps as fabScrim,
     * even though the name suggests the search menu.
     */
    public final SearchFabBinding searchFabLayout;

    /**
     * Of these three variables, only mSearchState has a public getter. The results and home view
     * models can be set from outside but are read only by subclasses.
     */
    protected BookmarkAdapter mSearchState;
    protected ResultsViewModel mResultsViewModel;
    protected HomeViewModel mSearchViewModel;

    /**
     * Besides the usual binding arguments, this takes thirty-four views and nested bindings,
     * several of them sharing a type (ConstraintLayout, Guideline, ImageView, View). A reordered
     * call still compiles and wires the wrong view, so change the parameters and the assignments
     * below together.
     */
    protected FragmentHomeBinding(Object bindingComponent, View root, int localFieldCount, ImageView actionButton,
                                  View variantView2, FrameLayout emptyStateContainer, LinearLayout listContainer,
                                  Guideline headerGuideline, ConstraintLayout homeLayout, ConstraintLayout rootLayout,
                                  FloatingScrollBinding fabScrimLayout, NestedScrollView homeScrollView,
                                  View variantView10, View variantView11, ImageView leadingButton, Barrier imageBarrier,
                                  ImageView iconImage, Guideline imageGuideline, ImageView headerImage, TextView titleText,
                                  View variantView18, View variantView19, View variantView20, View variantView21,
                                  View variantView22, View clickArea, View manualContent, View manualDetails,
                                  ImageView overlayImage, Guideline logoGuidelineBottom, Guideline logoGuidelineTop,
                                  ViewDataBinding manualSection, Guideline scrollGuidelineBottom,
                                  Guideline scrollGuidelineTop, LinearLayout chipContainer, ConstraintLayout tabletLayout,
                                  SearchFabBinding searchFabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.variantView2 = variantView2;
        this.emptyStateContainer = emptyStateContainer;
        this.listContainer = listContainer;
        this.headerGuideline = headerGuideline;
        this.homeLayout = homeLayout;
        this.rootLayout = rootLayout;
        this.fabScrimLayout = fabScrimLayout;
        this.homeScrollView = homeScrollView;
        this.variantView10 = variantView10;
        this.variantView11 = variantView11;
        this.leadingButton = leadingButton;
        this.imageBarrier = imageBarrier;
        this.iconImage = iconImage;
        this.imageGuideline = imageGuideline;
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.variantView18 = variantView18;
        this.variantView19 = variantView19;
        this.variantView20 = variantView20;
        this.variantView21 = variantView21;
        this.variantView22 = variantView22;
        this.clickArea = clickArea;
        this.manualContent = manualContent;
        this.manualDetails = manualDetails;
        this.overlayImage = overlayImage;
        this.logoGuidelineBottom = logoGuidelineBottom;
        this.logoGuidelineTop = logoGuidelineTop;
        this.manualSection = manualSection;
        this.scrollGuidelineBottom = scrollGuidelineBottom;
        this.scrollGuidelineTop = scrollGuidelineTop;
        this.chipContainer = chipContainer;
        this.tabletLayout = tabletLayout;
        this.searchFabLayout = searchFabLayout;
    }

    /**
     * The setters below are abstract. A subclass decides how each value reaches the views and
     * should store it in the matching protected field, or the getter returns stale data.
     */
    public abstract void setSearchState(BookmarkAdapter searchState);

    public abstract void setResultsViewModel(ResultsViewModel resultsViewModel);

    public abstract void setSearchViewModel(HomeViewModel searchViewModel);

    public BookmarkAdapter getSearchState() {
        return mSearchState;
    }
}
