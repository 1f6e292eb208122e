/*
 * Builds an EntryLinkLayout directly on a bare Robolectric activity from four link string ids and
 * checks the rows it shows, before and after a policy is saved through ConsentStore into
 * "POLICY_PREFS". The same model is bound twice, so the second setBody must pick up the newly
 * stored policy. Each row's IntentClickableSpan is then clicked. The intent recorded on the
 * activity's shadow gives the target class and, for the privacy row, the stored text.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;
import app.consent.ConsentStore;
import app.privacy.PolicyRecord;
import com.google.gson.Gson;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookActivity;
import com.sysalio.driversguide.ui.home.imprint.faq.FAQActivity;
import com.sysalio.driversguide.ui.home.imprint.privacypolicy.PolicyDetailsActivity;
import entry.EntryLinkModel;
import entry.ImprintLinksItem;
import entry.IntentClickableSpan;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The imprint's links: each row opens its screen; the privacy row shows only with a stored policy, and opens its text. */
@RunWith(RobolectricTestRunner.class)
public class EntryLinkLayoutTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The plain Activity only hosts the layout and records started intents. JUnit makes a new
     * instance for each test, so these fields are fresh every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Four string ids in row order: about, FAQ, licence, privacy policy.
     */
    private final EntryLinkModel links = new EntryLinkModel(new ImprintLinksItem(List.of(R.string.app_handbook_title,
            R.string.app_faq, R.string.imprint_license, R.string.privacy_policy)));

    @Test
    public void rowsOpenTheirScreens() {
        EntryLinkLayout layout = new EntryLinkLayout(activity, null);
        layout.setBody(links);
        // Only three rows show with no policy stored, even though the model lists four ids.
        assertEquals(List.of("About the owner's manual", "FAQ", "Licenses"), texts(layout));

        // Saved to the same "POLICY_PREFS" file that the full-start imprint test fills through the
        // consent request.
        new ConsentStore(context.getSharedPreferences("POLICY_PREFS", Context.MODE_PRIVATE), new Gson())
                .savePolicy(new PolicyRecord("privacy", 3, 0, true, "<p>Stored policy text</p>", null));
        // Rebound with the unchanged model after the save; now the fourth row appears.
        layout.setBody(links);
        assertEquals(List.of("About the owner's manual", "FAQ", "Licenses", "Privacy policy"), texts(layout));

        assertEquals(AboutHandbookActivity.class.getName(), open(layout, 0).getComponent().getClassName());
        assertEquals(FAQActivity.class.getName(), open(layout, 1).getComponent().getClassName());
        Intent licences = open(layout, 2);
        assertEquals(PolicyDetailsActivity.class.getName(), licences.getComponent().getClassName());
        Intent policy = open(layout, 3);
        assertEquals(PolicyDetailsActivity.class.getName(), policy.getComponent().getClassName());
        // The extra carries the raw HTML, markup included. The key comes from
        // PolicyDetailsActivity.getExtraKey, so sender and reader share it.
        assertEquals("<p>Stored policy text</p>", policy.getStringExtra(PolicyDetailsActivity.getExtraKey()));
    }

    private static List<String> texts(EntryLinkLayout layout) {
        List<String> texts = new ArrayList<>();
        // Assumes every child of the layout is a TextView.
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private Intent open(EntryLinkLayout layout, int row) {
        TextView view = (TextView) layout.getChildAt(row);
        Spanned text = (Spanned) view.getText();
        // Clicks the row's first link span with the row's own view, as a touch on the link would.
        text.getSpans(0, text.length(), IntentClickableSpan.class)[0].onClick(view);
        // getNextStartedActivity removes the intent it returns, so each call sees only its own
        // click. It returns null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
