package app.brand;


import kotlin.jvm.internal.Intrinsics;
import java.util.Locale;

import config.BrandConfig;

/**
 * Resolves language strings based on locale and brand configuration.
 */
public final class LocaleTranslations {
    public static final LocaleTranslations instance = new LocaleTranslations();

    private LocaleTranslations() {
    }

    /**
     * Resolves the language string for the given locale and the current brand.
     */
    public final String localize(Locale locale) {
        // Only the locale's language code is passed along, together with the panorama derived from
        // the same locale and the current brand.
        Intrinsics.checkNotNullParameter(locale, "locale");
        var panorama = PanoramaLayoutManager.companion.fromLocale(locale);
        var brand = BrandConfig.getBrandInfo();
        var language = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        return new LanguageResolver(panorama, brand, language).resolve();
    }

}
