package com.sysalio.driversguide.ui.newownersmanual;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideMultiFragmentActivity;

/**
 * The add-a-manual screen on its own, as the garage opens it: it starts with NewRentaNixFragment,
 * which takes a VIN given in the intent, and hosts the screens it navigates to.
 */
public final class NewRentaNixActivity extends DriversGuideMultiFragmentActivity {
    private static final String EXTRA_VIN = "NewRentaNixActivity.vin";
    public static final Companion Companion = new Companion();

    @Override
    protected Fragment createStartFragment() {
        return NewRentaNixFragment.Companion.create(getIntent().getStringExtra(EXTRA_VIN));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null VIN opens the screen with an empty VIN field.
         */
        public final Intent newIntent(Context context, String vin) {
            Intent intent = new Intent(context, NewRentaNixActivity.class);
            intent.putExtra(EXTRA_VIN, vin);
            return intent;
        }

        /**
         * The form with default arguments: mask bit 2 leaves the VIN out.
         */
        public static Intent newIntent$default(Companion companion, Context context, String vin, int mask, Object marker) {
            return companion.newIntent(context, (mask & 2) != 0 ? null : vin);
        }
    }
}
