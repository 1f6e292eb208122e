/*
 * Holds the analytics opt-in for data binding. The constructor reads the stored choice from the
 * default shared preferences and parses the consent text as HTML. The view toggles checked, and
 * save writes checked back under KEY_ANALYTICS_OPT_IN.
 */
package app.ui.toggle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.preference.PreferenceManager;

import com.sysalio.driversguide.R;

/**
 * The usage-analytics opt-in: the consent text, the user's choice (off until given) and whether
 * the choice can be confirmed. save() keeps the choice in the app's preferences.
 */
public final class ToggleViewModel extends BaseObservable {
  public static final String KEY_ANALYTICS_OPT_IN = "analytics_opt_in";

  private final SharedPreferences preferences;
  private final ObservableField<Spanned> text;
  private final ObservableBoolean checked;
  /**
   * Starts true, and this class does not change it.
   */
  private final ObservableBoolean enabled = new ObservableBoolean(true);

  public ToggleViewModel(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    text = new ObservableField<>(HtmlCompat.fromHtml(context.getString(R.string.analytics_opt_in_text),
        HtmlCompat.FROM_HTML_MODE_LEGACY));
    // A missing key reads as false, so on a first run the switch is shown off.
    checked = new ObservableBoolean(preferences.getBoolean(KEY_ANALYTICS_OPT_IN, false));
  }

  public ObservableField<Spanned> getText() {
    return text;
  }

  public ObservableBoolean getChecked() {
    return checked;
  }

  public ObservableBoolean getEnabled() {
    return enabled;
  }

  public void save() {
    // apply writes to disk in the background, while the in-memory preferences hold the new value
    // at once.
    preferences.edit().putBoolean(KEY_ANALYTICS_OPT_IN, checked.get()).apply();
  }
}
