/*
 * Hosts one PdfViewFragment built from the launching intent, which names either a raw resource id
 * or a file path, plus an optional toolbar title. The Companion builds these intents under its own
 * keys, and createStartFragment translates them into the fragment's argument keys. When a
 * PdfViewFragment is on top, up navigation and the back key both reach its reloadPdf; otherwise
 * the default back handling runs.
 */
package com.sysalio.driversguide.ui.home.pdf;

import app.guide.BaseFragment2;
import app.guide.SingleFragmentActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class PdfViewerActivity extends SingleFragmentActivity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Fills in the defaulted toolbar title: when bit 4 of the mask is set, null replaces str2,
         * so mask 4 gives createIntentForPath(context, path, null).
         */
        public static /* synthetic */ Intent createIntentForPath$default(Companion companion, Context context, String str, String str2, int i, Object obj) {
            if ((i & 4) != 0) {
                str2 = null;
            }
            return companion.createIntentForPath(context, str, str2);
        }

        public final Intent createIntent(Context context, int pdfResId, String toolbarTitle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtra("PdfViewActivity.pdfResId", pdfResId);
            intent.putExtra("PdfViewActivity.toolbarTitle", toolbarTitle);
            return intent;
        }

        public final Intent createIntentForPath(Context context, String pdfPath, String toolbarTitle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(pdfPath, "pdfPath");
            Intent intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtra("PdfViewActivity.pdfPath", pdfPath);
            intent.putExtra("PdfViewActivity.toolbarTitle", toolbarTitle);
            return intent;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected BaseFragment2 createStartFragment() {
        String pdfPath = getIntent().getStringExtra("PdfViewActivity.pdfPath");
        int pdfResId = -1;
        // Both reads return the same value, so pdfResId ends up as the extra, or -1 when none was
        // set.
        if (getIntent().getIntExtra("PdfViewActivity.pdfResId", -1) != pdfResId) {
            pdfResId = getIntent().getIntExtra("PdfViewActivity.pdfResId", -1);
        }
        String str = pdfPath;
        String toolbarTitle = getIntent().getStringExtra("PdfViewActivity.toolbarTitle");
        // -1 means no resource, so an intent from createIntentForPath takes the path branch and
        // one from createIntent with any other id takes the resource branch.
        if (pdfResId == -1) {
            return PdfViewFragment.Companion.createWithPath(str, toolbarTitle);
        }
        return PdfViewFragment.Companion.createWithResId(pdfResId, toolbarTitle);
    }

    @Override
    public void onBackPressed() {
        PdfViewFragment pdfViewFragment;
        List fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
        // lastOrNull on an empty list gives null, so with no fragment present the superclass
        // handles the press.
        Object lastFragment = CollectionsKt.lastOrNull(fragments);
        if (lastFragment instanceof PdfViewFragment) {
            pdfViewFragment = (PdfViewFragment) lastFragment;
        } else {
            pdfViewFragment = null;
        }
        if (pdfViewFragment != null) {
            pdfViewFragment.reloadPdf();
        } else {
            super.onBackPressed();
        }
    }
}
