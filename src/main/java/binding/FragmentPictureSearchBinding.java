/*
 * Binding base for the picture search. It holds the picture view, the hotspot list and two
 * bindable variables, the entry view model and a BookmarkAdapter under searchFabViewModel. Each
 * variable is set through an abstract setter, and no getters are declared.
 */
package binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.BookmarkAdapter;

import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchEntryViewModel;

/** The search by picture (fragment_search_by_illustration): the picture and its hotspot list. */
public abstract class FragmentPictureSearchBinding extends ViewDataBinding {
    public final HotspotStaticImageView hotspotImage;
    public final RecyclerView hotspotList;

    @Bindable
    protected PictureSearchEntryViewModel mViewModel;
    @Bindable
    protected BookmarkAdapter mSearchFabViewModel;

    protected FragmentPictureSearchBinding(Object bindingComponent, View root, int localFieldCount,
            HotspotStaticImageView hotspotImage, RecyclerView hotspotList) {
        super(bindingComponent, root, localFieldCount);
        this.hotspotImage = hotspotImage;
        this.hotspotList = hotspotList;
    }

    public abstract void setViewModel(PictureSearchEntryViewModel viewModel);

    /**
     * Takes a BookmarkAdapter despite the setter's name; the layout variable is named after it.
     */
    public abstract void setSearchFabViewModel(BookmarkAdapter searchFabViewModel);
}
