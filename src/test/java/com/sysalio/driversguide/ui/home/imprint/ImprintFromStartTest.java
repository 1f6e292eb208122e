/*
 * Checks, from a full app start against the sample manual on a local server, that the legal
 * disclaimer's notice link and each of the imprint's four rows start the expected screen with the
 * expected content. setUp installs the sample manual and registers a privacy handler under
 * "/privacy/" that serves a required policy for "US". The test then asks the consent manager for
 * consent, so that policy is in the "POLICY_PREFS" preferences before the imprint is opened.
 * tearDown stops the server and resets AppStart, so each test starts from scratch.
 */
package com.sysalio.driversguide.ui.home.imprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.LegalDisclaimerContentBinding;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguide.ui.home.pdf.PdfViewerActivity;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookActivity;
import com.sysalio.driversguide.ui.home.imprint.faq.FAQActivity;
import com.sysalio.driversguide.ui.home.imprint.privacypolicy.PolicyDetailsActivity;

import entry.IntentClickableSpan;

import io.reactivex.schedulers.TestScheduler;


import manual.Screens;

import media.SampleManual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalServer;
import stubs.PrivacyPolicyHandler;

/** The imprint from home with the sample manual: About, the FAQ, the licences and the stored privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class ImprintFromStartTest {
    /**
     * Robolectric's application, used to reach the preferences, the resources and the consent
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Kept in a field so tearDown can stop the same server.
        server = SampleManual.install(context);
        PrivacyPolicyHandler privacy = new PrivacyPolicyHandler();
        server.handle("/privacy/", privacy);
        // The policy text '<p>We keep your name.</p>' is what the fourth row's screen must show,
        // as "We keep your name." once the markup is rendered away.
        privacy.setPolicy("US", "{policyId:'P1', version:3, revision:1, required:true, text:'<p>We keep your name.</p>',"
                + " header:{policyId:'H1', title:'Privacy notice'}}");
    }

    @After
    public void tearDown() {
        server.stop();
        AppStart.reset();
    }

    @Test
    public void eachImprintRowOpensItsScreenWithItsContent() throws Exception {
        // The disclaimer's notice opens its bundled PDF.
        HomeActivity first = AppStart.launch(new TestScheduler());
        // The disclaimer is found by position: the card view's first child, then that child's
        // first child, whose first child carries the data binding. Any change to that nesting
        // breaks this lookup.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) ((ViewGroup) first.findViewById(R.id.cardview)).getChildAt(0)).getChildAt(0);
        LegalDisclaimerContentBinding disclaimer = DataBindingUtil.getBinding(scroll.getChildAt(0));
        disclaimer.noticeLink.performClick();
        Intent notice = shadowOf(first).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), notice.getComponent().getClassName());
        // 0 is the fallback when the extra is missing, so a missing extra fails against the raw
        // resource id. The key must match the one PdfViewerActivity reads.
        assertEquals(R.raw.lnk_notice, notice.getIntExtra("PdfViewActivity.pdfResId", 0));
        assertEquals(View.GONE, disclaimer.warningLink.getVisibility());

        // A second start, through the gate, must land on HomeFragment.
        HomeActivity home = AppStart.throughGate();
        assertTrue(AppStart.shown(home) instanceof HomeFragment);
        // The privacy policy the account's consent request stores (accounts are off in this start).
        DriversGuideApplication.Companion.getComponent(context).getConsentManager().requestConsent();
        // The test goes on only once the preferences hold at least one entry, that is, once the
        // consent request has stored the policy. Without it the privacy row would not be among the
        // links.
        AppStart.await(() -> context.getSharedPreferences("POLICY_PREFS", 0).getAll().size() > 0);

        Screens.tap(home, "Legal notes and licences");
        FragmentActivity imprint = Screens.next(home, ImprintActivity.class);
        // The links container is the second child of the entries view's first child.
        ViewGroup links = (ViewGroup) ((ViewGroup) ((ViewGroup) imprint.findViewById(R.id.imprint_entries)).getChildAt(0)).getChildAt(1);
        // The rows, in order: About, FAQ, licences, privacy policy. The indexes below rely on that
        // order.
        assertEquals(4, links.getChildCount());

        Activity about = open(imprint, links, 0, AboutHandbookActivity.class);
        // The expected strings are built from the same format resources, with the sample manual's
        // name and version "1" and the app version "2.9.3", so a wording change in the resources
        // does not break the check.
        assertEquals(context.getString(R.string.about_manual_version, "Owner's Manual Sample Tourer", "1"), text(about, R.id.about_manual));
        assertEquals(context.getString(R.string.about_app_version, "2.9.3"), text(about, R.id.about_version));

        Activity faq = open(imprint, links, 1, FAQActivity.class);
        RecyclerView questions = faq.findViewById(R.id.faq_list);
        // The sample manual has exactly two questions, listed in this order.
        assertEquals(2, questions.getChildCount());
        assertEquals("How often should I check the engine oil?", ((TextView) questions.getChildAt(0)).getText().toString());
        assertEquals("What does the tyre pressure warning mean?", ((TextView) questions.getChildAt(1)).getText().toString());
        questions.getChildAt(0).performClick();
        // Running the pending work lets the detail answer bind after the click.
        AppStart.idle();
        assertEquals("Every two fuel stops, and before a long journey. See Engine oil.", text(faq, R.id.faq_detail_answer).trim());
        // Made again by the system (a rotation), the FAQ still opens a question.
        Activity again = Robolectric.buildActivity(FAQActivity.class, faq.getIntent()).setup().recreate().get();
        AppStart.idle();
        ((RecyclerView) again.findViewById(R.id.faq_list)).getChildAt(0).performClick();
        AppStart.idle();
        assertEquals("Every two fuel stops, and before a long journey. See Engine oil.", text(again, R.id.faq_detail_answer).trim());

        // The licences row and the privacy row open the same activity, so only the body text tells
        // them apart.
        assertTrue(text(open(imprint, links, 2, PolicyDetailsActivity.class), R.id.body_text).contains("Open source licences"));
        assertEquals("We keep your name.", text(open(imprint, links, 3, PolicyDetailsActivity.class), R.id.body_text).trim());
    }

    /** Taps the row's link and starts the screen it hands on to. */
    private static Activity open(Activity imprint, ViewGroup links, int row, Class<? extends Activity> screen) {
        // Row index into the links container; each row is a TextView whose text carries the link
        // span.
        TextView link = (TextView) links.getChildAt(row);
        Spanned text = (Spanned) link.getText();
        // Calls the first IntentClickableSpan's onClick directly, because performClick on the
        // TextView does not reach a ClickableSpan. A row with no span throws
        // ArrayIndexOutOfBoundsException here.
        text.getSpans(0, text.length(), IntentClickableSpan.class)[0].onClick(link);
        // Robolectric only records the started intent, so the target screen is built by hand from
        // it below.
        Intent intent = shadowOf(imprint).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, then makes it visible.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppStart.idle();
        return activity;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the activity has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
