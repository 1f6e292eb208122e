/*
 * Turns a brand, a locale or a metadata error into display text or a string resource id. The
 * public text methods resolve an id, either from a private `get…ResId` lookup that switches on the
 * brand constant and often on the `Country` found from the locale, or by looking up a resource
 * name at run time with `getIdentifier`. They then format it with `Context.getString`, sometimes
 * filling in the brand label or name. Each `$default` variant substitutes
 * `BrandConfig.defaultBrand` and `Locale.getDefault()` for masked arguments before delegating. An
 * id of 0 stands for "no text", and the optional-text methods map it to an empty string instead of
 * calling `getString`.
 */
package app.support;

import android.content.Context;

import app.brand.BrandStringsKt;
import app.brand.BrandSpelling;
import app.brand.Country;

import com.sysalio.driversguidecore.model.data.Brand;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;

import config.BrandConfig;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import kotlin.text.StringsKt;

/**
 * Brand- and country-specific texts. The methods ending in {@code $default} use the default brand
 * and the default locale for every argument whose bit is set in {@code mask}.
 */
public abstract class BrandStrings {
    /**
     * Builds the suffix from the locale's country code lowercased with `Locale.ROOT`, so the
     * result does not depend on the device language; for example, a locale with country "US" gives
     * "_us", and a locale with no country gives just "_".
     */
    private static final String getLocaleSuffix(Locale locale) {
        String country = locale.getCountry();
        String lowerCase = country.toLowerCase(Locale.ROOT);
        return "_" + lowerCase;
    }

    /**
     * Formats one template with two arguments: the brand label, and the brand summary for this
     * brand in the default locale, because mask 4 replaces only the locale argument.
     */
    public static final String getBrandDescription(Context context, Brand brand) {
        String string = context.getString(2131886459, getBrandLabel(context, brand),
                getBrandSummary$default(context, brand, null, 4, null));
        return string;
    }

    /**
     * Bit 2 is the brand's position after `context` (bit 1), so a mask of 2 replaces only the
     * brand with `BrandConfig.defaultBrand`.
     */
    public static String getBrandDescription$default(Context context, Brand brand, int mask, Object unused) {
        return getBrandDescription(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand);
    }

    /**
     * Looks the country up by the locale's country code and returns whatever
     * `CountryUtils.supportEmail` gives for that country and the brand.
     */
    public static final String getBrandForCountry(Brand brand, Locale locale) {
        Country.Companion companion = Country.companion;
        String country = locale.getCountry();
        return CountryUtils.supportEmail(companion.findByCountryCode(country), brand);
    }

