/*
 * Maps a brand enum value and a locale to localized string resources: full and short brand names,
 * titles, taglines, and regional names, titles and subtitles. Most lookups first reduce the locale
 * to a Country with Country.Companion.fromLocale. They then pick a resource id in a nested switch
 * on brand and country. The String-returning methods resolve that id with Context.getString. Each
 * ...Default bridge fills omitted arguments from BrandConfig.getCurrentBrand() and
 * Locale.getDefault() according to a bit mask before delegating. isKnownBrandName reuses the
 * title-id lists to test a string against the titles of both brand groups.
 */
package app.brand;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.sysalio.driversguidecore.model.data.Brand;
import resources.AppStrings;
import config.BrandConfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

/**
 * Static helpers only; nothing is stored here, so every result depends on the arguments,
 * BrandConfig and the default locale at the moment of the call.
 */
public abstract class BrandStringsKt {
    public static final String getBrandName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mask 6 is 2 | 4, so both the brand and locale bits are set: the configured brand and
        // Locale.getDefault() replace the null placeholders, and both are read fresh on every
        // call.
        return getBrandNameForDefault(context, null, null, 6, null);
    }

    public static final String getBrandNameFor(Context context, Brand brand, Locale locale) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(locale, "locale");
        // getBrandNameResId picks the id from the brand and the locale argument. getString then
        // resolves that id against the context's own resources.
        String string = context.getString(getBrandNameResId(brand, locale));
        // getString is a platform call, so its result is checked here; a null would throw instead
        // of being returned as a non-null String.
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    // Default-argument bridge: mask bit 2 uses the configured brand, bit 4 the default locale.
    public static String getBrandNameForDefault(Context context, Brand brand, Locale locale, int i, Object obj) {
        return getBrandNameFor(context, (i & 2) != 0 ? BrandConfig.getCurrentBrand() : brand, (i & 4) != 0 ? Locale.getDefault() : locale);
    }

    private static final int getBrandNameResId(Brand brand, Locale locale) {
        // The locale is reduced to a Country once. Each brand group then lists only the countries
        // that have their own resource, and every other country falls to that group's default.
        Country fromLocale = Country.Companion.fromLocale(locale);
        switch (brand) {
            case MINI:
            case JCW:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.brandNameSecondaryUs;
                    case CANADA:
                        return AppStrings.brandNameSecondaryCanada;
                    case CHINA:
                        return AppStrings.brandNameSecondaryChina;
                    default:
                        return AppStrings.brandNameSecondary;
                }
            case BMW:
            case BMWM:
                switch (fromLocale) {
                    case CHINA:
                        return AppStrings.brandNameMainChina;
                    default:
                        return AppStrings.brandNameMain;
                }
            case BMWi:
                switch (fromLocale) {
                    case CHINA:
                        return AppStrings.brandNameMainIChina;
                    default:
                        return AppStrings.brandNameMainI;
                }
            // Reached only for an enum constant not listed above. It fails with
            // NoWhenBranchMatchedException rather than returning some id.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final String getShortBrandName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mask 2 sets only the brand bit, so the configured brand is used. There is no locale
        // parameter for short names at all.
        return getShortBrandNameForDefault(context, null, 2, null);
    }

    public static final String getShortBrandNameFor(Context context, Brand brand) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(brand, "brand");
        // No locale argument takes part here; the short name varies only with the brand group and
        // whatever localisation the context's resources apply.
        String string = context.getString(getShortBrandNameResId(brand));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    // Default-argument bridge: mask bit 2 uses the configured brand.
    public static String getShortBrandNameForDefault(Context context, Brand brand, int i, Object obj) {
        return getShortBrandNameFor(context, (i & 2) != 0 ? BrandConfig.getCurrentBrand() : brand);
    }

    /**
     * Short names vary by brand group only: both secondary cases share one resource and all three
     * main cases share another, whatever the locale.
     */
    private static final int getShortBrandNameResId(Brand brand) {
        switch (brand) {
            case MINI:
            case JCW:
                return AppStrings.shortBrandNameSecondary;
            case BMW:
            case BMWM:
            case BMWi:
                return AppStrings.shortBrandNameMain;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns an id rather than a string, so callers resolve it with their own context. It works
     * in two passes: an optional language-based check, then the country table, which is also
     * reached whenever the first pass breaks out without a match. Unlike the name lookups, each of
     * the three main cases keeps its own title variant here.
     */
    public static final int getBrandTitleResId(Brand brand, Locale locale) {
        String language;
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(locale, "locale");
        // Computed before the mode check, although only the second switch reads it.
        Country fromLocale = Country.Companion.fromLocale(locale);
        // Japanese and Korean titles follow the locale's language instead of its country in this mode.
        if (BrandConfig.INSTANCE.prefersLanguageTitles()) {
            // Each case returns early only for Japanese or Korean language; any other language
            // breaks out to the country switch below. Example: with this mode on, a main-brand
            // locale with language ja and a non-Japanese country still gives titleMainJapan. With
            // the mode off, the same locale is resolved only by its Country.
            switch (brand) {
                case MINI:
                case JCW:
                    language = locale.getLanguage();
                    if (Intrinsics.areEqual(language, Locale.JAPANESE.getLanguage())) {
                        return AppStrings.titleSecondaryJapan;
                    }
                    if (Intrinsics.areEqual(language, Locale.KOREAN.getLanguage())) {
                        return AppStrings.titleSecondaryKorea;
                    }
                    break;
                case BMW:
                    language = locale.getLanguage();
                    if (Intrinsics.areEqual(language, Locale.JAPANESE.getLanguage())) {
                        return AppStrings.titleMainJapan;
                    }
                    if (Intrinsics.areEqual(language, Locale.KOREAN.getLanguage())) {
                        return AppStrings.titleMainKorea;
                    }
                    break;
                case BMWM:
                    language = locale.getLanguage();
                    if (Intrinsics.areEqual(language, Locale.JAPANESE.getLanguage())) {
                        return AppStrings.titleMainMJapan;
                    }
                    if (Intrinsics.areEqual(language, Locale.KOREAN.getLanguage())) {
                        return AppStrings.titleMainMKorea;
                    }
                    break;
                case BMWi:
                    language = locale.getLanguage();
                    if (Intrinsics.areEqual(language, Locale.JAPANESE.getLanguage())) {
                        return AppStrings.titleMainIJapan;
                    }
                    if (Intrinsics.areEqual(language, Locale.KOREAN.getLanguage())) {
                        return AppStrings.titleMainIKorea;
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        // Seven countries have their own title in every brand group, and any other country gets
        // the group's plain title. Each main case returns only its own variant, unlike
        // getBrandTitleResIds.
        switch (brand) {
            case MINI:
            case JCW:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.titleSecondaryUs;
                    case CANADA:
                        return AppStrings.titleSecondaryCanada;
                    case CHINA:
                        return AppStrings.titleSecondaryChina;
                    case UNITED_KINGDOM:
                        return AppStrings.titleSecondaryUk;
                    case JAPAN:
                        return AppStrings.titleSecondaryJapan;
                    case KOREA:
                        return AppStrings.titleSecondaryKorea;
                    case TAIWAN:
                        return AppStrings.titleSecondaryTaiwan;
                    default:
                        return AppStrings.titleSecondary;
                }
            case BMW:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.titleMainUs;
                    case CANADA:
                        return AppStrings.titleMainCanada;
                    case CHINA:
                        return AppStrings.titleMainChina;
                    case UNITED_KINGDOM:
                        return AppStrings.titleMainUk;
                    case JAPAN:
                        return AppStrings.titleMainJapan;
                    case KOREA:
                        return AppStrings.titleMainKorea;
                    case TAIWAN:
                        return AppStrings.titleMainTaiwan;
                    default:
                        return AppStrings.titleMain;
                }
            case BMWM:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.titleMainMUs;
                    case CANADA:
                        return AppStrings.titleMainMCanada;
                    case CHINA:
                        return AppStrings.titleMainMChina;
                    case UNITED_KINGDOM:
                        return AppStrings.titleMainMUk;
                    case JAPAN:
                        return AppStrings.titleMainMJapan;
                    case KOREA:
                        return AppStrings.titleMainMKorea;
                    case TAIWAN:
                        return AppStrings.titleMainMTaiwan;
                    default:
                        return AppStrings.titleMainM;
                }
            case BMWi:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.titleMainIUs;
                    case CANADA:
                        return AppStrings.titleMainICanada;
                    case CHINA:
                        return AppStrings.titleMainIChina;
                    case UNITED_KINGDOM:
                        return AppStrings.titleMainIUk;
                    case JAPAN:
                        return AppStrings.titleMainIJapan;
                    case KOREA:
                        return AppStrings.titleMainIKorea;
                    case TAIWAN:
                        return AppStrings.titleMainITaiwan;
                    default:
                        return AppStrings.titleMainI;
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Default-argument bridge: mask bit 1 uses the configured brand, bit 2 the default locale.
    public static int getBrandTitleResIdDefault(Brand brand, Locale locale, int i, Object obj) {
        // Bits follow parameter position. With no context parameter, brand is position 0 (value 1)
        // and locale is position 1 (value 2), whereas the String bridges shift both up by one
        // because context comes first.
        return getBrandTitleResId((i & 1) != 0 ? BrandConfig.getCurrentBrand() : brand, (i & 2) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Returns every title id of a brand group, for recognising titles rather than showing one. Any
     * of the three main cases yields the same three ids for the locale's country, in the order
     * plain, I, M. The secondary cases yield a one-element list. The language-based mode of
     * getBrandTitleResId is not consulted here.
     */
    public static final List getBrandTitleResIds(Brand brand, Locale locale) {
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Country fromLocale = Country.Companion.fromLocale(locale);
        switch (brand) {
            case MINI:
            case JCW:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondaryUs));
                    case CANADA:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondaryCanada));
                    case CHINA:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondaryChina));
                    case UNITED_KINGDOM:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondaryUk));
                    case JAPAN:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondaryJapan));
                    case KOREA:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondaryKorea));
                    case TAIWAN:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondaryTaiwan));
                    default:
                        return CollectionsKt.listOf(Integer.valueOf(AppStrings.titleSecondary));
                }
            case BMW:
            case BMWM:
            case BMWi:
                switch (fromLocale) {
                    case UNITED_STATES:
                        // Order within each list is plain, I, M. isKnownBrandName only tests
                        // membership, so the order does not affect it.
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMainUs), Integer.valueOf(AppStrings.titleMainIUs), Integer.valueOf(AppStrings.titleMainMUs)});
                    case CANADA:
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMainCanada), Integer.valueOf(AppStrings.titleMainICanada), Integer.valueOf(AppStrings.titleMainMCanada)});
                    case CHINA:
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMainChina), Integer.valueOf(AppStrings.titleMainIChina), Integer.valueOf(AppStrings.titleMainMChina)});
                    case UNITED_KINGDOM:
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMainUk), Integer.valueOf(AppStrings.titleMainIUk), Integer.valueOf(AppStrings.titleMainMUk)});
                    case JAPAN:
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMainJapan), Integer.valueOf(AppStrings.titleMainIJapan), Integer.valueOf(AppStrings.titleMainMJapan)});
                    case KOREA:
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMainKorea), Integer.valueOf(AppStrings.titleMainIKorea), Integer.valueOf(AppStrings.titleMainMKorea)});
                    case TAIWAN:
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMainTaiwan), Integer.valueOf(AppStrings.titleMainITaiwan), Integer.valueOf(AppStrings.titleMainMTaiwan)});
                    default:
                        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(AppStrings.titleMain), Integer.valueOf(AppStrings.titleMainI), Integer.valueOf(AppStrings.titleMainM)});
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Default-argument bridge: mask bit 1 uses the configured brand, bit 2 the default locale.
    public static List getBrandTitleResIdsDefault(Brand brand, Locale locale, int i, Object obj) {
        // isKnownBrandName calls this with mask 2, so only the locale is defaulted and the brand
        // it passes is kept.
        return getBrandTitleResIds((i & 1) != 0 ? BrandConfig.getCurrentBrand() : brand, (i & 2) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Here the country decides first, and the brand is read only for Russia and South Africa.
     * Locale comes before brand in the parameter list, which the bridge's mask bits mirror.
     */
    public static final String getRegionalBrandName(Context context, Locale locale, Brand brand) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Country fromLocale = Country.Companion.fromLocale(locale);
        switch (fromLocale) {
            case GERMANY:
                String string = context.getString(AppStrings.regionalBrandNameGermany);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            case ITALY:
                String string2 = context.getString(AppStrings.regionalBrandNameItaly);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case RUSSIA:
                // Only the case named in the inner switch gets the secondary Russian name. Every
                // other brand, including the other secondary case, gets the shared Russian name.
                switch (brand) {
                    case MINI:
                        String string3 = context.getString(AppStrings.regionalBrandNameSecondaryRussia);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        return string3;
                    default:
                        String string4 = context.getString(AppStrings.regionalBrandNameRussia);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                        return string4;
                }
            case SOUTH_AFRICA:
                // Same rule as for Russia: the one listed case gets the secondary string and all
                // others get the shared one.
                switch (brand) {
                    case MINI:
                        String string5 = context.getString(AppStrings.regionalBrandNameSecondarySouthAfrica);
                        Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                        return string5;
                    default:
                        String string6 = context.getString(AppStrings.regionalBrandNameSouthAfrica);
                        Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                        return string6;
                }
            // For countries other than the four above, the brand is ignored entirely.
            default:
                String string7 = context.getString(AppStrings.regionalBrandName);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                return string7;
        }
    }

    // Default-argument bridge: mask bit 2 uses the default locale, bit 4 the configured brand.
    public static String getRegionalBrandNameDefault(Context context, Locale locale, Brand brand, int i, Object obj) {
        // Example: mask 6 sets both bits, giving Locale.getDefault() and the configured brand.
        // Mask 2 alone defaults the locale and keeps the passed brand.
        return getRegionalBrandName(context, (i & 2) != 0 ? Locale.getDefault() : locale, (i & 4) != 0 ? BrandConfig.getCurrentBrand() : brand);
    }

    /**
     * The regional title depends only on the locale's country. With no brand parameter, the same
     * four countries and fallback as getRegionalBrandName apply to every brand.
     */
    public static final String getRegionalTitle(Context context, Locale locale) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Country fromLocale = Country.Companion.fromLocale(locale);
        switch (fromLocale) {
            case GERMANY:
                String string = context.getString(AppStrings.regionalTitleGermany);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            case ITALY:
                String string2 = context.getString(AppStrings.regionalTitleItaly);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case RUSSIA:
                String string3 = context.getString(AppStrings.regionalTitleRussia);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            case SOUTH_AFRICA:
                String string4 = context.getString(AppStrings.regionalTitleSouthAfrica);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                return string4;
            default:
                String string5 = context.getString(AppStrings.regionalTitle);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                return string5;
        }
    }

    // Default-argument bridge: mask bit 2 uses the default locale.
    public static String getRegionalTitleDefault(Context context, Locale locale, int i, Object obj) {
        return getRegionalTitle(context, (i & 2) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * Uses the same four countries and fallback as getRegionalTitle, but with the subtitle
     * resources.
     */
    public static final String getRegionalSubtitle(Context context, Locale locale) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Country fromLocale = Country.Companion.fromLocale(locale);
        switch (fromLocale) {
            case GERMANY:
                String string = context.getString(AppStrings.regionalSubtitleGermany);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            case ITALY:
                String string2 = context.getString(AppStrings.regionalSubtitleItaly);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case RUSSIA:
                String string3 = context.getString(AppStrings.regionalSubtitleRussia);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            case SOUTH_AFRICA:
                String string4 = context.getString(AppStrings.regionalSubtitleSouthAfrica);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                return string4;
            default:
                String string5 = context.getString(AppStrings.regionalSubtitle);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                return string5;
        }
    }

    // Default-argument bridge: mask bit 2 uses the default locale.
    public static String getRegionalSubtitleDefault(Context context, Locale locale, int i, Object obj) {
        return getRegionalSubtitle(context, (i & 2) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * The tagline id comes from getBrandTaglineResId and is resolved with the context, as
     * getBrandNameFor does for names.
     */
    public static final String getBrandTagline(Context context, Brand brand, Locale locale) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(locale, "locale");
        String string = context.getString(getBrandTaglineResId(brand, locale));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    // Default-argument bridge: mask bit 2 uses the configured brand, bit 4 the default locale.
    public static String getBrandTaglineDefault(Context context, Brand brand, Locale locale, int i, Object obj) {
        return getBrandTagline(context, (i & 2) != 0 ? BrandConfig.getCurrentBrand() : brand, (i & 4) != 0 ? Locale.getDefault() : locale);
    }

    /**
     * China and the default case use the same two resources for every brand. Only the United
     * States and Canada separate the secondary group from the main group. The last main case maps
     * exactly like the first two main cases.
     */
    private static final int getBrandTaglineResId(Brand brand, Locale locale) {
        Country fromLocale = Country.Companion.fromLocale(locale);
        switch (brand) {
            case MINI:
            case JCW:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.taglineSecondaryUs;
                    case CANADA:
                        return AppStrings.taglineSecondaryCanada;
                    case CHINA:
                        return AppStrings.taglineChina;
                    default:
                        return AppStrings.tagline;
                }
            case BMW:
            case BMWi:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.taglineMainUs;
                    case CANADA:
                        return AppStrings.taglineMainCanada;
                    case CHINA:
                        return AppStrings.taglineChina;
                    default:
                        return AppStrings.tagline;
                }
            case BMWM:
                switch (fromLocale) {
                    case UNITED_STATES:
                        return AppStrings.taglineMainUs;
                    case CANADA:
                        return AppStrings.taglineMainCanada;
                    case CHINA:
                        return AppStrings.taglineChina;
                    default:
                        return AppStrings.tagline;
                }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final String getFormattedWithBrandName(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Resource i is used as a format string and receives the configured brand's full name for
        // the default locale as its only argument. Java formatting ignores surplus arguments, so a
        // resource without a placeholder is returned unchanged.
        String string = context.getString(i, getBrandNameForDefault(context, null, null, 6, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public static final String getFormattedWithBrandNames(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Argument order is fixed: short name first, full name second, both for the configured
        // brand. The resource's placeholders must refer to them in that order or by index.
        String string = context.getString(i, getShortBrandNameForDefault(context, null, 2, null), getBrandNameForDefault(context, null, null, 6, null));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    /**
     * Returns false for null without touching any resources. Otherwise it compares the exact
     * string, case-sensitively, against the title strings of the main and secondary groups for the
     * default locale's country. Titles of other countries are not checked.
     */
    public static final boolean isKnownBrandName(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (str == null) {
            return false;
        }
        // Mask 2 sets only the locale bit, so the brand passed here is kept and
        // Locale.getDefault() fills in the locale. Any of the main cases would give the same three
        // ids.
        Iterable brandTitleResIds = getBrandTitleResIdsDefault(Brand.BMW, null, 2, null);
        // collectionSizeOrDefault returns the list's actual size, three here, because listOf
        // returns a Collection; 10 is only the fallback for iterables of unknown size.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(brandTitleResIds, 10));
        Iterator it = brandTitleResIds.iterator();
        while (it.hasNext()) {
            arrayList.add(context.getString(((Number) it.next()).intValue()));
        }
        List list = (List) arrayList;
        // The secondary group contributes a single title, so four strings are compared in total:
        // three main and one secondary.
        Iterable brandTitleResIds2 = getBrandTitleResIdsDefault(Brand.MINI, null, 2, null);
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(brandTitleResIds2, 10));
        Iterator it2 = brandTitleResIds2.iterator();
        while (it2.hasNext()) {
            arrayList2.add(context.getString(((Number) it2.next()).intValue()));
        }
        List list2 = (List) arrayList2;
        // Short-circuits, so the secondary list is searched only when the main list has no match,
        // though both lists are fully built first.
        return list.contains(str) || list2.contains(str);
    }
}
