package entry;

import com.sysalio.driversguide.ui.home.imprint.entry.EntryLinkLayout;

/**
 * Binding setter of an imprint entry's body.
 */
public final class EntryLinkBindingAdapter {
    private EntryLinkBindingAdapter() {
    }

    /**
     * A null body leaves the layout empty.
     */
    public static void setLink(EntryLinkLayout layout, EntryLinkModel link) {
        if (link == null) {
            layout.removeAllViews();
        } else {
            layout.setBody(link);
        }
    }
}
