package results;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.DrawableRes;

import com.sysalio.driversguide.ui.common.subentry.SubentriesActivity;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkActivity;
import com.sysalio.driversguide.ui.home.imprint.ImprintActivity;
import com.sysalio.driversguide.ui.home.imprint.faq.FAQActivity;
import com.sysalio.driversguide.ui.home.pdf.PdfListActivity;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.util.Locale;

import app.support.CustomerPortalUrls;
import app.ui.home.TocIconMapper;

/**
 * One entry of home's table of contents: a link of the manual and the contents item it opens.
 */
public final class ManualLinkItem {
    private final ManualLink link;
    private final ContentsItemType type;

    public ManualLinkItem(ManualLink link, ContentsItemType type) {
        this.link = link;
        this.type = type;
    }

    public ManualLink getLink() {
        return link;
    }

    public ContentsItemType getType() {
        return type;
    }

    public String getTitle() {
        return link.getTitle();
    }

    @DrawableRes
    public int getIconResId() {
        return TocIconMapper.getIconResource(type);
    }

    /**
     * Opens what the link leads to: the PDF manuals their list, the FAQ its questions, the bookmarks
     * their list, the legal notes the imprint, a link with an address of its own (the additional
     * videos outside production) that address, the additional videos without one the customer
     * portal's videos of the manual's vehicle (nothing for a demo VIN, which the portal has none
     * for), every other item the list of its entries.
     */
    public void open(Context context) {
        Intent intent;
        if (type == ContentsItemType.PDF_MANUALS) {
            intent = PdfListActivity.Companion.createIntent(context);
        } else if (type == ContentsItemType.FREQUENTLY_ASKED_QUESTIONS) {
            intent = new Intent(context, FAQActivity.class);
        } else if (type == ContentsItemType.BOOKMARKS) {
            intent = BookmarkActivity.createIntent(context);
        } else if (type == ContentsItemType.LEGAL_AND_LICENSES) {
            intent = ImprintActivity.createIntent(context);
        } else if (link.getUrl() != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()));
        } else if (type == ContentsItemType.ADDITIONAL_VIDEOS) {
            Manual manual = link.getManual();
            String url = CustomerPortalUrls.instance.buildPortalUrl(Locale.getDefault(), manual.getBrand(), manual.getVin(), context);
            if (url == null) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = SubentriesActivity.Companion.createIntent(context, link, type);
        }
        context.startActivity(intent);
    }
}
