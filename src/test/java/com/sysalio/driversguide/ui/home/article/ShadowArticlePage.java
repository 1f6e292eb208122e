package com.sysalio.driversguide.ui.home.article;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sysalio.driversguide.AppStart;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-ins for what a device's WebView and print service do for an article page (Robolectric has
 * neither): the WebView keeps every script run on its page and makes a print document that names
 * it; the print manager keeps the last job it is handed.
 */
public final class ShadowArticlePage {
    static String jobName;
    static PrintDocumentAdapter document;

    private ShadowArticlePage() {
    }

    /** The page finishes loading as on a device (its client's scripts run); every script run on it so far. */
    public static List<String> loaded(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        AppStart.idle();
        return ((Web) Shadow.extract(webView)).scripts;
    }

    /** The document a WebView hands to the print manager. */
    static final class Page extends PrintDocumentAdapter {
        final WebView webView;

        Page(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        }
    }

    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        @RealObject
        private WebView realWebView;
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            return new Page(realWebView);
        }

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            scripts.add(script);
            super.evaluateJavascript(script, resultCallback);
        }
    }

    @Implements(PrintManager.class)
    public static class Printer {
        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            document = documentAdapter;
            return null;
        }
    }
}
