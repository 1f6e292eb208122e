/*
 * Holds the display state of the 360 illustration and exposes it to a data-bound layout through
 * getters and notifyPropertyChanged calls with generated field ids. The spinMode flag switches
 * icons, alpha values and background. It also decides whether hotspots come from the main,
 * override or secondary picture search entry. The image view's rotation and zoom listeners set the
 * zooming and dragging flags, which feed isInteractive and gate panning and alpha. Setting a main
 * entry that has a manual loads a page image through Picasso and refreshes bindings. Host
 * listeners receive mode, gyro, reset and hotspot events.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;


import kotlin.collections.CollectionsKt;
import timber.log.Timber;
import app.storage.PreferencesStore;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.illustration.HotspotController;
import com.sysalio.driversguide.ui.home.illustration.HotspotItemViewModel;
import com.sysalio.driversguide.ui.home.illustration.HotspotTargetType;
import com.sysalio.driversguide.ui.home.illustration.IllustrationHelper;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.support.ActivityUtilsKt;
import app.support.ActivityUtils;

import app.analytics.events.EventDispatcher;
import app.analytics.events.SearchEvent;

/**
 * View model for the 360 view.
 * <p>
 * This view model handles all interaction and state for the 360 view, exposing this to the view
 * using binding.
 */
public final class SmartviewViewModel extends BaseObservable {

    @NonNull
    private final Context context;

    @NonNull
    private final PreferencesStore preferences;

    /**
     * Besides the getters, this decides whether the primary action toggles the gyro or starts a
     * drag.
     */
    private boolean spinMode;

    /**
     * setCurrentPage notifies bindings on some changes, while setPageIndex assigns silently.
     */
    private int pageIndex;

    /**
     * Starts at -1 until the rotation listener reports a position.
     */
    private int offsetY = -1;

    private boolean zooming;

    private boolean dragging;

    /**
     * Read inverted by hasLoaded, so setLoaded(false) makes hasLoaded return true.
     */
    private boolean firstLoad = true;

    /**
     * Becomes true after the first refreshBindings that has a manual, so field id 152 is notified
     * only once.
     */
    private boolean initialized;

    /**
     * Set true by every setBitmap call, including the null bitmap from a failed load, and never
     * cleared.
     */
    private boolean hasBitmap;

    /**
     * Stays false until setToggleListener runs checkGyroSupport. Until then spin mode shows the
     * primary control at alpha 0 and disables panning.
     */
    private boolean supportsGyro;

    /**
     * Read from preferences at construction, flipped and written back by toggleGyro, and forced
     * false when no gyroscope is found.
     */
    private boolean gyroEnabled;

    private Bitmap bitmap;

    @Nullable
    private ModeChangeListener modeListener;

    @Nullable
    private ToggleListener toggleListener;

    @Nullable
    private ResetListener resetListener;

    /**
     * Receives hotspot selections only while spinMode is true.
     */
    @Nullable
    private HotspotSelectedListener gyroAllowedProvider;

    @Nullable
    private PictureSearchHotspot selectedHotspot;

    @Nullable
    private PictureSearchEntry mainEntry;

    /**
     * When set and spinMode is true, this replaces mainEntry as the source of both the manual and
     * the hotspot list.
     */
    @Nullable
    private PictureSearchEntry overrideEntry;

    @Nullable
    private PictureSearchEntry secondaryEntry;

    /**
     * Created by createHotspotController; setHotspotHighlight does nothing until then.
     */
    @Nullable
    private HotspotController hotspotController;

    public SmartviewViewModel(@NonNull Context mContext, @NonNull PreferencesStore mPreferencesManager) {
        context = mContext;
        preferences = mPreferencesManager;
        gyroEnabled = mPreferencesManager.isGyroscopeEnabled();
    }

    public boolean isGyroAllowed() {
        // Reads the intro-animation preference. resetInteraction writes true to it, so after the
        // first zoom end this stays true and the gyro hint is hidden.
        return preferences.getShowIntroAnimation();
    }

    /**
     * With no manual, returns an empty list. Outside spin mode, the offset page uses the secondary
     * entry's hotspots and any other page uses the main entry's. In spin mode the override entry
     * is used if set, otherwise the main entry. A missing entry gives an empty list.
     */
    public List getHotspotList() {
        Manual manual = getManual();
        PictureSearchEntry spin = overrideEntry;
        if (manual != null) {
            List list;
            if (!spinMode) {
                if (pageIndex == IllustrationHelper.offsetFor(manual)) {
                    PictureSearchEntry sec = secondaryEntry;
                    list = sec != null ? sec.getHotspots() : null;
                    return list != null ? list : new ArrayList();
                }

                PictureSearchEntry main = mainEntry;
                list = main != null ? main.getHotspots() : null;
                return list != null ? list : new ArrayList();
            }

            if (spin != null) {
                return spin.getHotspots();
            }

            PictureSearchEntry fallback = resolveActiveEntry();
            list = fallback != null ? fallback.getHotspots() : null;
            return list != null ? list : CollectionsKt.emptyList();
        }

        return new ArrayList();
    }

