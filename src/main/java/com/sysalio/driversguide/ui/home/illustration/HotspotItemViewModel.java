/*
 * Backs one row of a hotspot list for data binding. A holder feeds it a position, a hotspot and
 * the currently selected hotspot, and each setter raises a property change so the bound getters
 * are read again. The background is a highlight colour when the row's hotspot equals the selected
 * one, and a default drawable otherwise. Checking the row reports its hotspot to the listener and
 * unchecking reports null. openHotspot builds an intent from the hotspot's target type, records an
 * analytics event for article targets, and starts the intent.
 */
package com.sysalio.driversguide.ui.home.illustration;

import app.analytics.events.EventDispatcher;
import app.analytics.events.SearchEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

import logging.Logger;

import app.support.ActivityUtilsKt;

/** View Model for an illustration overview item */
public final class HotspotItemViewModel extends BaseObservable {

    private final Context context;
    private PictureSearchHotspot hotspot;
    private PictureSearchHotspot selectedHotspot;
    private final OnHotspotPressedListener listener;

    private int position;

    /** Listener for clicks on hotspots. */
    public interface OnHotspotPressedListener {

        void onHotspotPressed(PictureSearchHotspot hotspot);
    }

    /**
     * Sets up a new hotspot item view model.
     *
     * @param context Parent view's context.
     */
    public HotspotItemViewModel(Context context, OnHotspotPressedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Position is zero-based, so row 0 shows "1".
     */
    public final String getNumberText() {
        return String.valueOf(position + 1);
    }

    public final String getTitle() {
        // String.valueOf on a null reference yields the text "null", both when no hotspot is set
        // and when its title is null.
        return String.valueOf(hotspot != null ? hotspot.getTitle() : null);
    }

    public final Drawable getBackgroundDrawable() {
        // Selection is compared with equals, so an equal but distinct hotspot object also
        // highlights the row. A row without a hotspot never highlights.
        if (hotspot != null && hotspot.equals(selectedHotspot)) {
            return new ColorDrawable(ContextCompat.getColor(context, 2131099685));
        } else {
            return ContextCompat.getDrawable(context, 2131230814);
        }
    }

    public final void openHotspot() {
        if (hotspot != null) {
            // Create intent for hotspot target.
            HotspotTargetType targetType = HotspotTargetType.Companion.fromHotspot(hotspot);
            Intent targetIntent = targetType.createIntent(context, hotspot);
            // A null intent means the target type could not build one, so the row only logs a
            // warning and nothing opens.
            if (targetIntent != null) {
                if (targetType == HotspotTargetType.ARTICLE) {
                    EventDispatcher.INSTANCE.dispatch(
                            new SearchEvent.SearchByPicture(hotspot.getTitle()));
                }
                context.startActivity(targetIntent);
                // Add a nice little activity transition.
                if (context instanceof Activity) {
                    // The transition is overridden only after startActivity and only when the
                    // context is an Activity itself. Any other context gets the default animation.
                    ActivityUtilsKt.overrideOpenTransition(
                            (Activity) context, com.sysalio.driversguide.R.anim.anim_slide_up, com.sysalio.driversguide.R.anim.anim_hold);
                }
            } else {
                Logger.INSTANCE.warn("Failed to create an intent for hotspot with target %s",
                        hotspot.getTarget());
            }
        }
    }

    public final void toggleSelection(boolean isChecked) {
        // The listener gets null on uncheck, so it decides what clearing a selection means.
        if (isChecked) {
            listener.onHotspotPressed(hotspot);
        } else {
            listener.onHotspotPressed(null);
        }
    }

    public final void setHotspot(PictureSearchHotspot hotspot) {
        this.hotspot = hotspot;
        // Notifying after the assignment makes bound getters read the new hotspot, not the old
        // one.
        notifyPropertyChanged(102);
    }

    public final void setSelectedHotspot(PictureSearchHotspot selectedHotspot) {
        this.selectedHotspot = selectedHotspot;
        notifyPropertyChanged(8);
        notifyPropertyChanged(126);
    }

    public final void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(76);
    }
}
