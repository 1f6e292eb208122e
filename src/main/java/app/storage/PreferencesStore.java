/*
 * Keeps small app settings in the default SharedPreferences: flags, the last viewed manual path, a
 * year-month stamp, and several string sets keyed by VIN or path. Every method fetches the default
 * preferences again from the stored Context and writes through apply, which updates memory at once
 * and saves to disk later. Set entries follow one pattern: read the current set, copy it into a
 * mutable set, change the copy and write it back, because Android forbids modifying the set that
 * getStringSet returns. Reparse versions are packed into a single set through VinSetKt.
 */
package app.storage;


import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class PreferencesStore {
    /**
     * Holds no state, and its private constructor means this is the only instance.
     */
    public static final Companion Companion = new Companion();
    private final Context context;
    /**
     * Formats only the year and month, so two stamps from the same month are equal strings, and
     * zero-padded fields make string order follow time order.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * Replaces the stored set as a whole; the callers here pass a fresh copy, never the set read
     * from preferences.
     */
    private final void savePendingUpdates(final Set pending) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putStringSet("pending_updates", pending);
        edit.apply();
    }

    private final void saveRecentUpdates(final Set recent) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putStringSet("recent_updates", recent);
        edit.apply();
    }

    public final void addPendingUpdate(final String vin) {
        // Adding a VIN that is already present leaves the set unchanged, but the set is still
        // written back.
        final Set mutableSet = CollectionsKt.toMutableSet(getPendingUpdates());
        mutableSet.add(vin);
        savePendingUpdates(CollectionsKt.toSet(mutableSet));
    }

    public final void addRecentUpdate(final String vin) {
        final Set mutableSet = CollectionsKt.toMutableSet(getRecentUpdates());
        mutableSet.add(vin);
        saveRecentUpdates(CollectionsKt.toSet(mutableSet));
    }

    /**
     * Writes an empty set rather than removing the key, so getRecentUpdates then returns that
     * stored empty set.
     */
    public final void clearRecentUpdates() {
        final Set mutableSet = CollectionsKt.toMutableSet(getRecentUpdates());
        mutableSet.clear();
        saveRecentUpdates(CollectionsKt.toSet(mutableSet));
    }

    /**
     * Never returns null. This getter defaults to a LinkedHashSet, while the other set getters
     * default to SetsKt.emptySet().
     */
    public final Set getInvalidCosy360ImagePaths() {
        // Passing the result through toSet gives the caller a new read-only set instead of the
        // instance held by SharedPreferences.
        final Set strs = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("invalid_cosy_360_image_paths", new LinkedHashSet());
        return strs != null ? CollectionsKt.toSet(strs) : SetsKt.emptySet();
    }

    /**
     * Returns the instance from getStringSet itself, so a caller must copy it before changing it,
     * as the add and remove methods here do.
     */
    public final Set getPendingUpdates() {
        final Set strs = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pending_updates", SetsKt.emptySet());
        return strs != null ? strs : SetsKt.emptySet();
    }

    public final Set getRecentUpdates() {
        final Set strs = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("recent_updates", SetsKt.emptySet());
        return strs != null ? strs : SetsKt.emptySet();
    }

    public final void removePendingUpdate(final String vin) {
        // Removing a VIN that is absent still writes back the unchanged set.
        final Set mutableSet = CollectionsKt.toMutableSet(getPendingUpdates());
        mutableSet.remove(vin);
        savePendingUpdates(CollectionsKt.toSet(mutableSet));
    }

    public final static class Companion {
        private Companion() {
        }
    }

    public final void setHasMigratedCosy360Metadata(final boolean value) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean("has_migrated_cosy_360_metadata", value);
        edit.apply();
    }

    public final boolean hasMigratedCosy360Metadata() {
        // False until setHasMigratedCosy360Metadata(true) has been called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_migrated_cosy_360_metadata", false);
    }

    public final void setShowIntroAnimation(final boolean value) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean("has_show_intro_animation", value);
        edit.apply();
    }

    public final boolean getShowIntroAnimation() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_show_intro_animation", false);
    }

    public final void removeInvalidCosy360ImagePath(final String path) {
        // Unlike the other set updates here, this writes the mutable copy itself without first
        // passing it through toSet.
        final Set mutableSet = CollectionsKt.toMutableSet(getInvalidCosy360ImagePaths());
        mutableSet.remove(path);
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putStringSet("invalid_cosy_360_image_paths", mutableSet);
        edit.apply();
    }

    public final void setGyroscopeEnabled(final boolean enabled) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean("gyroscope_enabled", enabled);
        edit.apply();
    }

    public final boolean isGyroscopeEnabled() {
        // Defaults to true, so the gyroscope counts as enabled until this is set to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("gyroscope_enabled", true);
    }

    public final void saveLastReparseVersion(final String version, final String vin) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to an empty set if getStringSet gives null, then copies the set before
        // VinSetKt replaces the entry for this VIN. For example, VIN ABC with version 5 leaves a
        // single entry, ABC::5, whatever was stored for ABC before.
        final Set strs = preferences.getStringSet("last_reparse_version", SetsKt.emptySet());
        final Set mutableSet = CollectionsKt.toMutableSet(strs != null ? strs : SetsKt.emptySet());
        VinSetKt.addReparseVersion(mutableSet, vin, version);
        final SharedPreferences prefs = preferences;
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet("last_reparse_version", CollectionsKt.toSet(mutableSet));
        edit.apply();
    }

    public final String getLastReparseVersion(final String vin) {
        // The result is null when no stored entry starts with the VIN; otherwise it is the text
        // after the separator.
        final Set stringSet = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("last_reparse_version", SetsKt.emptySet());
        Set strs = stringSet;
        if (strs == null) {
            strs = SetsKt.emptySet();
        }
        return VinSetKt.findReparseVersion(strs, vin);
    }

    public final void setLastViewedManual(final String path) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString("last_viewed_manual", path);
        edit.apply();
    }

    public final String getLastViewedManual() {
        // Null when no manual path has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("last_viewed_manual", null);
    }

    /**
     * Set once ManualStore has rewritten every stored manual in the current format.
     */
    public final void setManualsMigrated(final boolean migrated) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("manuals_migrated", migrated);
        edit.apply();
    }

    public final boolean isManualsMigrated() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("manuals_migrated", false);
    }

    public final boolean shouldShowAnalyticsPrompt() {
        // Defaults to true, and disableAnalyticsPrompt is the only method here that writes this
        // key, so once disabled the prompt stays off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_analytics_prompt", true);
    }

    public final void disableAnalyticsPrompt() {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean("show_analytics_prompt", false);
        edit.apply();
    }

    public final void setLastDateShown(final boolean clear) {
        String value;
        // With clear set, this stores the same value that isNewMonthSinceLastShown uses as its
        // default, so a cleared stamp acts as if none was saved; otherwise it stores the current
        // year and month.
        if (clear) {
            value = "";
        } else {
            value = dateFormat.format(new Date());
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString("last_date_shown", value);
        edit.apply();
    }

    public final boolean isNewMonthSinceLastShown() {
        final String currentDate = dateFormat.format(new Date());
        final String prevDate = PreferenceManager.getDefaultSharedPreferences(context).getString("last_date_shown", "");
        // True when the current year-month string sorts after the stored one. A call in the same
        // month as the stamp gives false, and any later month gives true.
        return prevDate != null && currentDate.compareTo(prevDate) > 0;
    }

    public PreferencesStore(final Context mContext) {
        context = mContext;
        // Uses the default locale, and the same format instance serves both writing the stamp and
        // comparing it.
        dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    }
}
