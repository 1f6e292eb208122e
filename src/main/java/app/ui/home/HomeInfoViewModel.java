/*
 * Supplies the texts, visibilities and click actions for the home screen's info section. They are
 * built from string resources, the compiled brand and the debug flag. Texts are formatted with the
 * brand name and then given MINI or BMW spelling depending on Brand.BRAND. The two open methods
 * launch a PDF viewer or a browser only when some activity can handle the intent.
 */
package app.ui.home;

import app.brand.BrandSpelling;
import app.brand.BrandStringsKt;
import app.support.AppEnvironment;
import app.support.BrandStrings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.pdf.PdfViewerActivity;

public final class HomeInfoViewModel extends BaseObservable {
    private final Context mContext;

    public HomeInfoViewModel(@NonNull Context context) {
        super();
        this.mContext = context;
    }

    public String getPrimaryText() {
        String appName = BrandStringsKt.getFormattedWithBrandName(mContext,(R.string.home_screen_app_header));
        // For MINI the result of applyMiniSpelling is returned directly; only the other path turns
        // null into an empty string.
        if (app.guide.Brand.BRAND == com.sysalio.driversguidecore.model.data.Brand.MINI) {
            return BrandSpelling.applyMiniSpelling(appName);
        }
        appName = BrandSpelling.applyBmwSpelling(appName);
        return appName != null ? appName : "";
    }

    public int getPrimaryVisibility() {
        // The header is shown only in debug builds.
        return AppEnvironment.companion.isDebug() ? View.VISIBLE : View.GONE;
    }

    public String getSecondaryText() {
        // Debug builds show the development description, unformatted and without brand spelling.
        if (AppEnvironment.companion.isDebug()) {
            String text = mContext.getString(R.string.app_description_dev);
            return text;
        } else {
            String text = BrandStringsKt.getFormattedWithBrandName(mContext,R.string.apps_description);
            if (app.guide.Brand.BRAND == com.sysalio.driversguidecore.model.data.Brand.MINI) {
                return BrandSpelling.applyMiniSpelling(text);
            }
            text = BrandSpelling.applyBmwSpelling(text);
            return text != null ? text : "";
        }
    }

    /**
     * Hide the linked text based on the IRRELEVANT remark defined in strings.xml.
     *
     * @return View.VISIBLE or View.GONE
     */
    public int getNoticeVisibility() {
        String defaultLegalUrl = mContext.getString(R.string.lnk_notice);
        return defaultLegalUrl.contains("IRRELEVANT") ? View.GONE : View.VISIBLE;
    }

    public int getLinkVisibility() {
        // Hidden when the optional warning text is empty; openUrl opens that same text as a URI.
        return BrandStrings.getOptionalWarningText$default(mContext, null, null, 6, null).length() == 0 ? View.GONE : View.VISIBLE;
    }

    public void openPdfViewer() {
        String title = mContext.getString(R.string.cmp_notice);
        Intent intent = PdfViewerActivity.Companion.createIntent(mContext, R.raw.lnk_notice, title);
        // Without a handling activity the tap does nothing instead of throwing
        // ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    public void openUrl() {
        // The optional warning text, fetched with its default arguments, is parsed as the link
        // target.
        Uri uri = Uri.parse(BrandStrings.getOptionalWarningText$default(mContext, null, null, 6, null));
        Intent share = new Intent(Intent.ACTION_VIEW, uri);
        if (share.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(share);
        }
    }
}
