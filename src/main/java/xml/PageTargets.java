package xml;

/**
 * The manual's files name their targets by source page, "xml/page.xml#anchor"; the built manual
 * opens the page the builder writes for it, "html/page.html#anchor".
 */
public final class PageTargets {
    private PageTargets() {
    }

    /**
     * Null stays null; a target that names no xml page is kept as it is.
     */
    public static String toPage(String target) {
        if (target == null) {
            return null;
        }
        int hash = target.indexOf('#');
        String path = hash >= 0 ? target.substring(0, hash) : target;
        String anchor = hash >= 0 ? target.substring(hash) : "";
        if (!path.endsWith(".xml")) {
            return target;
        }
        String page = path.substring(path.lastIndexOf('/') + 1);
        return "html/" + page.substring(0, page.length() - 4) + ".html" + anchor;
    }
}
