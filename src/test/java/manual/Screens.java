package manual;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysalio.driversguide.AppStart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** What a user of the manual's screens does in the tests: read texts, tap rows and links, follow a started screen. */
public final class Screens {
    private Screens() {
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view with the text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows the text. */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("'" + text + "' not shown: " + texts(activity.getWindow().getDecorView()));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.idle();
    }

    /** The screen the activity started (waiting for work that starts it off the main thread), brought up as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        for (int i = 0; i < 250 && (intent == null || !type.getName().equals(intent.getComponent().getClassName())); i++) {
            Thread.sleep(20);
            AppStart.idle();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started: " + intent);
        }
        shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppStart.idle();
        return activity;
    }

    public static WebView webView(Activity article) {
        return find(article.getWindow().getDecorView(), WebView.class);
    }

    /** The page the article's WebView was given, as it lies in the manual's files. */
    public static String page(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        return new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
    }

    /** A tap on a link of the page: true when the article's client keeps the WebView from loading it. */
    public static boolean follow(WebView webView, String url) {
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        AppStart.idle();
        return handled;
    }
}
