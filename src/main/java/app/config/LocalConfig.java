package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.guide.ConfigProvider;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's remote configuration as a plain local setting: the string values kept in the
 * "remote_config" preferences, each given as a ConfigValue (a value in braces as a JSONObject,
 * others as the string), e.g. minRequiredAppVersionAndroid = {"bmw": "3.0.0", "mini": "3.0.0"}.
 */
public final class LocalConfig implements ConfigProvider {
  public static final String PREFS_NAME = "remote_config";

  private final Subject<Map<String, ConfigValue>> config;

  public LocalConfig(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Map<String, ConfigValue> values = new HashMap<>();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      values.put(entry.getKey(), new ConfigValue(parse(String.valueOf(entry.getValue()))));
    }
    config = BehaviorSubject.createDefault(values);
  }

  private static Object parse(String value) {
    if (value.trim().startsWith("{")) {
      try {
        return new JSONObject(value);
      } catch (JSONException e) {
        return value;
      }
    }
    return value;
  }

  @Override
  public Subject<Map<String, ConfigValue>> getConfig() {
    return config;
  }
}
