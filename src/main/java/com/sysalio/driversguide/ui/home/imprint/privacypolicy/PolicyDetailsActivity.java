/*
 * Starts a text-display fragment whose body string comes from the launching intent's extras, under
 * the key held in extraKey. Callers can read that key through the static getter or through
 * Companion.getExtraKey. A missing extras bundle and a missing key both give an empty body, so the
 * fragment never receives null.
 */
package com.sysalio.driversguide.ui.home.imprint.privacypolicy;

import app.guide.FragmentHostActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.ui.account.policy.TextDisplayFragment;

public final class PolicyDetailsActivity extends FragmentHostActivity {
    private static String extraKey = "PRIVACY_POLICY_BODY";

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getExtraKey() {
            return PolicyDetailsActivity.extraKey;
        }
    }

    /**
     * The key the body is put under, for Kotlin callers (the same as Companion.getExtraKey()).
     */
    public static String getExtraKey() {
        return extraKey;
    }

    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected Fragment createStartFragment() {
        TextDisplayFragment.Companion companion = TextDisplayFragment.Companion;
        // getExtras is null when the intent carries no extras at all.
        BaseBundle extras = getIntent().getExtras();
        String string = "";
        String body;
        if (extras != null) {
            body = extras.getString(extraKey);
        } else {
            body = "";
        }
        // getString yields null when the bundle exists but lacks the key, and that case also falls
        // back to the empty string.
        return companion.create(this, body == null ? string : body);
    }
}
