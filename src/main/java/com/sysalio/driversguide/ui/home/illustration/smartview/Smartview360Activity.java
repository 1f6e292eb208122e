package com.sysalio.driversguide.ui.home.illustration.smartview;

import app.guide.SingleFragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysalio.driversguide.R;

import app.support.ActivityUtils;

/**
 * Hosts the 360 fragment and forwards activity-level touches to the fragment's dispatcher.
 */
public final class Smartview360Activity extends SingleFragmentActivity {

    private SmartviewFragment fragment;

    @NonNull
    @Override
    protected Fragment createStartFragment() {
        // Each extra is null when the intent does not carry it; the intent from IntentFactory
        // carries none.
        String parentPath = getIntent().getStringExtra("parent_target");
        String pageToOpen = getIntent().getStringExtra("picture_search_entry_target");
        String parentName = getIntent().getStringExtra("parent_activity_name");
        String parentTitle = getIntent().getStringExtra("title");

        SmartviewFragment instance = SmartviewFragment.Companion.newInstance(parentPath, pageToOpen, parentName, parentTitle);
        fragment = instance;
        return instance;
    }

    /**
     * On phones the user may rotate freely. Tablets keep the base class orientation.
     */
    protected void applyOrientation() {
        if (ActivityUtils.isTablet(this)) {
            // Tablets keep the orientation the manifest gives.
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation();

        // If the activity is recreated, restore the fragment reference used for touch event
        // dispatching.
        if (fragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // This is null when the container holds no fragment; touches then fall back to the
            // default handling.
            final SmartviewFragment found = (SmartviewFragment) fragmentManager.findFragmentById(R.id.fragment_content);
            this.fragment = found;
        }
    }

    /**
     * Passes touch events to the fragment's dispatcher when there is one.
     *
     * @param mEvent The motion event to process.
     * @return The dispatcher's result, or the default handling when there is no dispatcher.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent mEvent) {
        final SmartviewFragment f = fragment;
        if (f != null) {
            final TouchDispatcher d = f.getInteriorCallback();
            if (d != null) {
                return d.dispatchTouch(mEvent);
            }
        }

        return super.onTouchEvent(mEvent);
    }

    public interface TouchDispatcher {

        /**
         * Handles a motion event forwarded by the activity.
         *
         * @param evt The motion event.
         * @return Whether the event was handled.
         */
        boolean dispatchTouch(@NonNull MotionEvent evt);

    }


    /**
     * Factory for intents that start {@link Smartview360Activity}.
     */
    public static final class IntentFactory {

        /**
         * Instances are not created directly; use the shared factory field.
         */
        private IntentFactory() { }

        @NonNull
        public Intent createIntent(@NonNull Context mContext) {
            // This intent sets no extras, so createStartFragment reads null for all four values.
            return new Intent(mContext, Smartview360Activity.class);
        }

    }

    @NonNull
    public static final IntentFactory factory = new IntentFactory();

}
