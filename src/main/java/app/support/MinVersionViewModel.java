/*
 * Decides whether the installed app is below a remotely configured minimum version and publishes
 * the answer through LiveData. onRemoteValues receives the config map and skips the check for
 * China builds or an inactive session. Otherwise it pulls a per-region version string out of a
 * JSON config entry and passes it to checkVersion. checkVersion compares that string with the
 * version from versionProvider and posts the result.
 */
package app.support;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import java.util.Map;

import org.json.JSONObject;

import app.config.ConfigValue;
import logging.Logger;
import app.session.SessionStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MinVersionViewModel {
    public static final Companion companion = new Companion(null);
    /**
     * Version reported when no getter is supplied; ReparseChecker writes the same literal.
     */
    private static final String currentAppVersion = "2.9.3";
    private final LiveData updateRequired;
    private final Function0 versionProvider;
    private final SessionStore session;
    private final MutableLiveData updateRequiredMutable;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Bit 2 of mask marks the second argument as omitted, in which case the getter falls back to
     * currentAppVersion. session is passed through either way and may be null.
     */
    public /* synthetic */ MinVersionViewModel(SessionStore session, Function0 appVersionGetter, int mask, DefaultConstructorMarker marker) {
        this(session, (mask & 2) != 0 ? (Function0)() -> {
            return currentAppVersion;
        } : appVersionGetter);
    }

    public MinVersionViewModel(SessionStore session, Function0 appVersionGetter) {
        Intrinsics.checkNotNullParameter(appVersionGetter, "appVersionGetter");
        this.session = session;
        this.versionProvider = appVersionGetter;
        this.updateRequiredMutable = new MutableLiveData(Boolean.FALSE);
        // Same object as updateRequiredMutable, exposed under the read-only LiveData type so that
        // only this class posts values. It reads false until a check runs.
        this.updateRequired = this.updateRequiredMutable;
    }

    private final void checkVersion(String minVersion) {
        Logger.appLogger.info("App version check. Min:" + minVersion + " | Current:" + this.versionProvider.invoke());
        boolean isOlderThan = VersionUtilsKt.isOlderThan((String)this.versionProvider.invoke(), minVersion);
        // postValue hands the update to the main thread, so this may run on a background thread;
        // observers see the value later, not at once.
        this.updateRequiredMutable.postValue(isOlderThan);
    }

    private final boolean isCheckSkipped() {
        SessionStore currentSession;
        if (AppEnvironment.companion.isChina()) {
            return true;
        }
        currentSession = this.session;
        // A null session does not skip the check; only a present session that reports inactive
        // does.
        return currentSession != null && !currentSession.isActive();
    }

    public final LiveData getUpdateRequired() {
        return this.updateRequired;
    }

    public final void onRemoteValues(Map values) {
        String brandKey;
        Intrinsics.checkNotNullParameter(values, "values");
        if (isCheckSkipped()) {
            return;
        }
        ConfigValue configValue = (ConfigValue)values.get("minRequiredAppVersionAndroid");
        // A missing key, a null value or any value that is not a JSONObject ends the check
        // silently and leaves updateRequired unchanged.
        Object raw = (configValue != null ? configValue.value : null);
        JSONObject json = raw instanceof JSONObject ? (JSONObject)raw : null;
        if (json == null) {
            return;
        }
        // Outside EMEA the check runs only when isDebug is true, and then it reads the other brand
        // key.
        if (AppEnvironment.companion.isEmea()) {
            brandKey = "bmw";
        } else {
            if (!AppEnvironment.companion.isDebug()) {
                return;
            }
            brandKey = "mini";
        }
        // A missing key falls back to "1" as the minimum version.
        String minVersion = json.optString(brandKey, "1");
        Intrinsics.checkNotNull(minVersion);
        checkVersion(minVersion);
    }
}
