package app.support;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * Helper class for printing the content of a WebView through the Android print framework.
 */
public final class PrintHelper {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final PrintHelper instance = new PrintHelper();

    /**
     * Prints the given WebView
     *
     * @param webView The WebView to print
     * @param activity The Activity that requests the printing
     * @param title A user facing title for the print job.
     */
    public final void print(@NonNull WebView webView,
                            @NonNull Activity activity,
                            @NonNull String title) {

        Intrinsics.checkNotNullParameter(webView , "webView");
        Intrinsics.checkNotNullParameter(activity , "activity");
        Intrinsics.checkNotNullParameter(title , "title");

        // "print" is the print service name. If the service is missing or is not a PrintManager,
        // nothing is printed and no error is raised.
        Object systemService = activity.getSystemService("print");
        PrintManager printManager = (PrintManager) (
                systemService instanceof PrintManager ? systemService : null);
        if (printManager != null) {
            // The adapter takes the WebView's content at this moment. The same title names both
            // the document and the print job.
            PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(title);
            Intrinsics.checkNotNullExpressionValue(printDocumentAdapter, "createPrintDocumentAdapter(...)");

            // Default attributes leave paper size and orientation to the system print dialog.
            PrintAttributes printAttributes = new PrintAttributes.Builder().build();
            printManager.print(title, printDocumentAdapter, printAttributes);
        }
    }

    private PrintHelper() {
    }
}