    @Nullable
    private PictureSearchEntry resolveActiveEntry() {
        // The override wins only in spin mode, and getManual reads through this, so the manual can
        // differ between modes.
        return spinMode && overrideEntry != null ? overrideEntry : mainEntry;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPrimaryIconResId() {
        return spinMode
                ? 2131230978
                : 2131231035;
    }

    public float getPrimaryAlpha() {
        // In spin mode with a gyroscope, the value is 1 when the gyro is enabled and 0.5 when it
        // is not; with no gyroscope it is 0. Outside spin mode it is 1 only while interactive.
        return spinMode
                ? (supportsGyro ? (gyroEnabled ? 1f : 0.5f) : 0f)
                : (isInteractive() ? 1f : 0.5f);
    }

    public int getSecondaryIconResId() {
        return spinMode ? 2131230983 : 2131231031;
    }

    public Manual getManual() {
        PictureSearchEntry entry = resolveActiveEntry();
        return entry != null ? entry.getManual() : null;
    }

    public Exterior360HotspotImageView.ZoomListener getZoomListener() {
        return zoomListener;
    }

    public Exterior360HotspotImageView.RotationListener getRotationListener() {
        return rotationListener;
    }

    public int getBackgroundColor() {
        return spinMode
                ? 2131099957
                : android.R.color.transparent;
    }

    public int getBitmapVisibility() {
        return hasBitmap ? View.VISIBLE : View.GONE;
    }

    public int getGyroHintVisibility() {
        return isGyroAllowed() ? View.GONE : View.VISIBLE;
    }

    public boolean isPanEnabled() {
        // Spin mode also needs gyroscope hardware. In the other branch the !zooming check is
        // already part of isInteractive.
        if (spinMode) {
            return supportsGyro && isInteractive();
        }

        return !zooming && isInteractive();
    }

    private boolean isInteractive() {
        // Both flags are cleared together by endDrag and resetInteraction.
        return isGyroAllowed() && !zooming && !dragging;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isGyroUsable() {
        return isInteractive();
    }

    public boolean isGyroEnabled() {
        return gyroEnabled;
    }

    public boolean isExteriorMode() {
        return spinMode;
    }

    public boolean hasLoaded() {
        return !firstLoad;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    public PictureSearchHotspot getSelectedHotspot() {
        return selectedHotspot;
    }

    public SparseArray getPageArray() {
        Manual manual = getManual();
        return manual != null ? manual.getImagePaths(context) : new SparseArray<>();
    }

    public int getManualVisibility() {
        Manual manual = getManual();
        boolean isValid = manual != null && manual.isAvailable(context);
        return isValid ? View.VISIBLE : View.GONE;
    }

    /**
     * A drag started here is ignored while a zoom is in progress.
     */
    public void handlePrimaryAction() {
        if (spinMode) {
            toggleGyro();
        } else if (!zooming) {
            beginDrag();
        }
    }

    public float getSecondaryAlpha() {
        return isInteractive() ? 1f : 0.5f;
    }

    public void toggleMode() {
        // setSpinMode notifies its own ids first, then the listener sees the new mode before the
        // remaining ids are notified.
        setSpinMode(!spinMode);
        if (modeListener != null) {
            modeListener.onModeChanged(spinMode);
        }

        notifyPropertyChanged(79);
        notifyPropertyChanged(105);
        notifyPropertyChanged(88);
        notifyPropertyChanged(87);
        notifyPropertyChanged(117);
        notifyPropertyChanged(116);
    }

    public void setCurrentPage(int page) {
        Manual manual = getManual();
        if (pageIndex != page) {
            pageIndex = page;

            // Without a manual, pages 40 and 220 are used. Example: with no manual, moving from
            // page 39 to 40 notifies ids 64 and 2, while moving to 41 only updates pageIndex.
            int spacing = manual != null ? IllustrationHelper.spacingFor(manual) : 40;
            int offset = manual != null ? IllustrationHelper.offsetFor(manual) : 220;
            if (page == spacing || page == offset) {
                notifyPropertyChanged(64);
                notifyPropertyChanged(2);
            }
        }
    }

    /**
     * A rotation start counts as zooming. Its end, and each position change, clear both zooming
     * and dragging.
     */
    private final Exterior360HotspotImageView.RotationListener rotationListener = new Exterior360HotspotImageView.RotationListener() {
        @Override
        public void onStart() {
            handleZoomChange(true);
        }

        @Override
        public void onEnd() {
            handleDragEnd();
        }

        @Override
        public void onPositionChanged(int page, int offset) {
            // The shown page notifies the hotspot list at the spacing and offset pages.
            setCurrentPage(page);
            setOffsetY(offset);

            handleDragEnd();
        }
    };
    /**
     * Held in a field so it stays reachable during the load, because Picasso keeps only a weak
     * reference to a Target.
     */
    private final Target picassoTarget = new Target() {

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            setBitmap(null);

            Timber.w("Failed to load illustration");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Stub method.
        }

        @Override
        public void onBitmapLoaded(Bitmap mBitmap, Picasso.LoadedFrom from) {
            setBitmap(mBitmap);
        }
    };
    /**
     * A zoom reset is only forwarded to resetListener, while the end of a zoom also runs
     * resetInteraction.
     */
    private final Exterior360HotspotImageView.ZoomListener zoomListener = new Exterior360HotspotImageView.ZoomListener() {
        @Override
        public void onZoomReset() {
            if (resetListener != null) {
                resetListener.onReset();
            }
        }

        @Override
        public void onZoomEnd() {
            handleReset();
        }
    };
    /**
     * Passed to each HotspotController so that a pressed hotspot becomes the selected one.
     */
    private final HotspotItemViewModel.OnHotspotPressedListener hotspotClickListener = new HotspotItemViewModel.OnHotspotPressedListener() {
        @Override
        public void onHotspotPressed(PictureSearchHotspot hotspot) {
            handleHotspotSelected(hotspot);
        }
    };

    protected void handleDragEnd() {
        endDrag();
    }

    protected void handleZoomChange(boolean start) {
        setZooming(start);
    }

    public void handleReset() {
        resetInteraction();
    }

    protected void handleHotspotSelected(PictureSearchHotspot mHotspot) {
        setSelectedHotspot(mHotspot);
    }

    private void setSelectedHotspot(@Nullable PictureSearchHotspot mHotspot) {
        selectedHotspot = mHotspot;

        notifyPropertyChanged(107);
        // Outside spin mode the selection is stored and notified but not forwarded.
        if (spinMode && gyroAllowedProvider != null) {
            gyroAllowedProvider.onHotspotSelected(mHotspot);
        }
    }

    /**
     * Sets only dragging and leaves zooming as it is.
     */
    private void beginDrag() {
        dragging = true;

        notifyPropertyChanged(6);
        notifyPropertyChanged(87);
        notifyPropertyChanged(116);
    }

    private void endDrag() {
        zooming = false;
        dragging = false;

        notifyPropertyChanged(6);
        notifyPropertyChanged(87);
        notifyPropertyChanged(116);
    }

    private void setZooming(boolean zoom) {
        zooming = zoom;

        notifyPropertyChanged(87);
        notifyPropertyChanged(116);
    }

    private void resetInteraction() {
        // Writing true here opens the isGyroAllowed check for all later calls.
        preferences.setShowIntroAnimation(true);

        zooming = false;
        dragging = false;

        notifyPropertyChanged(87);
        notifyPropertyChanged(116);
        notifyPropertyChanged(88);
        notifyPropertyChanged(117);
        notifyPropertyChanged(61);
    }

    private void toggleGyro() {
        // Without a toggle listener, the gyro state is neither flipped nor persisted.
        if (toggleListener != null) {
            gyroEnabled = !gyroEnabled;
            preferences.setGyroscopeEnabled(gyroEnabled);

            toggleListener.onGyroToggled(gyroEnabled);
            notifyPropertyChanged(87);
        }
    }

    private void checkGyroSupport() {
        // With no gyroscope this forces gyroEnabled false in memory only; the stored preference
        // keeps its value.
        supportsGyro = ActivityUtils.hasGyroscope(context);
        if (!supportsGyro) {
            gyroEnabled = false;

            notifyPropertyChanged(87);
            notifyPropertyChanged(88);
        }
    }

    public void openHotspot(@NonNull PictureSearchHotspot hotspot) {
        // A null intent means the hotspot cannot be opened, and only a warning is logged.
        final HotspotTargetType targetType = HotspotTargetType.Companion.fromHotspot(hotspot);

        Intent intent = targetType.createIntent(context, hotspot);
        if (intent != null) {
            if (targetType == HotspotTargetType.ARTICLE) {
                // Only article targets are tracked
                EventDispatcher.INSTANCE.dispatch(new SearchEvent.SearchByPicture(hotspot.getTitle()));
            }

            context.startActivity(intent);
            // The transition override needs an Activity; with another Context the activity still
            // starts, without the override.
            if (context instanceof Activity) {
                ActivityUtilsKt.overrideOpenTransition((Activity) context, com.sysalio.driversguide.R.anim.anim_slide_up, com.sysalio.driversguide.R.anim.anim_hold);
            }
        } else {
            Timber.w("Failed to create an intent for hotspot with target %s", hotspot.getTarget());
        }
    }

    public void setHotspotHighlight(boolean highlight, PictureSearchHotspot hotspot) {
        if (hotspotController != null) {
            hotspotController.setHighlighted(highlight, hotspot);
        }
    }

    // Setter methods

    public void setPageIndex(int mPageIndex) {
        // Assigns without notifying; setCurrentPage is the variant that notifies bindings.
        pageIndex = mPageIndex;
    }

    public void setOffsetY(int mOffsetY) {
        offsetY = mOffsetY;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setToggleListener(@Nullable ToggleListener mToggleListener) {
        toggleListener = mToggleListener;

        // Gyro support is therefore known only once a toggle listener has been set.
        checkGyroSupport();
    }

    public void setBitmap(Bitmap mBitmap) {
        bitmap = mBitmap;
        hasBitmap = true;

        notifyPropertyChanged(69);
        notifyPropertyChanged(23);
    }

    public void setModeListener(ModeChangeListener mModeListener) {
        modeListener = mModeListener;
    }

    public void setHotspotListener(HotspotSelectedListener mGyroAllowedProvider) {
        gyroAllowedProvider = mGyroAllowedProvider;
    }

    public void setSpinMode(boolean mSpinMode) {
        spinMode = mSpinMode;

        notifyPropertyChanged(64);
        notifyPropertyChanged(2);
        notifyPropertyChanged(89);
        notifyPropertyChanged(80);
        notifyPropertyChanged(18);
    }

    public void setResetListener(ResetListener mResetListener) {
        resetListener = mResetListener;
    }

    private void loadPicture() {
        // Does nothing when there is no manual or the manual has no image paths.
        Manual manual = getManual();
        if (manual != null) {
            SparseArray p = manual.getImagePaths(context);
            int size = p.size();
            if (size > 0) {
                int spacing = IllustrationHelper.spacingFor(manual);

                // Example: if offsetFor returns 220 and pageIndex is 220, page 220 loads; at any
                // other page index, the spacing page loads.
                int pageToLoad = pageIndex == IllustrationHelper.offsetFor(manual)
                        ? IllustrationHelper.offsetFor(manual)
                        : spacing;

                String path = (String) p.get(pageToLoad);
                File file = new File(path);

                Picasso.get()
                        .load(file)
                        .noPlaceholder()
                        .noFade()
                        .into(picassoTarget);
            }
        }
    }

    private void refreshBindings() {
        // Nothing is loaded or notified until an entry with a manual arrives.
        if (getManual() != null) {
            loadPicture();

            notifyPropertyChanged(2);
            notifyPropertyChanged(64);
            notifyPropertyChanged(88);
            notifyPropertyChanged(117);
            notifyPropertyChanged(61);
            notifyPropertyChanged(105);
            notifyPropertyChanged(87);
            notifyPropertyChanged(116);

            if (!initialized) {
                notifyPropertyChanged(152);
            }

            initialized = true;
        }
    }

    public void setMainEntry(@Nullable PictureSearchEntry mainEntry) {
        this.mainEntry = mainEntry;
        refreshBindings();
    }

    public void setOverrideEntry(@Nullable PictureSearchEntry override) {
        // Only ids 2 and 64 are notified. No picture is reloaded, even though in spin mode
        // getManual now reads the override.
        this.overrideEntry = override;

        notifyPropertyChanged(2);
        notifyPropertyChanged(64);
    }

    public void setSecondaryEntry(@Nullable PictureSearchEntry secondary) {
        // Stored without notification; it is used the next time the hotspot list is read on the
        // offset page.
        this.secondaryEntry = secondary;
    }

    public HotspotController createHotspotController() {
        // The controller is built from the hotspot list at this moment; later entry or mode
        // changes do not update it here.
        hotspotController = new HotspotController(getHotspotList(), hotspotClickListener);
        return hotspotController;
    }

    public void setLoaded(boolean firstLoad) {
        // The parameter keeps the inverted sense, so passing false marks loading as done.
        // notifyChange then refreshes every bound property.
        this.firstLoad = firstLoad;
        notifyChange();
    }

    public interface ToggleListener {

        void onGyroToggled(boolean enabled);

    }

    public interface ModeChangeListener {

        void onModeChanged(boolean spinMode);

    }

    public interface ResetListener {

        void onReset();

    }

    public interface HotspotSelectedListener {

        void onHotspotSelected(@Nullable PictureSearchHotspot mHotspot);

    }
}
