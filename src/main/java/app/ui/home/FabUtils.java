package app.ui.home;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

import app.binding.FloatingScrollBinding;

/**
 * Set-up of a screen's search menu (view_search_fab).
 */
public final class FabUtils {
    private FabUtils() {
    }

    /**
     * Lets the items' labels draw their shadows outside their outline (the menu puts each label on
     * its item under the fab_label tag), as home does for its own menu.
     */
    public static void setup(FloatingScrollBinding searchFab) {
        for (FloatingActionButton item : new FloatingActionButton[]{searchFab.primaryItem, searchFab.secondaryItem, searchFab.tertiaryItem}) {
            Object label = item.getTag(com.github.clans.fab.R.id.fab_label);
            if (label instanceof View) {
                ((View) label).setClipToOutline(false);
            }
        }
    }

    /** The PDF list's name for {@link #setup}. */
    public static void applyStyle(FloatingScrollBinding searchFab) {
        setup(searchFab);
    }

    /** The PDF viewer's name for {@link #setup}. */
    public static void setUp(FloatingScrollBinding searchFab) {
        setup(searchFab);
    }
}
