/*
 * Data-binding model for one picture search entry. setEntry stores the entry, notifies bindings,
 * and asks Picasso to load the entry's illustration file from the manual's image folder into a
 * Target held in a field. Both success and failure go through setBitmap, which marks the image as
 * loaded, so getVisibility reports visible even when the bitmap is null. Hotspots come from the
 * entry. A HotspotController built on demand reports presses through hotspotListener, which
 * records the chosen hotspot, and openHotspot launches a hotspot's target.
 */
package com.sysalio.driversguide.ui.home.illustration;

import app.analytics.events.EventDispatcher;
import app.analytics.events.SearchEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.brand.ManualFiles;

import logging.Logger;

import app.support.ActivityUtilsKt;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class PictureSearchEntryViewModel extends BaseObservable {

    private final Context context;
    private PictureSearchEntry entry;
    private PictureSearchHotspot hotspot;
    private HotspotController hotspotListViewModel;
    private boolean imageLoaded;
    private Bitmap bitmap;
    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a final field keeps the
     * callbacks alive as long as this model.
     */
    private final Target target;
    private final HotspotItemViewModel.OnHotspotPressedListener hotspotListener;

    public PictureSearchEntryViewModel(Context context) {
        this.hotspotListener = new HotspotItemViewModel.OnHotspotPressedListener() {
            @Override
            public void onHotspotPressed(PictureSearchHotspot hotspot) {
                // Null, sent when a row is unchecked, is ignored, so the last chosen hotspot stays
                // current.
                if (hotspot != null) {
                    updateHotspot(hotspot);
                }
            }
        };
        this.target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PictureSearchEntryViewModel.this.setBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // The bitmap is cleared, but setBitmap still marks the image as loaded.
                PictureSearchEntryViewModel.this.setBitmap(null);
                Logger.INSTANCE.warn("Failed to load illustration");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        this.context = context;
    }

    private void updateHotspot(PictureSearchHotspot hotspot) {
        this.hotspot = hotspot;
        notifyPropertyChanged(107);
    }

    public final void setEntry(PictureSearchEntry entry) {
        this.entry = entry;
        notifyPropertyChanged(2);
        notifyPropertyChanged(64);

        // Every setEntry starts a new load into the same target.
        loadIllustration();
    }

    public final HotspotController getHotspotListViewModel() {
        // While an entry is set, each call builds a fresh controller and replaces the one
        // updateHotspotSelection uses. Without an entry, the previous controller or null is
        // returned.
        if (entry != null) {
            hotspotListViewModel = new HotspotController(entry.getHotspots(), hotspotListener);
        }

        return hotspotListViewModel;
    }

    public final int getVisibility() {
        return imageLoaded ? View.VISIBLE : View.GONE;
    }

    public final List<PictureSearchHotspot> getHotspots() {
        List<PictureSearchHotspot> hotspots = entry != null ? entry.getHotspots() : null;
        // Never returns null: no entry or no hotspots gives an empty list.
        return hotspots != null ? hotspots : Collections.emptyList();
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final PictureSearchHotspot getHotspot() {
        return hotspot;
    }

    public final RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * The hotspot must be non-null, because it is dereferenced for article targets and when
     * logging a failure.
     */
    public final void openHotspot(PictureSearchHotspot hotspot) {
        // Create intent for hotspot target.
        HotspotTargetType targetType = HotspotTargetType.Companion.fromHotspot(hotspot);
        Intent targetIntent = targetType.createIntent(context, hotspot);
        if (targetIntent != null) {
            if (targetType == HotspotTargetType.ARTICLE) {
                EventDispatcher.INSTANCE.dispatch(
                        new SearchEvent.SearchByPicture(hotspot.getTitle()));
            }
            context.startActivity(targetIntent);

            // Add a nice little activity transition.
            if (context instanceof Activity) {
                ActivityUtilsKt.overrideOpenTransition((Activity) context, com.sysalio.driversguide.R.anim.anim_slide_up, com.sysalio.driversguide.R.anim.anim_hold);
            }
        } else {
            Logger.INSTANCE.warn(
                    "Failed to create an intent for hotspot with target " + hotspot.getTarget());
        }
    }

    public final void updateHotspotSelection(boolean isChecked, PictureSearchHotspot hotspot) {
        // Selection changes made before any controller exists are dropped.
        if (hotspotListViewModel != null) {
            hotspotListViewModel.setHighlighted(isChecked, hotspot);
        }
    }

    private void loadIllustration() {
        // With no entry, no manual or no illustration name, nothing is loaded, imageLoaded stays
        // false and the view stays gone.
        if (entry == null) {
            return;
        }

        Manual manual = entry.getManual();
        if (manual == null) {
            return;
        }

        // The folder is derived from the manual directory for the manual's VIN.
        File imageFolder =
                ManualFiles.getImageDirectory(ManualFiles.getManualDirectory(context, manual.getVin()));

        String illustrationName = entry.getIllustration();
        if (illustrationName != null) {
            File imageFile = new File(imageFolder, illustrationName);
            Picasso.get().load(imageFile).noPlaceholder().noFade().into(target);
        }
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Once set, imageLoaded is never reset to false, even by a later entry.
        imageLoaded = true;
        notifyPropertyChanged(69);
        notifyPropertyChanged(23);
    }
}
