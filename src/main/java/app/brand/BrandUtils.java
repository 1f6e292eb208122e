package app.brand;

/**
 * Helpers for the links of the manual's pages.
 */
public final class BrandUtils {

    private BrandUtils() {
    }

    /**
     * The page's links carry their query after the anchor ("page.html#anchor?title=..."), where a
     * Uri reads it as part of the fragment. This gives the link without its anchor, so the query can
     * be read: "page.html#a?title=x" gives "page.html?title=x". A link without an anchor is returned
     * as it is.
     */
    public static String fromPath(String url) {
        int anchor = url.indexOf('#');
        if (anchor < 0) {
            return url;
        }
        int query = url.indexOf('?', anchor);
        return url.substring(0, anchor) + (query < 0 ? "" : url.substring(query));
    }
}
