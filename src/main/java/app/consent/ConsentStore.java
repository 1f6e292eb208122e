/*
 * Stores a policy record and a list of consents as Gson JSON strings in SharedPreferences and
 * keeps an in-memory copy of each. The constructor loads both at once. The save and clear methods
 * write to preferences and update the cached field in the same call. The getters can fall back to
 * rereading preferences.
 */
package app.consent;

import app.policy.ConsentRecord;
import app.privacy.PolicyRecord;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentStore {
    public static final Companion Companion = new Companion(null);
    private final Gson gson;
    private PolicyRecord policy;
    /**
     * Holds the list unwrapped from the stored ConsentRecord, or null when nothing has been saved.
     */
    private List consents;
    private final SharedPreferences preferences;

    public ConsentStore(SharedPreferences sharedPreferences, Gson gson) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.preferences = sharedPreferences;
        this.gson = gson;
        loadFromPrefs();
    }

    private final void loadFromPrefs() {
        // A missing key defaults to an empty string, which Gson parses to null, so a fresh install
        // leaves both fields null instead of failing.
        String policyJson = this.preferences.getString("KEY_PRIVACY_POLICY", "");
        String consentsJson = this.preferences.getString("KEY_CONSENTS", "");

        PolicyRecord policy = this.gson.fromJson(policyJson, PolicyRecord.class);
        ConsentRecord consents = this.gson.fromJson(consentsJson, ConsentRecord.class);
        this.policy = policy;
        this.consents = consents != null ? consents.getConsents() : null;
    }

    public final void savePolicy(PolicyRecord policyRecord) {
        Intrinsics.checkNotNullParameter(policyRecord, "policy");
        String policyJson = this.gson.toJson(policyRecord);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("KEY_PRIVACY_POLICY", policyJson);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later loadFromPrefs in this process sees the new value.
        editor.apply();
        this.policy = policyRecord;
    }

    public final void clearPolicy() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove("KEY_PRIVACY_POLICY");
        edit.apply();
        this.policy = null;
    }

    public final List getConsents() {
        List consents = this.consents;
        boolean isNotNull = consents != null;
        if (isNotNull) {
            loadFromPrefs();
        }
        List list = this.consents;
        return list;
    }

    public final PolicyRecord getPolicy() {
        PolicyRecord policy = this.policy;
        // Rereads preferences only while no policy is cached, so after clearPolicy this keeps
        // returning null until another save.
        if (policy == null) {
            loadFromPrefs();
        }
        return this.policy;
    }

    public final void saveConsents(List consents) {
        // The list is wrapped in a ConsentRecord so the stored JSON has the shape that
        // loadFromPrefs parses back.
        ConsentRecord consentRecord = new ConsentRecord(consents);
        String consentRecordJson = this.gson.toJson(consentRecord);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("KEY_CONSENTS", consentRecordJson);
        editor.apply();
        this.consents = consents;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }
}