    /**
     * This method has no `context` parameter, so the bits shift: bit 1 is the brand and bit 2 the
     * locale, and a mask of 3 defaults both.
     */
    public static String getBrandForCountry$default(Brand brand, Locale locale, int mask, Object unused) {
        return getBrandForCountry((mask & 1) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 2) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * The footer id depends on the brand and, for the last two brand constants, on whether the
     * locale's country is the United States.
     */
    public static final String getBrandFooter(Context context, Brand brand, Locale locale) {
        String string = context.getString(getBrandFooterResId(brand, locale));
        return string;
    }

    public static String getBrandFooter$default(Context context, Brand brand, Locale locale, int mask, Object unused) {
        return getBrandFooter(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Formats a single template with the brand label as its only argument.
     */
    public static final String getBrandHeading(Context context, Brand brand) {
        String string = context.getString(2131886110, getBrandLabel(context, brand));
        return string;
    }

    public static String getBrandHeading$default(Context context, Brand brand, int mask, Object unused) {
        return getBrandHeading(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand);
    }

    /**
     * The label comes from one of two ids, one for each brand group, so every brand in a group
     * shares the same label.
     */
    public static final String getBrandLabel(Context context, Brand brand) {
        String string = context.getString(getBrandLabelResId(brand));
        return string;
    }

    public static final String getBrandName(Context context, Brand brand) {
        String string = context.getString(getBrandNameResId(brand));
        return string;
    }

    public static String getBrandName$default(Context context, Brand brand, int mask, Object unused) {
        return getBrandName(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand);
    }

    /**
     * `getBrandNoteResId` returns 0 outside the United States, and that 0 becomes an empty string
     * here rather than being passed to `getString`.
     */
    public static final String getBrandNoteText(Context context, Brand brand, Locale locale) {
        int brandNoteResId = getBrandNoteResId(brand, locale);
        String text;
        if (brandNoteResId == 0) {
            text = "";
        } else {
            text = context.getString(brandNoteResId);
        }
        return text;
    }

    public static String getBrandNoteText$default(Context context, Brand brand, Locale locale, int mask, Object unused) {
        return getBrandNoteText(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Mask 6 sets bits 2 and 4, so both the brand and the locale are defaulted and the `null`
     * arguments are never read.
     */
    public static final String getDefaultBrandNoteText(Context context) {
        return getBrandNoteText$default(context, null, null, 6, null);
    }

    public static final String getBrandSubtitle(Context context, Brand brand) {
        String string = context.getString(2131886148, getBrandLabel(context, brand));
        return string;
    }

    public static String getBrandSubtitle$default(Context context, Brand brand, int mask, Object unused) {
        return getBrandSubtitle(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand);
    }

    public static final String getBrandSummary(Context context, Brand brand, Locale locale) {
        String string = context.getString(getBrandSummaryResId(brand, locale));
        return string;
    }

    public static String getBrandSummary$default(Context context, Brand brand, Locale locale, int mask, Object unused) {
        return getBrandSummary(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Fills a template with the short brand name and the full brand name from `BrandStringsKt`;
     * mask 4 there defaults that call's third argument.
     */
    public static final String getBrandTitle(Context context, Brand brand) {
        String string = context.getString(2131886544, BrandStringsKt.getShortBrandNameFor(context, brand),
                BrandStringsKt.getBrandNameForDefault(context, brand, null, 4, null));
        return string;
    }

    /**
     * Mask 6 defaults both brand and locale, so this is the disclaimer for
     * `BrandConfig.defaultBrand` in `Locale.getDefault()`.
     */
    public static final String getDefaultDisclaimerText(Context context) {
        return getDisclaimerText$default(context, null, null, 6, null);
    }

    public static final String getDefaultSupportedCarContent(Context context) {
        return getSupportedCarContent$default(context, null, null, 6, null);
    }

    /**
     * The resource is chosen by name at run time, so renaming a `start_disclaimer_content_*`
     * string resource breaks this method without any build error; `getIdentifier` returns 0 and
     * `getString(0)` throws.
     */
    public static final String getDisclaimerText(Context context, Brand brand, Locale locale) {
        Country country = Country.companion.fromLocale(locale);
        String string;
        switch (country) {
            case UNITED_STATES:
                // Switching on a `null` brand throws `NullPointerException`, and any constant not
                // listed ends in `NoWhenBranchMatchedException`.
                switch (brand) {
                    case BMW:
                    case BMWM:
                    case BMWi:
                        // The first three brand constants get three format arguments (short name,
                        // localized brand name, brand name), so their template must use three
                        // placeholders.
                        string = context.getString(context.getResources()
                                .getIdentifier("start_disclaimer_content_bmw_us", "string", context.getPackageName()),
                                BrandStringsKt.getShortBrandNameFor(context, brand),
                                BrandStringsKt.getBrandNameFor(context, brand, locale), getBrandName(context, brand));
                        return string;
                    case MINI:
                    case JCW:
                        // The last two brand constants pass only the short and localized names, so
                        // their template takes two placeholders rather than three.
                        string = context.getString(context.getResources()
                                .getIdentifier("start_disclaimer_content_mini_us", "string", context.getPackageName()),
                                BrandStringsKt.getShortBrandNameFor(context, brand),
                                BrandStringsKt.getBrandNameFor(context, brand, locale));
                        return string;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            default:
                // Every country other than the United States uses the rest-of-world key, with the
                // same three arguments as the first brand group.
                string = context.getString(context.getResources()
                        .getIdentifier("start_disclaimer_content_row", "string", context.getPackageName()),
                        BrandStringsKt.getShortBrandNameFor(context, brand),
                        BrandStringsKt.getBrandNameFor(context, brand, locale), getBrandName(context, brand));
                break;
        }
        return string;
    }

    public static String getDisclaimerText$default(Context context, Brand brand, Locale locale, int mask, Object unused) {
        return getDisclaimerText(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Groups the metadata error types onto a small set of messages; several types, such as all the
     * missing-attribute XML errors, deliberately map to the same resource.
     */
    public static final String getMetadataErrorMessage(Context context, MetadataException metadataException) {
        MetadataException.MetadataErrorType errorType = metadataException.getErrorType();
        String string;
        switch (errorType) {
            case ERROR_XML_EXCEPTION:
            case ERROR_MISSING_STATUS_ATTRIBUTE_XML:
            case ERROR_MISSING_VEHICLE_BRAND_ATTRIBUTE_XML:
            case ERROR_MISSING_VEHICLE_DERIVATIVE_ATTRIBUTE_XML:
            case ERROR_MISSING_MANUAL_LOCALE_ATTRIBUTE_XML:
            case ERROR_MISSING_MANUAL_LAST_UPDATE_ATTRIBUTE_XML:
            case ERROR_MISSING_PACKAGE_TYPE_ATTRIBUTE_XML:
            case ERROR_MISSING_PACKAGE_URL_ATTRIBUTE_XML:
            case ERROR_MISSING_PDF_DOCTYPE_ATTRIBUTE_XML:
            case ERROR_MISSING_PDF_SIZE_ATTRIBUTE_XML:
            case ERROR_MISSING_PDF_UNIT_ATTRIBUTE_XML:
                // The XML parsing and missing-attribute errors share this id with `ERROR_DOWNLOAD`
                // further down, so changing this text changes both.
                string = context.getString(2131886537);
                break;
            case ERROR_VEHICLE_NOT_FOUND:
            case ERROR_MANUAL_NOT_FOUND:
            case ERROR_NO_MANUAL_FOUND:
                // The not-found errors use a template filled with the brand name; the
                // brand-mismatch fallback below reuses the same id.
                string = BrandStringsKt.getFormattedWithBrandName(context, 2131886542);
                break;
            case ERROR_WRONG_VIN_FORMAT:
                string = context.getString(2131886543);
                break;
            case ERROR_MISSING_PARAMETER_VIN:
            case ERROR_SERVICE_NOT_AVAILABLE:
            case ERROR_UNSUPPORTED_INTERFACE_VERSION:
            case ERROR_UNKNOWN:
                string = context.getString(2131886541);
                break;
            case ERROR_BRAND_MISMATCH:
            // These two cases return directly from inside the block rather than breaking to the
            // shared `return` at the end.
            case ERROR_UNKNOWN_BRAND: {
                Brand brand = metadataException.getBrand();
                String message;
                // When the exception carries a brand, the message is that brand's title; a `null`
                // brand falls through to the generic not-found text below.
                if (brand != null) {
                    message = getBrandTitle(context, brand);
                    if (message != null) {
                        return message;
                    }
                }
                message = BrandStringsKt.getFormattedWithBrandName(context, 2131886542);
                return message;
            }
            case ERROR_INTERNET_CONNECTION:
                string = context.getString(2131886538);
                break;
            case ERROR_DOWNLOAD:
                string = context.getString(2131886537);
                break;
            case ERROR_BACKEND_FAILURE:
                // `getFormattedWithBrandNames` (plural) fills this template with more than one
                // brand name, unlike the not-found text above.
                string = BrandStringsKt.getFormattedWithBrandNames(context, 2131886587);
                break;
            default:
                // Error types without an explicit case get the same id as the unknown and
                // service-unavailable group.
                string = context.getString(2131886541);
                break;
        }
        return string;
    }

    /**
     * Chooses the disclaimer id from the country: the United States, Canada and China each have
     * their own, and every other country shares one id.
     */
    public static final int getDisclaimerResId(Brand brand, Locale locale) {
        Country country = Country.companion.fromLocale(locale);
        int resId;
        switch (country) {
            case UNITED_STATES:
                resId = 2131886446;
                break;
            case CANADA:
                // Within Canada, only the exact constant `Brand.MINI` gets the alternative id;
                // every other brand, including the other constant in its group, gets the general
                // Canada id.
                resId = brand == Brand.MINI ? 2131886443 : 2131886441;
                break;
            case CHINA:
                resId = 2131886442;
                break;
            default:
                resId = 2131886444;
                break;
        }
        return resId;
    }

    public static int getDisclaimerResId$default(Brand brand, Locale locale, int mask, Object unused) {
        return getDisclaimerResId((mask & 1) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 2) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Returns "" whenever `getOptionalBrandTextResId` yields 0, for example for the third brand
     * constant in any country or for the last two in China.
     */
    public static final String getOptionalBrandText(Context context, Brand brand, Locale locale) {
        int optionalBrandTextResId = getOptionalBrandTextResId(brand, locale);
        String text;
        if (optionalBrandTextResId == 0) {
            text = "";
        } else {
            text = context.getString(optionalBrandTextResId);
        }
        return text;
    }

    public static String getOptionalBrandText$default(Context context, Brand brand, Locale locale, int mask, Object unused) {
        return getOptionalBrandText(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Warnings exist only for the United States; elsewhere the id is 0 and the result is an empty
     * string.
     */
    public static final String getOptionalWarningText(Context context, Brand brand, Locale locale) {
        int brandWarningResId = getBrandWarningResId(brand, locale);
        String text;
        if (brandWarningResId == 0) {
            text = "";
        } else {
            text = context.getString(brandWarningResId);
        }
        return text;
    }

    public static String getOptionalWarningText$default(Context context, Brand brand, Locale locale, int mask, Object unused) {
        return getOptionalWarningText(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Builds a resource name from the brand's URL value and looks it up at run time; checked
     * exceptions are rethrown unchecked through `sneakyThrow`.
     */
    public static final String getSupportedCarContent(Context context, Brand brand, Locale locale) {
        try {
            // In the China environment the locale is ignored and there is no fallback; if the
            // `_cn_specific` key is missing, `getIdentifier` returns 0 and `getString(0)` throws.
            if (AppEnvironment.companion.isChina()) {
                String key = "start_disclaimer_supported_car_content" + brand.getUrlValue() + "_cn_specific";
                String string = context.getString(context.getResources()
                        .getIdentifier(key, "string", context.getPackageName()));
                return string;
            }
            String keyPrefix = "start_disclaimer_supported_car_content" + brand.getUrlValue();
            // For example, a German locale tries `<prefix>_de` first and then `<prefix>_row`; the
            // country-specific key wins whenever it exists.
            String localizedKey = keyPrefix + getLocaleSuffix(locale);
            String fallbackKey = keyPrefix + "_row";
            // Prefer the country-specific text, fall back to the rest-of-world text.
            int identifier = context.getResources().getIdentifier(localizedKey, "string", context.getPackageName());
            if (identifier == 0) {
                identifier = context.getResources().getIdentifier(fallbackKey, "string", context.getPackageName());
            }
            // Only the fallback key appears in the message, because reaching this point means the
            // localized key was already missing too.
            if (identifier == 0) {
                throw new Exception("Could not find string with key " + fallbackKey);
            }
            String string = context.getString(identifier);
            return string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String getSupportedCarContent$default(Context context, Brand brand, Locale locale, int mask, Object unused) {
        return getSupportedCarContent(context, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand,
                (mask & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Mask 2 in the `BrandStringsKt` call defaults its brand argument, so the template always gets
     * the default brand's short name.
     */
    public static final String formatWithShortBrandName(Context context, int resId) {
        String string = context.getString(resId, BrandStringsKt.getShortBrandNameForDefault(context, null, 2, null));
        return string;
    }

    /**
     * Same pattern as above, but fills in the default brand's full name via `getBrandName$default`
     * with mask 2.
     */
    public static final String formatWithBrandName(Context context, int resId) {
        String string = context.getString(resId, getBrandName$default(context, null, 2, null));
        return string;
    }

    /**
     * The first brand group keeps the text as given, while the last two constants upper-case it
     * using the default locale's casing rules.
     */
    public static final String toBrandUpperCase(String string, Brand brand) {
        switch (brand) {
            case BMW:
            case BMWM:
            case BMWi:
                break;
            case MINI:
            case JCW: {
                Locale locale = Locale.getDefault();
                string = string.toUpperCase(locale);
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
        return string;
    }

    public static String toBrandUpperCase$default(String string, Brand brand, int mask, Object unused) {
        return toBrandUpperCase(string, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand);
    }

    /**
     * Dispatches to the spelling rules for the brand group; the first group goes through
     * `BrandSpelling.INSTANCE` and the second through a static call.
     */
    public static final String applyBrandSpelling(String str, Brand brand) {
        String result;
        switch (brand) {
            case BMW:
            case BMWM:
            case BMWi:
                result = BrandSpelling.INSTANCE.applyBmwSpelling(str);
                break;
            case MINI:
            case JCW:
                result = BrandSpelling.applyMiniSpelling(str);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return result;
    }

    public static String applyBrandSpelling$default(String str, Brand brand, int mask, Object unused) {
        return applyBrandSpelling(str, (mask & 2) != 0 ? BrandConfig.defaultBrand : brand);
    }

    /**
     * The first two constants share one footer and the third has its own; the locale matters only
     * for the last two constants.
     */
    private static final int getBrandFooterResId(Brand brand, Locale locale) {
        int resId;
        switch (brand) {
            case BMW:
            case BMWM:
                resId = 2131886217;
                break;
            case BMWi:
                resId = 2131886218;
                break;
            case MINI:
            case JCW:
                // For the last two constants, a locale whose country resolves to the United States
                // picks the US footer, and every other country gets the general one.
                resId = Country.companion.fromLocale(locale) == Country.UNITED_STATES ? 2131886220 : 2131886219;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }

    private static final int getBrandLabelResId(Brand brand) {
        int resId;
        switch (brand) {
            case BMW:
            case BMWM:
            case BMWi:
                resId = 2131886153;
                break;
            case MINI:
            case JCW:
                resId = 2131886155;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }

    private static final int getBrandNameResId(Brand brand) {
        int resId;
        switch (brand) {
            case BMW:
            case BMWM:
                resId = 2131886427;
                break;
            case BMWi:
                resId = 2131886428;
                break;
            case MINI:
            case JCW:
                resId = 2131886429;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }

    /**
     * `resId` starts at 0, so any non-US country keeps 0 and `getBrandNoteText` turns that into an
     * empty string.
     */
    private static final int getBrandNoteResId(Brand brand, Locale locale) {
        Country country = Country.companion.fromLocale(locale);
        int resId = 0;
        switch (brand) {
            case BMW:
            case BMWM:
            case BMWi:
                if (country == Country.UNITED_STATES) {
                    resId = 2131886595;
                }
                break;
            case MINI:
            case JCW:
                if (country == Country.UNITED_STATES) {
                    resId = 2131886596;
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }

    private static final int getBrandSummaryResId(Brand brand, Locale locale) {
        int resId;
        switch (brand) {
            case BMW:
            case BMWM:
            case BMWi:
                resId = 2131886127;
                break;
            case MINI:
            case JCW:
                resId = 2131886128;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }

    /**
     * Follows the same pattern as `getBrandNoteResId`: a nonzero id only for the United States,
     * with one id per brand group.
     */
    private static final int getBrandWarningResId(Brand brand, Locale locale) {
        Country country = Country.companion.fromLocale(locale);
        int resId = 0;
        switch (brand) {
            case BMW:
            case BMWM:
            case BMWi:
                if (country == Country.UNITED_STATES) {
                    resId = 2131886594;
                }
                break;
            case MINI:
            case JCW:
                if (country == Country.UNITED_STATES) {
                    resId = 2131886597;
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }

    /**
     * Works in two stages: the first two constants return straight from a nested country switch,
     * the third returns 0, and the last two leave the method through the country switch after the
     * brand switch.
     */
    private static final int getOptionalBrandTextResId(Brand brand, Locale locale) {
        Country country = Country.companion.fromLocale(locale);
        int resId;
        switch (brand) {
            case BMW:
            case BMWM:
                // Every country resolves to an id here, so the first two brand constants always
                // have optional text.
                switch (country) {
                    case UNITED_STATES:
                        return 2131886120;
                    case CHINA:
                        return 2131886118;
                    case GERMANY:
                        return 2131886119;
                    default:
                        return 2131886117;
                }
            case BMWi:
                // The third brand constant has no optional text in any country.
                return 0;
            case MINI:
                resId = 0;
                break;
            case JCW:
                resId = 0;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Only the last two brand constants reach this switch; `resId` arrives here as 0.
        switch (country) {
            case UNITED_STATES:
                resId = 2131886123;
                break;
            case CHINA:
                // China keeps the 0 set above, so the last two brand constants show no optional
                // text in China.
                break;
            case GERMANY:
                resId = 2131886122;
                break;
            default:
                resId = 2131886121;
                break;
        }
        return resId;
    }

    // Strips the build-variant suffixes from the application id.
    public static final String getBasePackageName() {
        // Each `replace` removes every case-sensitive occurrence (the `false` argument), applied
        // in sequence; for example, an id ending in `.debug.dev` loses both suffixes.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(
                StringsKt.replace("com.sysalio.driversguide.row", ".settings", "", false),
                ".debug", "", false), ".review", "", false), ".dev", "", false);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so it never fails at run time and the original throwable
        // propagates as-is; the `RuntimeException` return type only lets callers write `throw
        // sneakyThrow(…)`.
        throw (T) thrown;
    }
}
