package config;

import html.export.Section;

/**
 * What the built manual pages offer beyond the content, by build: the survey under each article
 * ("was this helpful?", answered to the app's AndroidSurveyListener), and which set of page
 * resources (styles, scripts, icons) the pages get.
 */
public final class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public boolean isSurveyEnabled() {
        return BrandConfig.INSTANCE.isFullFeatured();
    }

    /**
     * Appends the features of an article (a section at the bookmark level) to its page.
     */
    public void appendTo(Section section, StringBuffer body) {
        if (!isSurveyEnabled()) {
            return;
        }
        body.append("<div class=\"survey\" data-entry=\"").append(section.id).append("\">")
                .append("<a class=\"survey-helpful\" onclick=\"sendSurvey(this, 'helpful', '").append(section.id).append("');\"></a>")
                .append("<a class=\"survey-unhelpful\" onclick=\"sendSurvey(this, 'unhelpful', '").append(section.id).append("');\"></a>")
                .append("</div>");
    }

    /**
     * The page resources of this build: "mini" for builds in MINI display mode, else "default".
     */
    public static String htmlVariant() {
        BrandConfig config = BrandConfig.INSTANCE;
        return config.isDisplayModeEnabled() && config.getDisplayMode() == DisplayMode.MINI ? "mini" : "default";
    }
}
