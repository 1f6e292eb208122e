/*
 * Checks three pieces of settings logic: how a backend override rewrites the endpoint URLs, when
 * the minimum-version view model requires an update, and how the customer portal link is built.
 * The URL checks read the app component's session store. The version check feeds remote config
 * values straight into the view model.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.brand.BrandStringsKt;
import app.config.ConfigValue;
import app.guide.EndpointResolver;
import app.session.SessionStore;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguidecore.model.data.Brand;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreSettingsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void backendOverrideReplacesTheHostAndKeepsThePath() {
    SessionStore store = DriversGuideApplication.Companion.getComponent(context).getSessionStore();
    assertEquals("https://manual-prod.example/bamobile/manual/v1.3/", EndpointResolver.INSTANCE.getManualUrl(store));

    // Scheme, host and port come from the override, while each endpoint keeps its own path; the
    // sign-in base becomes the bare root with a trailing slash.
    store.setBackendOverride("http://127.0.0.1:43210");
    assertEquals("http://127.0.0.1:43210/bamobile/manual/v1.3/", EndpointResolver.INSTANCE.getManualUrl(store));
    assertEquals("http://127.0.0.1:43210/vurs/graphql", EndpointResolver.INSTANCE.getGraphqlUrl(store));
    assertEquals("http://127.0.0.1:43210/", GcdmConfig.helper.resolveUrl(store));
  }

  @Test
  public void updateIsRequiredOnlyWhenTheRemoteMinimumIsAboveTheAppVersion() throws Exception {
    // The lambda supplies the app's version; the remote minimum is keyed by brand inside a JSON
    // object.
    MinVersionViewModel older = new MinVersionViewModel(null, () -> "2.9.3");
    older.onRemoteValues(Collections.singletonMap("minRequiredAppVersionAndroid", new ConfigValue(new JSONObject("{\"bmw\":\"3.0.0\"}"))));
    MinVersionViewModel current = new MinVersionViewModel(null, () -> "3.0.0");
    current.onRemoteValues(Collections.singletonMap("minRequiredAppVersionAndroid", new ConfigValue(new JSONObject("{\"bmw\":\"3.0.0\"}"))));
    // The results are read only after the main looper runs, so values delivered through it are in
    // place.
    shadowOf(Looper.getMainLooper()).idle();

    // 2.9.3 is below 3.0.0, so an update is required; an equal version is not below the minimum,
    // so none is.
    assertEquals(Boolean.TRUE, older.getUpdateRequired().getValue());
    assertEquals(Boolean.FALSE, current.getUpdateRequired().getValue());
  }

  @Test
  public void portalLinkIsBuiltForAVinAndRefusedForADemoVin() {
    // The locale fr-CH becomes the lower-case path part fr-ch, followed by the VIN and a tracking
    // query.
    assertEquals("https://portal.vendor.example/fr-ch/bmw/public/videos/WBA00000000000001?tl=TRACKING_ID",
        CustomerPortalUrls.instance.buildPortalUrl(new Locale("fr", "CH"), Brand.BMW, "WBA00000000000001", context));

    String demoVin = context.getString(BrandStringsKt.getBrandTitleResIdDefault(Brand.BMW, null, 2, null));
    assertNull(CustomerPortalUrls.instance.buildPortalUrl(Locale.GERMANY, Brand.BMW, demoVin, context));
  }
}
