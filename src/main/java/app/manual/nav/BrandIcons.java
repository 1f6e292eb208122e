package app.manual.nav;

import com.sysalio.driversguide.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import com.sysalio.driversguidecore.model.data.Brand;

/*
 * Resolves a [Brand] to its corresponding drawable resources and sizes so UI components can display
 * brand-specific visuals.
 */
public final class BrandIcons {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final BrandIcons INSTANCE = new BrandIcons();

    private BrandIcons() {
    }

    /*
     * Icon drawable resource associated with the provided [brand].
     */
    public final int iconResource(Brand fromBrand) {
        // Fails fast on a null brand, before the switch reads it.
        Intrinsics.checkNotNullParameter(fromBrand, "fromBrand");

        switch (fromBrand) {
            case MINI:
                return R.drawable.iv_mini;
            case JCW:
                return R.drawable.iv_jcw;
            case BMWi:
                return R.drawable.iv_bmwi;
            case BMWM:
                return R.drawable.iv_bmwm;
            case BMW:
                return R.drawable.iv_bmw;
            // Reached only by a brand constant with no case here, so a new brand needs an entry in
            // each mapping.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /*
     * Logo drawable resource associated with the provided [brand].
     */
    public final int logoResource(Brand fromBrand) {
        Intrinsics.checkNotNullParameter(fromBrand, "fromBrand");

        switch (fromBrand) {
            case MINI:
                return R.drawable.logo_mini;
            case JCW:
                return R.drawable.logo_jcw;
            case BMWi:
                return R.drawable.logo_bmwi;
            case BMWM:
                return R.drawable.logo_bmwm;
            case BMW:
                return R.drawable.logo_bmw;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /*
     * Size for the provided [brand]; [large] always yields the same fixed size.
     */
    public final int maxIconSize(Brand brand, boolean large) {
        Intrinsics.checkNotNullParameter(brand, "brand");

        // Checked before the switch, so every brand, even one without a case, gets 74 when large.
        if (large) {
            return 74;
        }

        switch (brand) {
            case MINI:
                return 60;
            case JCW:
                return 68;
            case BMW:
            case BMWi:
            case BMWM:
                // These three brands share one small size.
                return 54;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
