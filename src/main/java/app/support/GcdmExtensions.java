/*
 * Builds a GCDM client variant from a brand context: it returns null when the context has no
 * market or no language, and otherwise passes the market's country, the language, the brand and
 * the session store to buildVariant.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.SessionStore;
import app.brand.BrandContext;
import app.brand.MarketInfo;

/**
 * Extensions for the GCDM handling.
 */
public abstract class GcdmExtensions {

    @Nullable
    public static final String buildGcdmUrl(@NonNull BrandContext brandContext,
                                            SessionStore sessionStore,
                                            boolean filterByCountry) {
        Intrinsics.checkNotNullParameter(brandContext, "<this>");
        MarketInfo marketInfo = brandContext.getMarket();
        if (marketInfo == null) {
            return null;
        }
        String language1 = brandContext.getLanguage();
        if (language1 == null) {
            return null;
        }
        // filterByCountry becomes buildVariant's isEnv switch, which turns on the fallback-locale
        // substitution.
        return GcdmConfig.helper.buildVariant(marketInfo.getCountry(), language1, brandContext.getBrand(), sessionStore, filterByCountry);
    }
}
