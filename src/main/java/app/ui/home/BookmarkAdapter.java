package app.ui.home;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchActivity;
import com.sysalio.driversguide.ui.home.illustration.smartview.Smartview360Activity;
import com.sysalio.driversguide.ui.home.search.SearchByTextActivity;

import app.repository.ManualStore;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * The search button of the manual's screens (view_search_fab): a menu that opens the search by text
 * and, when the manual has picture-search entries, the search by picture and the 360° view. Its open
 * state dims the screen (view_fab_scrim) and hides the article's own button.
 */
public final class BookmarkAdapter extends BaseObservable {
    private final Context context;
    private final ManualStore manualStore;
    private final BehaviorSubject<Boolean> menuOpened = BehaviorSubject.createDefault(false);
    private boolean visible = true;
    private boolean textSearchAvailable = true;
    private boolean pictureSearchAvailable;

    public BookmarkAdapter(Context context, ManualStore manualStore) {
        this.context = context;
        this.manualStore = manualStore;
    }

    @Bindable
    public boolean isFabMenuExpanded() {
        return menuOpened.getValue();
    }

    public void setFabMenuExpanded(boolean opened) {
        if (opened != isFabMenuExpanded()) {
            menuOpened.onNext(opened);
            notifyPropertyChanged(BR.fabMenuExpanded);
            notifyPropertyChanged(BR.scrimVisibility);
        }
    }

    /**
     * Emits the menu's open state, the current one first.
     */
    public Observable<Boolean> observeSearchAvailability() {
        return menuOpened;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyChange();
    }

    public void setTextSearchAvailable(boolean available) {
        textSearchAvailable = available;
        notifyChange();
    }

    public void setPictureSearchAvailable(boolean available) {
        pictureSearchAvailable = available;
        notifyChange();
    }

    @Bindable
    public int getFabMenuVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getScrimVisibility() {
        return visible && isFabMenuExpanded() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public boolean isSearchByTextAvailable() {
        return textSearchAvailable;
    }

    @Bindable
    public boolean isSearchByIllustrationAvailable() {
        return pictureSearchAvailable;
    }

    /**
     * Closes the menu. Returns whether it was open, i.e. whether the back press was used for that.
     */
    public boolean handleBackPressed() {
        boolean opened = isFabMenuExpanded();
        collapse();
        return opened;
    }

    public void collapse() {
        setFabMenuExpanded(false);
    }

    /**
     * Closes the menu and reads again whether the current manual offers the search by picture.
     */
    public void resume() {
        collapse();
        manualStore.hasStartingPictureSearchEntry().subscribe(
                available -> setPictureSearchAvailable((Boolean) available),
                error -> Timber.e((Throwable) error, "Error reading search by picture availability"));
    }

    public void onSearchByTextClick() {
        collapse();
        context.startActivity(SearchByTextActivity.Companion.createIntent(context));
    }

    public void onSearchByPictureClick() {
        collapse();
        context.startActivity(PictureSearchActivity.createIntent(context));
    }

    public void onSmartviewClick() {
        collapse();
        context.startActivity(Smartview360Activity.factory.createIntent(context));
    }

    // The bookmark list calls the members above by these names.

    public void initialize() {
        resume();
    }

    public boolean isSearchFabVisible() {
        return isVisible();
    }

    public void setSearchFabVisible(boolean visible) {
        setVisible(visible);
    }

    public void setIllustrationSearchAvailable(boolean available) {
        setPictureSearchAvailable(available);
    }

    public boolean onBackPressed() {
        return handleBackPressed();
    }

    /**
     * The text search's name for the back press: whether the menu took it (it closes).
     */
    public boolean isEmpty() {
        return handleBackPressed();
    }
}
