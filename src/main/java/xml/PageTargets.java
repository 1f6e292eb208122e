package xml;

/**
 * The manual's files name their targets by source page, "xml/page.xml#anchor" (or an xhtml source,
 * "xml/page.html"); the built manual opens the page the builder writes for it,
 * "html/page.html#anchor".
 */
public final class PageTargets {
    private PageTargets() {
    }

    /**
     * Null stays null; a target that names no source page is kept as it is.
     */
    public static String toPage(String target) {
        if (target == null) {
            return null;
        }
        int hash = target.indexOf('#');
        String path = hash >= 0 ? target.substring(0, hash) : target;
        String anchor = hash >= 0 ? target.substring(hash) : "";
        String page = path.substring(path.lastIndexOf('/') + 1);
        int dot = page.lastIndexOf('.');
        String extension = dot > 0 ? page.substring(dot) : "";
        if (!extension.equals(".xml") && !extension.equals(".html") && !extension.equals(".htm")) {
            return target;
        }
        return "html/" + page.substring(0, dot) + ".html" + anchor;
    }
}
