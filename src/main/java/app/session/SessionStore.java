package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.brand.GcdmHub;
import app.guide.EndpointResolver;
import app.support.GcdmConfig.GcdmConfigHelper.ClientId;

import java.nio.charset.StandardCharsets;

/**
 * The session settings kept across starts: the backend environment, the account market, the
 * account locale override, whether the next content update is forced, whether the minimum-version
 * check is active, and the backend override (a base URL such as "http://127.0.0.1:43210" that
 * replaces "https://host" in every backend URL the code builds; null keeps the code's own hosts).
 */
public class SessionStore {
    public static final Companion companion = new Companion();

    private static final String PREFS = "SESSION_PREFS";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_MARKET = "market";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_FORCE_CONTENT_UPDATE = "force_content_update";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_BACKEND_OVERRIDE = "backend_override";

    private final SharedPreferences prefs;

    /** The account market a session can pin; KEY_DEFAULT leaves the choice to the app's region. */
    public enum Market {
        KEY_DEFAULT,
        KEY_US,
        KEY_CN,
        KEY_ROW
    }

    public SessionStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, 0);
    }

    public EndpointResolver.Environment getEnvironment() {
        return EndpointResolver.Environment.valueOf(prefs.getString(KEY_ENVIRONMENT, EndpointResolver.Environment.KEY_DEFAULT.name()));
    }

    public Market getMarket() {
        return Market.valueOf(prefs.getString(KEY_MARKET, Market.KEY_DEFAULT.name()));
    }

    /** The account locale override, "" when none is set. */
    public String getLocale() {
        return prefs.getString(KEY_LOCALE, "");
    }

    public boolean isForceContentUpdate() {
        return prefs.getBoolean(KEY_FORCE_CONTENT_UPDATE, false);
    }

    public void setForceContentUpdate(boolean force) {
        prefs.edit().putBoolean(KEY_FORCE_CONTENT_UPDATE, force).apply();
    }

    /** Whether the minimum-version check runs for this session; it does unless turned off. */
    public boolean isActive() {
        return prefs.getBoolean(KEY_ACTIVE, true);
    }

    public String getBackendOverride() {
        return prefs.getString(KEY_BACKEND_OVERRIDE, null);
    }

    public void setBackendOverride(String baseUrl) {
        prefs.edit().putString(KEY_BACKEND_OVERRIDE, baseUrl).apply();
    }

    /**
     * The url with its "scheme://host" replaced by the store's backend override, keeping the path
     * after it; the url unchanged when there is no store or no override.
     */
    public static String applyBackendOverride(SessionStore sessionStore, String url) {
        String base = sessionStore != null ? sessionStore.getBackendOverride() : null;
        if (base == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? base : base + url.substring(path);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * "clientId:clientSecret" of the account client for this environment and hub, Base64
         * encoded for a Basic authorization header. The client is chosen as GcdmConfig.getClientId
         * chooses it.
         */
        public final String basicCredentials(EndpointResolver.Environment environment, GcdmHub gcdmHub) {
            String credentials;
            if (gcdmHub == GcdmHub.NorthAmerica.INSTANCE) {
                credentials = ClientId.NA.getId() + ":YOUR_NA_CLIENT_SECRET";
            } else if (gcdmHub == GcdmHub.RestOfWorld.INSTANCE) {
                credentials = environment.isProduction()
                        ? ClientId.EMEA_PROD.getId() + ":YOUR_EMEA_PROD_CLIENT_SECRET"
                        : ClientId.EMEA_INT.getId() + ":YOUR_EMEA_INT_CLIENT_SECRET";
            } else {
                credentials = ":";
            }
            return Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
    }
}
