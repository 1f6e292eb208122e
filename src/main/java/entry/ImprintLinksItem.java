package entry;

import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.imprint.privacypolicy.PolicyDetailsActivity;

import java.util.List;

/**
 * An imprint entry whose body is a list of links, each a string resource; the entry layout knows
 * which screen each link opens.
 */
public final class ImprintLinksItem extends ImprintTextItem {
    private final List<Integer> links;

    public ImprintLinksItem(List<Integer> links) {
        super(0, null);
        this.links = links;
    }

    public List<Integer> getLinks() {
        return links;
    }

    /**
     * The licences of the libraries the app ships, the bundled text shown like the policy text.
     */
    public Intent getLicenseIntent(Context context) {
        String licenses = RawText.read(context, R.raw.licenses);
        return new Intent(context, PolicyDetailsActivity.class)
                .putExtra(PolicyDetailsActivity.Companion.getExtraKey(), licenses);
    }
}
