package com.sysalio.driversguide.ui.home.search;

import app.guide.SingleFragmentActivity;

import T4.g_2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Hosts the text search fragment, with a toolbar and an up arrow.
 */
public final class SearchByTextActivity extends SingleFragmentActivity {
    public static final IntentFactory Companion = new IntentFactory(null);

    public static final class IntentFactory {

        private IntentFactory() {}

        public IntentFactory(g_2 defaultConstructorMarker) {
            this();
        }

        /**
         * The intent carries no extras, so the fragment starts without arguments.
         */
        public final Intent createIntent(Context context) {
            return new Intent(context, SearchByTextActivity.class);
        }
    }

    @Override
    protected Fragment createStartFragment() {
        return SearchByTextFragment.Companion.newInstance();
    }

    @Override
    protected boolean showsToolbar(){
        return true;
    }

    @Override
    protected boolean showsHomeAsUp() {
        return true;
    }
}
