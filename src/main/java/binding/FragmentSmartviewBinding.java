/*
 * Binding base for the 360 screen. Its final view fields are fixed at construction. Two bindable
 * variables, a SmartviewViewModel and a BookmarkAdapter, are set through abstract setters that a
 * subclass implements. No getters are declared here.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.BookmarkAdapter;

import com.sysalio.driversguide.ui.home.illustration.OnBoardAnimationView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewViewModel;

/**
 * The 360 screen (fragment_smartview_360): the container of the exterior and interior views, their
 * two buttons, the hotspot list and the drag hint.
 */
public abstract class FragmentSmartviewBinding extends ViewDataBinding {
    public final FrameLayout container360View;
    public final OnBoardAnimationView onBoardAnimationView;
    public final ImageButton primaryButton;
    public final ImageButton secondaryButton;
    public final RecyclerView hotspotList;
    /**
     * Typed as a plain View, so callers that need more must cast it.
     */
    public final View searchFab;

    @Bindable
    protected SmartviewViewModel mViewModel;
    @Bindable
    protected BookmarkAdapter mSearchFabViewModel;

    protected FragmentSmartviewBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container360View,
            OnBoardAnimationView onBoardAnimationView, ImageButton primaryButton, ImageButton secondaryButton,
            RecyclerView hotspotList, View searchFab) {
        super(bindingComponent, root, localFieldCount);
        this.container360View = container360View;
        this.onBoardAnimationView = onBoardAnimationView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.hotspotList = hotspotList;
        this.searchFab = searchFab;
    }

    public abstract void setViewModel(SmartviewViewModel viewModel);

    /**
     * Takes a BookmarkAdapter despite the setter's name; the layout variable is named after it.
     */
    public abstract void setSearchFabViewModel(BookmarkAdapter searchFabViewModel);
}
