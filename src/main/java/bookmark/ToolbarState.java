package bookmark;

/**
 * How the bookmark toggle is drawn in the heading of each article on the built pages: the icons
 * (page resources) for a set and an unset bookmark and their size.
 */
public final class ToolbarState {
    public static final ToolbarState INSTANCE = new ToolbarState();

    private ToolbarState() {
    }

    public boolean isBookmarkIconEnabled() {
        return true;
    }

    public String getSelectedBookmarkIcon() {
        return "bookmark_selected.svg";
    }

    public String getUnselectedBookmarkIcon() {
        return "bookmark_unselected.svg";
    }

    public int getBookmarkIconWidth() {
        return 24;
    }

    public int getBookmarkIconHeight() {
        return 24;
    }
}
