/*
 * Hosts the text search screen in a single-fragment activity. Callers build the launching intent
 * through the static Companion factory, which adds no extras. The base class asks
 * createStartFragment for the one fragment to show, here a SearchByTextFragment, and both the
 * toolbar and the home-as-up button are switched on.
 */
package com.sysalio.driversguide.ui.home.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.guide.SingleFragmentActivity;


import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class SearchByTextActivity extends SingleFragmentActivity {
    public static final IntentFactory Companion = new IntentFactory(null);

    public static final class IntentFactory {

        private IntentFactory() {}

        public IntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context) {
            return new Intent(context, SearchByTextActivity.class);
        }
    }

    @Override
    protected Fragment createStartFragment() {
        return SearchByTextFragment.Companion.create();
    }

    protected boolean showsToolbar(){
        return true;
    }

    @Override
    protected boolean showsHomeAsUp() {
        return true;
    }
}
