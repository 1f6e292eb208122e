package manual.viewer;

import android.content.Context;

/**
 * Script run on each manual page once it has loaded (after the font size and bookmark scripts).
 */
public final class PageScripts {

    private PageScripts() {
    }

    /**
     * Reports the page's article catchword (the first heading that carries a data-catchword, as the
     * page export writes it) to the AndroidArticleCatchwordListener the article screen registers.
     * A page without such a heading, or a WebView without the listener, reports nothing.
     */
    public static String buildScript(Context context) {
        return "(function() {"
                + " var heading = document.querySelector('[data-catchword]');"
                + " if (heading && window.AndroidArticleCatchwordListener) {"
                + " AndroidArticleCatchwordListener.postMessage(heading.getAttribute('data-catchword'), heading.textContent.trim());"
                + " }"
                + "})();";
    }
}
