/*
 * Hosts a PdfListFragment as its single start fragment and supplies a launch intent through
 * Companion.createIntent. The toolbar's up arrow and the back key both go through onBackPressed,
 * which inspects the topmost fragment in the fragment manager.
 */
package com.sysalio.driversguide.ui.home.pdf;

import app.guide.SingleFragmentActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class PdfListActivity extends SingleFragmentActivity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, PdfListActivity.class);
        }
    }

    /**
     * Returning true marks up navigation as handled once it has been routed through the same back
     * logic.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected PdfListFragment createStartFragment() {
        return PdfListFragment.Companion.create();
    }

    @Override
    public void onBackPressed() {
        PdfListFragment pdfListFragment;
        List fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
        // lastOrNull gives null on an empty fragment list, which fails the instanceof test and
        // leads to the superclass handling.
        Object lastFragment = CollectionsKt.lastOrNull(fragments);
        if (lastFragment instanceof PdfListFragment) {
            pdfListFragment = (PdfListFragment) lastFragment;
        } else {
            pdfListFragment = null;
        }
        // When the list is on top, back is answered by refresh() alone, and super.onBackPressed is
        // not run.
        if (pdfListFragment != null) {
            pdfListFragment.refresh();
        } else {
            super.onBackPressed();
        }
    }
}
