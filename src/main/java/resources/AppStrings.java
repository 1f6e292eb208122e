/*
 * Keeps the Android string resource ids of the brand names, titles, subtitles and taglines as
 * static int fields. Each value is only a resource id, so the visible text is looked up through a
 * Context's resources when it is used, and it follows the device's locale and resource qualifiers.
 * The fields are sorted by name, and every name is a base name that may be followed by a region
 * suffix.
 */
package resources;

import com.sysalio.driversguide.R;

/**
 * The string resources of the brand names, titles and taglines under the names BrandStringsKt
 * reads them by: each field is the R.string id of the same name in snake case.
 */
public final class AppStrings {
    /**
     * Main brand names: a base id, a China variant, and the same pair for the MainI name. A new
     * field only compiles when a string resource with the matching snake-case name exists, because
     * R.string has no field otherwise.
     */
    public static final int brandNameMain = R.string.brand_name_main;
    public static final int brandNameMainChina = R.string.brand_name_main_china;
    public static final int brandNameMainI = R.string.brand_name_main_i;
    public static final int brandNameMainIChina = R.string.brand_name_main_i_china;
    /**
     * The secondary brand name has a base id plus Canada, China and US variants; nothing here
     * picks a variant, so the caller decides which id to pass on.
     */
    public static final int brandNameSecondary = R.string.brand_name_secondary;
    public static final int brandNameSecondaryCanada = R.string.brand_name_secondary_canada;
    public static final int brandNameSecondaryChina = R.string.brand_name_secondary_china;
    public static final int brandNameSecondaryUs = R.string.brand_name_secondary_us;
    /**
     * Regional brand name, title and subtitle each have a base id plus Germany, Italy, Russia and
     * South Africa variants. The secondary regional brand name has only the Russia and South
     * Africa variants and no base id.
     */
    public static final int regionalBrandName = R.string.regional_brand_name;
    public static final int regionalBrandNameGermany = R.string.regional_brand_name_germany;
    public static final int regionalBrandNameItaly = R.string.regional_brand_name_italy;
    public static final int regionalBrandNameRussia = R.string.regional_brand_name_russia;
    public static final int regionalBrandNameSecondaryRussia = R.string.regional_brand_name_secondary_russia;
    public static final int regionalBrandNameSecondarySouthAfrica = R.string.regional_brand_name_secondary_south_africa;
    public static final int regionalBrandNameSouthAfrica = R.string.regional_brand_name_south_africa;
    public static final int regionalSubtitle = R.string.regional_subtitle;
    public static final int regionalSubtitleGermany = R.string.regional_subtitle_germany;
    public static final int regionalSubtitleItaly = R.string.regional_subtitle_italy;
    public static final int regionalSubtitleRussia = R.string.regional_subtitle_russia;
    public static final int regionalSubtitleSouthAfrica = R.string.regional_subtitle_south_africa;
    public static final int regionalTitle = R.string.regional_title;
    public static final int regionalTitleGermany = R.string.regional_title_germany;
    public static final int regionalTitleItaly = R.string.regional_title_italy;
    public static final int regionalTitleRussia = R.string.regional_title_russia;
    public static final int regionalTitleSouthAfrica = R.string.regional_title_south_africa;
    /**
     * Short brand names come in one id each, with no regional variants.
     */
    public static final int shortBrandNameMain = R.string.short_brand_name_main;
    public static final int shortBrandNameSecondary = R.string.short_brand_name_secondary;
    /**
     * Taglines: a general id and a China variant, plus Canada and US variants for both the main
     * and the secondary brand.
     */
    public static final int tagline = R.string.tagline;
    public static final int taglineChina = R.string.tagline_china;
    public static final int taglineMainCanada = R.string.tagline_main_canada;
    public static final int taglineMainUs = R.string.tagline_main_us;
    public static final int taglineSecondaryCanada = R.string.tagline_secondary_canada;
    public static final int taglineSecondaryUs = R.string.tagline_secondary_us;
    /**
     * Main titles, in three families (main, MainI and MainM). Each family has a base id and the
     * same seven region variants: Canada, China, Japan, Korea, Taiwan, UK and US.
     */
    public static final int titleMain = R.string.title_main;
    public static final int titleMainCanada = R.string.title_main_canada;
    public static final int titleMainChina = R.string.title_main_china;
    public static final int titleMainI = R.string.title_main_i;
    public static final int titleMainICanada = R.string.title_main_i_canada;
    public static final int titleMainIChina = R.string.title_main_i_china;
    public static final int titleMainIJapan = R.string.title_main_i_japan;
    public static final int titleMainIKorea = R.string.title_main_i_korea;
    public static final int titleMainITaiwan = R.string.title_main_i_taiwan;
    public static final int titleMainIUk = R.string.title_main_i_uk;
    public static final int titleMainIUs = R.string.title_main_i_us;
    public static final int titleMainJapan = R.string.title_main_japan;
    public static final int titleMainKorea = R.string.title_main_korea;
    public static final int titleMainM = R.string.title_main_m;
    public static final int titleMainMCanada = R.string.title_main_m_canada;
    public static final int titleMainMChina = R.string.title_main_m_china;
    public static final int titleMainMJapan = R.string.title_main_m_japan;
    public static final int titleMainMKorea = R.string.title_main_m_korea;
    public static final int titleMainMTaiwan = R.string.title_main_m_taiwan;
    public static final int titleMainMUk = R.string.title_main_m_uk;
    public static final int titleMainMUs = R.string.title_main_m_us;
    public static final int titleMainTaiwan = R.string.title_main_taiwan;
    public static final int titleMainUk = R.string.title_main_uk;
    public static final int titleMainUs = R.string.title_main_us;
    /**
     * Secondary titles have a base id and the same seven region variants as the main titles.
     */
    public static final int titleSecondary = R.string.title_secondary;
    public static final int titleSecondaryCanada = R.string.title_secondary_canada;
    public static final int titleSecondaryChina = R.string.title_secondary_china;
    public static final int titleSecondaryJapan = R.string.title_secondary_japan;
    public static final int titleSecondaryKorea = R.string.title_secondary_korea;
    public static final int titleSecondaryTaiwan = R.string.title_secondary_taiwan;
    public static final int titleSecondaryUk = R.string.title_secondary_uk;
    public static final int titleSecondaryUs = R.string.title_secondary_us;

    /**
     * The private constructor means the class is never instantiated; it only serves as a holder
     * for the static id fields.
     */
    private AppStrings() {
    }
}
