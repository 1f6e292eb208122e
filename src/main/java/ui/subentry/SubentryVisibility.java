/*
 * Decides whether a subentry may be listed: every item needs a non-null title, and a
 * SubentryDetail also needs a primary or secondary value and an action.
 */
package ui.subentry;

import com.sysalio.driversguidecore.model.data.SubentryDetail;
import com.sysalio.driversguidecore.model.data.SubentryItem;

public abstract class SubentryVisibility {
    public static final boolean isDisplayable(SubentryItem subentryItem) {
        return hasDisplayableContent(subentryItem);
    }

    private static final boolean hasDisplayableContent(SubentryItem subentryItem) {
        if (subentryItem instanceof SubentryDetail) {
            SubentryDetail subentryDetail = (SubentryDetail) subentryItem;
            // For example, a titled detail that has a primary value but no action returns false at
            // the next check.
            if (subentryDetail.getContent().getPrimaryValue() == null && subentryDetail.getContent().getSecondaryValue() == null) {
                return false;
            }
            if (!subentryDetail.hasAction()) {
                return false;
            }
        }
        return subentryItem.getTitle() != null;
    }
}
