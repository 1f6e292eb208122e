/*
 * Drives the account view model's sign-in against a local server whose sign-in handler accepts one
 * code, then checks the tokens, the customer record and logout. Separately it checks the consent
 * rules for a privacy policy parsed with Gson. Each test starts a fresh server and fetches the
 * app's dependency component in setUp, and the server is stopped afterwards. Sign-in results are
 * awaited by polling the main looper, because the view model answers asynchronously.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import api.Resource;
import app.privacy.PolicyRecord;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;

import io.reactivex.observers.TestObserver;

import java.security.KeyStore;
import java.util.Collections;

import javax.crypto.KeyGenerator;

import com.sysalio.driversguide.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.LocalServer;
import stubs.SignInServiceHandler;

/**
 * Sign-in rules against the sign-in stand-in (the screens: ui.account.AccountFromStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A policy with one group of two entries, one purpose and two locales. The consent test
     * expects four consents from it, and makes a newer policy by swapping only the top-level
     * version number.
     */
    private static final String POLICY = "{policyId:'P1', version:3, revision:1, required:true, text:'<p>We keep your name.</p>',"
            + " header:{policyId:'H1', title:'Privacy notice', groups:[{entries:[{id:'E1'},{id:'E2'}],"
            + " purposes:[{purpose:{code:'ACCOUNT'}}], locales:[{language:{code:'en'}},{language:{code:'de'}}]}]}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SignInServiceHandler signIn = new SignInServiceHandler();
    private LocalServer server;
    private DriversGuideComponent component;

    @Before
    public void setUp() {
        server = LocalServer.startSampleFor(context);
        server.handle("/gcdm/", signIn);
        // Only this code is accepted, so the refusal test signs in with another code and gets no
        // tokens.
        signIn.acceptCode("code-1", "{access_token:'access-1', refresh_token:'refresh-1', expires_in:3600, id_token:'id-1'}");
        // The first name in the customer record is what the first test reads back after sign-in.
        signIn.setAccount("{gcid:'G1', active:true}", "{gcid:'G1', firstName:'Ada', lastName:'Lovelace', partnerCategory:'PERSON'}");
        component = DriversGuideApplication.Companion.getComponent(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInCodeIsExchangedTokensSurviveARestartEncryptedAndLogOutClearsThem() throws Exception {
        assertTrue(signIn("code-1").isSuccessful());
        assertEquals("Ada", component.getCustomerRepository().getCustomer().getFirstName());

        String stored = context.getSharedPreferences("BMW_PREFS", 0).getString("KEY_ACCESS_TOKEN", null);
        assertNotNull(stored);
        // The saved preference must not hold the plain access token, so a stored value that merely
        // copies it fails here.
        assertFalse(stored.contains("access-1"));
        // A new token store over the same key store reads only what the first one persisted, as
        // after a restart.
        AccessTokenStore restarted = newTokenStore();
        assertTrue(restarted.hasValidAccessToken());
        assertEquals("access-1", restarted.getAccessToken());
        assertEquals("refresh-1", restarted.getRefreshToken());

        component.getAccountViewModel().logout();
        assertFalse(newTokenStore().hasValidAccessToken());
        // After logout the store answers with this fixed string instead of a token.
        assertEquals("Error", newTokenStore().getAccessToken());
        assertNull(component.getCustomerRepository().getCustomer());
    }

    @Test
    public void aCodeTheServiceRefusesFailsTheSignInAndKeepsNoTokens() throws Exception {
        assertFalse(signIn("code-2").isSuccessful());
        assertFalse(component.getAccessTokenStore().hasValidAccessToken());
        assertNull(component.getCustomerRepository().getCustomer());
    }

    @Test
    public void consentIsNeededUnlessTheStoredOneIsForThisPolicyAtItsVersion() {
        PolicyRecord policy = new com.google.gson.Gson().fromJson(POLICY, PolicyRecord.class);
        java.util.List consents = component.getConsentManager().buildConsents(policy);
        assertEquals(4, consents.size());
        // Consents built from this very policy are current. An empty list, or a policy whose
        // version went from 3 to 4, needs new consent.
        assertFalse(ConsentManager.companion.needsConsent(consents, policy));
        assertTrue(ConsentManager.companion.needsConsent(Collections.emptyList(), policy));
        PolicyRecord newer = new com.google.gson.Gson().fromJson(POLICY.replace("version:3", "version:4"), PolicyRecord.class);
        assertTrue(ConsentManager.companion.needsConsent(consents, newer));
    }

    @Test
    public void aPolicyWithoutGroupsGivesNoConsents() {
        PolicyRecord policy = new com.google.gson.Gson().fromJson(
                "{policyId:'P2', version:1, revision:1, required:true, header:{policyId:'H2', title:'Privacy notice', groups:[]}}", PolicyRecord.class);
        assertTrue(component.getConsentManager().buildConsents(policy).isEmpty());
    }

    private Resource<Void> signIn(String code) throws InterruptedException {
        AccountViewModel accountViewModel = component.getAccountViewModel();
        // The observer is attached before signIn, so a state emitted in answer to the call is not
        // missed; only the first value is returned.
        TestObserver<Resource<Void>> state = accountViewModel.getSignInState().test();
        accountViewModel.signIn(code);
        // await idles the main looper in 20 ms steps and sleeps as long between them, for at most
        // 500 rounds, then asserts the condition, so a sign-in that never answers fails the test.
        AppStart.await(() -> state.valueCount() > 0);
        return state.values().get(0);
    }

    private AccessTokenStore newTokenStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return new AccessTokenStore(context, keyStore, KeyGenerator.getInstance("AES", "AndroidKeyStore"));
    }

    // Answers arrive on the network threads and reach the app through the main looper.
}
