/*
 * Starts a PrivacyPolicyPdfViewerFragment for a raw PDF resource id and toolbar title, both
 * carried in the launching intent under this activity's own keys.
 */
package com.sysalio.driversguide.ui.home.pdf;

import app.guide.BaseFragment2;
import app.guide.SingleFragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

public final class PrivacyPolicyPdfViewerActivity extends SingleFragmentActivity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * These keys must match the ones read in createStartFragment; they differ from
         * PdfViewerActivity's keys, so intents for the two activities cannot be swapped.
         */
        public final Intent createIntent(Context context, int pdfResId, String toolbarTitle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PrivacyPolicyPdfViewerActivity.class);
            intent.putExtra("PrivacyPolicyPdfViewActivity.pdfResId", pdfResId);
            intent.putExtra("PrivacyPolicyPdfViewActivity.toolbarTitle", toolbarTitle);
            return intent;
        }
    }

    /**
     * The same intent for Kotlin callers (Companion.createIntent).
     */
    public static Intent createIntent(Context context, int pdfResId, String toolbarTitle) {
        return Companion.createIntent(context, pdfResId, toolbarTitle);
    }

    @Override
    protected BaseFragment2 createStartFragment() {
        // A missing id extra is read as -1 and forwarded unchanged to the fragment; this activity
        // does no check on it.
        int pdfResId = getIntent().getIntExtra("PrivacyPolicyPdfViewActivity.pdfResId", -1);
        return PrivacyPolicyPdfViewerFragment.Companion.createWithResId(pdfResId, getIntent().getStringExtra("PrivacyPolicyPdfViewActivity.toolbarTitle"));
    }
}
