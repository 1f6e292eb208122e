package app.brand;

import com.sysalio.driversguidecore.model.data.Brand;

import java.util.Locale;

import config.BrandConfig;
import kotlin.jvm.internal.Intrinsics;

/**
 * The market, language and brand a customer account is kept under, read from a locale and the
 * app's brand.
 */
public final class BrandContext {
    private final Locale locale;

    public BrandContext(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        this.locale = locale;
    }

    /**
     * The market of the locale's country, or null when the app knows no market there.
     */
    public final MarketInfo getMarket() {
        return MarketInfo.Companion.findByLocale(this.locale);
    }

    /**
     * The locale's language, or null when it names none.
     */
    public final String getLanguage() {
        String language = this.locale.getLanguage();
        return language.isEmpty() ? null : language;
    }

    public final Brand getBrand() {
        return BrandConfig.getCurrentBrand();
    }
}
