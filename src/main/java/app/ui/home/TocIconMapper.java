/*
 * Maps each table-of-contents item type to the drawable shown beside it, through a switch over
 * ContentsItemType.
 */
package app.ui.home;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import kotlin.NoWhenBranchMatchedException;

public abstract class TocIconMapper {
    /**
     * BOOKMARKS and LEGAL_AND_LICENSES share the bookmarks drawable, and OWNERS_MANUAL uses the
     * launcher icon; a null argument throws NullPointerException at the switch.
     */
    @DrawableRes
    public static int getIconResource(@NonNull ContentsItemType tocItemType) {
        @DrawableRes
        int iconResource;
        switch (tocItemType) {
            case QUICK_REFERENCE_GUIDE:
                iconResource = R.drawable.ic_contents_reference_guide;
                break;
            case PDF_MANUALS:
                iconResource = R.drawable.ic_contents_pdf_manuals;
                break;
            case OWNERS_MANUAL:
                iconResource = R.drawable.ic_launcher;
                break;
            case VIDEOS:
                iconResource = R.drawable.ic_videos;
                break;
            case ADDITIONAL_VIDEOS:
                iconResource = R.drawable.ic_contents_additional_videos;
                break;
            case FREQUENTLY_ASKED_QUESTIONS:
                iconResource = R.drawable.ic_contents_faq;
                break;
            case INDICATOR_WARNING_LIGHTS:
                iconResource = R.drawable.ic_warning_lights;
                break;
            case BOOKMARKS:
                iconResource = R.drawable.ic_contents_bookmarks;
                break;
            case    QUICK_LINKS:
                iconResource = R.drawable.ic_quick_links;
                break;
            case LEGAL_AND_LICENSES:
                iconResource = R.drawable.ic_contents_bookmarks;
                break;
            // Any type not listed above, such as a newly added constant, throws instead of falling
            // back to a default icon.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return iconResource;
    }
}
