/*
 * Shows the signed-in customer's account page inside a WebView. createContentView asks the
 * application's component for the account URL each time the view is built, so the page follows the
 * current session, and createToolbar gives the screen its title. Instances come from
 * Companion.getDestination.
 */
package com.sysalio.driversguide.ui.account.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.guide.BaseFragment2;
import app.ui.home.SearchToolbar;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The account details: the customer's account page of the sign-in service, shown in the app.
 */
public final class AccountManagementDestination extends BaseFragment2 {
    public static final Companion Companion = new Companion(null);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // With a plain WebViewClient set, links followed in the page load in this same WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(DriversGuideApplication.Companion.getComponent(requireContext()).getGcdmAccountUrl());
        return webView;
    }

    @Override
    protected SearchToolbar createToolbar() {
        return new SearchToolbar(requireContext(), getString(R.string.account_title), null, 4, null);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only delegates to the private constructor; the static Companion field is created through
         * it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AccountManagementDestination getDestination() {
            return new AccountManagementDestination();
        }
    }
}
