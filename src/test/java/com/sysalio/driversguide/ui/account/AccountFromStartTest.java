/*
 * Drives sign-in, privacy consent, account editing, logout and the login analytics event from the
 * launcher against a local server whose sign-in and privacy handlers are set up before each test.
 * Each test reaches the signed-in state through AppStart: toSignIn shows the launcher's sign-in
 * buttons, and signedIn returns to it with a sign-in code. Waits go through AppStart.await, whose
 * conditions often advance the shared TestScheduler one second per poll so timed steps move on.
 */
package com.sysalio.driversguide.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.binding.FragmentHomeBinding;
import app.ui.toggle.ToggleViewModel;
import app.ui.manuals.ManualListFragment;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity;
import com.sysalio.driversguide.ui.account.policy.TextDisplayFragment;
import com.sysalio.driversguide.ui.account.manage.AccountManagementActivity;
import com.sysalio.driversguide.ui.account.manage.AccountManagementDestination;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.HomeFragment;

import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import media.SampleManual;

import stubs.LocalServer;
import stubs.PrivacyPolicyHandler;
import stubs.SignInServiceHandler;

/** Sign-in, privacy consent and account management from the launcher, with customer accounts on. */
@RunWith(RobolectricTestRunner.class)
public class AccountFromStartTest {
    /**
     * Policy the privacy handler serves for region US: id P1, required, with a header titled
     * 'Privacy notice'. The first test waits for that title on the policy screen and expects P1 as
     * the recorded consent's policy id.
     */
    private static final String POLICY = "{policyId:'P1', version:3, revision:1, required:true, text:'<p>We keep your name.</p>',"
            + " header:{policyId:'H1', title:'Privacy notice', groups:[{entries:[{id:'E1'}],"
            + " purposes:[{purpose:{code:'ACCOUNT'}}], locales:[{language:{code:'en'}}]}]}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SignInServiceHandler signIn = new SignInServiceHandler();
    private final PrivacyPolicyHandler privacy = new PrivacyPolicyHandler();
    /**
     * Clock handed to AppStart.toSignIn; it moves only when a test advances it, as the await loops
     * do.
     */
    private final TestScheduler clock = new TestScheduler();
    private LocalServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        server = LocalServer.startSampleFor(context);
        // Routes requests under each path prefix to its handler, so sign-in and privacy calls see
        // the state set up below.
        server.handle("/gcdm/", signIn);
        server.handle("/privacy/", privacy);
        // Only code-1 is registered for a token answer; the analytics test relies on the service
        // refusing the unregistered code-0.
        signIn.acceptCode("code-1", "{access_token:'access-1', refresh_token:'refresh-1', expires_in:3600, id_token:'id-1'}");
        // Account G1 is active; G1 is the id whose consents the first test later looks up.
        signIn.setAccount("{gcid:'G1', active:true}", "{gcid:'G1', firstName:'Ada', lastName:'Lovelace', partnerCategory:'PERSON'}");
        privacy.setPolicy("US", POLICY);
    }

    @After
    public void tearDown() {
        server.stop();
        AppStart.reset();
    }

    @Test
    public void theSignInPageCodeIsExchangedAndTheNewerPolicyIsAccepted() throws Exception {
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        HomeActivity home = AppStart.toSignIn(clock);
        assertTrue(home.findViewById(R.id.login_button).isShown());
        home.findViewById(R.id.login_button).performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so each click is
        // checked against the one intent it started: its data must be the component's login URL,
        // then its register URL.
        assertEquals(component.getGcdmLoginUrl(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.login_register_button).performClick();
        assertEquals(component.getGcdmRegisterUrl(), shadowOf(home).getNextStartedActivity().getDataString());

        // The sign-in page sends the user back to the launcher with the code.
        HomeActivity back = AppStart.signedIn("code-1");
        // One-slot array so the await lambda can store the policy intent it finds.
        Intent[] policyIntent = new Intent[1];
        AppStart.await(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // Drains every intent started so far and keeps the policy screen's one; other
            // activities may be started first, so checking only the latest could miss it.
            for (Intent next; (next = shadowOf(back).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(PolicyAcceptanceActivity.class.getName())) policyIntent[0] = next;
            }
            return policyIntent[0] != null;
        });
        String stored = context.getSharedPreferences("BMW_PREFS", 0).getString("KEY_ACCESS_TOKEN", null);
        // The stored access-token value must not contain the raw token text from the token answer.
        assertFalse(stored.contains("access-1"));

        PolicyAcceptanceActivity policy = Robolectric.buildActivity(PolicyAcceptanceActivity.class, policyIntent[0]).setup().get();
        AppStart.await(() -> "Privacy notice".equals(((TextView) policy.findViewById(R.id.policy_title)).getText().toString()));
        // Made again by the system (a rotation), the policy screen still opens the policy's text.
        PolicyAcceptanceActivity again = Robolectric.buildActivity(PolicyAcceptanceActivity.class, policyIntent[0]).setup().recreate().get();
        again.findViewById(R.id.policy_link).performClick();
        AppStart.idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof TextDisplayFragment);
        // Dismissing the first policy screen accepts the policy: the sign-in handler then records
        // a consent list for G1, which the next await polls for.
        policy.findViewById(R.id.dismiss_button).performClick();
        AppStart.await(() -> signIn.consents("G1") != null);
        assertEquals("P1", signIn.consents("G1").get(0).getAsJsonObject().get("policyId").getAsString());
        // Accepting also fills the app's own consent manager, not only the server side.
        AppStart.await(() -> !component.getConsentManager().getConsents().isEmpty());
    }

    @Test
    public void theHomesAccountButtonOpensTheAccountWhereTheNameIsEditedAndLogOutClearsTheTokens() throws Exception {
        // The setUp server is replaced by one with the sample manual on the device; the same
        // handler objects, with their code and account already set, are mounted again on it.
        server.stop();
        server = SampleManual.install(context);
        server.handle("/gcdm/", signIn);
        server.handle("/privacy/", privacy);
        AppStart.toSignIn(clock);
        HomeActivity back = AppStart.signedIn("code-1");
        // The manual on the device whose vehicle the account lacks is offered for the account.
        AppStart.await(() -> { clock.advanceTimeBy(1, TimeUnit.SECONDS); return AppStart.shown(back) instanceof ManualListFragment; });
        View selection = AppStart.shown(back).requireView();
        // Exactly one vehicle is offered: the device's sample manual, which the account does not
        // yet have.
        AppStart.await(() -> ((RecyclerView) selection.findViewById(R.id.vehicle_list)).getChildCount() == 1);
        assertEquals(SampleManual.VIN, ((TextView) selection.findViewById(R.id.vehicle_selection_vin)).getText().toString());
        selection.findViewById(R.id.vehicle_selection_add).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(back) instanceof HomeFragment);
        // Adding it sends the VIN to the sign-in handler's customer record, which the test polls.
        AppStart.await(() -> signIn.customer().toString().contains(SampleManual.VIN));

        // Drops earlier started intents so the next one taken is the action button's.
        shadowOf(back).clearNextStartedActivities();
        FragmentHomeBinding homeView = DataBindingUtil.getBinding(AppStart.shown(back).requireView());
        homeView.actionButton.performClick();
        Intent accountIntent = shadowOf(back).getNextStartedActivity();
        assertEquals(AccountManagementActivity.class.getName(), accountIntent.getComponent().getClassName());
        AccountManagementActivity account = Robolectric.buildActivity(AccountManagementActivity.class, accountIntent).setup().get();
        TextView firstName = account.findViewById(R.id.first_name);
        AppStart.await(() -> "Ada".equals(firstName.getText().toString()));

        firstName.performClick();
        AppStart.idle();
        // Index 1: the edit dialog is expected as the second fragment in the manager's list, after
        // the screen's own.
        View dialog = ((DialogFragment) account.getSupportFragmentManager().getFragments().get(1)).requireView();
        EditText entry = dialog.findViewById(R.id.edit_dialog_entry);
        // A blank-only entry disables save; the next entry's surrounding spaces are trimmed, so
        // the name is shown and sent without them.
        entry.setText(" ");
        assertFalse(dialog.findViewById(R.id.edit_dialog_save).isEnabled());
        entry.setText(" Augusta ");
        dialog.findViewById(R.id.edit_dialog_save).performClick();
        AppStart.await(() -> "Augusta".equals(firstName.getText().toString()));
        assertEquals("Augusta", signIn.customer().get("firstName").getAsString());

        // Made again by the system (a rotation), the account screen still opens its settings.
        AccountManagementActivity again = Robolectric.buildActivity(AccountManagementActivity.class, accountIntent).setup().recreate().get();
        again.findViewById(R.id.settings).performClick();
        AppStart.idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof AccountManagementDestination);

        account.findViewById(R.id.logout).performClick();
        // Logout clears the tokens at once, before any wait, and then starts the launcher.
        assertFalse(DriversGuideApplication.Companion.getComponent(context).getAccessTokenStore().hasValidAccessToken());
        assertEquals(HomeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoginEventIsSentWhenTheSignInSucceedsOnly() throws Exception {
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        AnalyticsTracker tracker = component.getAnalyticsTracker();
        HomeActivity home = AppStart.toSignIn(clock);
        // the user's stored analytics choice: agreed
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(ToggleViewModel.KEY_ANALYTICS_OPT_IN, true).commit();
        // The login click is made with analytics opted in, so a missing event afterwards can only
        // come from the refused code.
        home.findViewById(R.id.login_button).performClick();
        // the sign-in page sends back a code the sign-in service refuses
        Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.sysalio.driversguide://gcdm/callback?code=code-0"))).setup().get();
        // Waits until the account view model stops loading, that is, until the refused code's
        // exchange has finished.
        AppStart.await(() -> !component.getAccountViewModel().getLoading().getValue());
        assertFalse(tracker.getEvents().stream().anyMatch(event -> event.getEventName().endsWith("general.login")));
        AppStart.signedIn("code-1");
        // Exactly one login event after code-1 succeeds: the refused attempt adds none, and the
        // success adds one, not two.
        AppStart.await(() -> tracker.getEvents().stream().filter(event -> event.getEventName().endsWith("general.login")).count() == 1);
    }
}
