/*
 * Shows a ManualSetupFragment for one vehicle's manual and reports back presses as an Rx stream.
 * The fragment is built from a VIN, manual metadata, an optional progress UUID and a reset flag,
 * all passed as intent extras. The companion's createIntent writes these extras, and
 * createStartFragment reads them back under the same keys. On tablets, onCreate also sets the
 * status bar according to the brand.
 */
package com.sysalio.driversguide.ui.manualsetup;

import app.guide.Brand;
import app.guide.SingleFragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguidecore.model.data.ManualMetadata;

import java.io.Serializable;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;

import app.support.ActivityUtils;
import app.support.ActivityUtilsKt;

public final class ManualSetupActivity extends SingleFragmentActivity {
    public static final Companion Companion = new Companion();
    /**
     * A PublishSubject does not replay, so a subscriber only sees the presses that happen after it
     * subscribes.
     */
    private final PublishSubject<Unit> backPressed = PublishSubject.create();

    /**
     * Emits on every back press, before the screen handles it.
     */
    public final Observable<Unit> getBackPressedObservable() {
        return backPressed;
    }

    @Override
    public void onBackPressed() {
        // Emitting before the call to super lets subscribers react before the default back
        // handling runs, which may finish the activity.
        backPressed.onNext(Unit.INSTANCE);
        super.onBackPressed();
    }

    protected boolean hasToolbar() {
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The setupNeeded flag is stored under the resetUI key. No progress UUID is put here, so
         * an intent built by this method leads to a null progressUUID unless the caller adds that
         * extra itself.
         */
        public final Intent createIntent(Context context, String vin, ManualMetadata manualMetadata, boolean setupNeeded) {
            Intent intent = new Intent(context, ManualSetupActivity.class);
            intent.putExtra("ManualSetupActivity.vin", vin);
            intent.putExtra("ManualSetupActivity.manualMetadata", manualMetadata);
            intent.putExtra("ManualSetupActivity.resetUI", setupNeeded);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only tablets are touched. Brands other than MINI get the status bar reset and return
        // early, and only MINI reaches the explicit colour below.
        if (ActivityUtils.isTablet(this)) {
            if (Brand.BRAND != com.sysalio.driversguidecore.model.data.Brand.MINI) {
                ActivityUtils activityUtils = ActivityUtils.INSTANCE;
                activityUtils.resetStatusBar(this);
                return;
            }
            // status bar colour resource used for the MINI brand
            ActivityUtils.setStatusBarColor(this, ContextCompat.getColor(getApplicationContext(), 2131099914));
        }
    }

    @Override
    protected Fragment createStartFragment() {
        Intent intent = getIntent();
        String vin = intent.getStringExtra("ManualSetupActivity.vin");
        // A missing reset flag defaults to true.
        boolean resetUI = intent.getBooleanExtra("ManualSetupActivity.resetUI", true);
        UUID progressUUID;
        // Each serializable extra is read with the typed helper on API 33 and up, or with an
        // instanceof check below that. A missing or wrongly typed value becomes null and is passed
        // to newInstance as null.
        if (Build.VERSION.SDK_INT >= 33) {
            progressUUID = (UUID) ActivityUtilsKt.getSerializableExtra(intent, "ManualSetupActivity.progressUuid", UUID.class);
        } else {
            Serializable serializableExtra = intent.getSerializableExtra("ManualSetupActivity.progressUuid");
            progressUUID = serializableExtra instanceof UUID ? (UUID) serializableExtra : null;
        }
        ManualMetadata manualMetadata;
        if (Build.VERSION.SDK_INT >= 33) {
            manualMetadata = (ManualMetadata) ActivityUtilsKt.getSerializableExtra(intent, "ManualSetupActivity.manualMetadata", ManualMetadata.class);
        } else {
            Serializable serializableExtra = intent.getSerializableExtra("ManualSetupActivity.manualMetadata");
            manualMetadata = serializableExtra instanceof ManualMetadata ? (ManualMetadata) serializableExtra : null;
        }
        return ManualSetupFragment.companion.newInstance(vin, manualMetadata, progressUUID, resetUI);
    }
}
