package app.config;

/**
 * One value of the app's remote configuration, which here is a plain local setting: the parsed
 * value (a String, a number, a Boolean or a JSONObject) as its readers cast it.
 */
public final class ConfigValue {
  public final Object value;

  public ConfigValue(final Object value) {
    this.value = value;
  }
}
