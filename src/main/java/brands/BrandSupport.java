package brands;

import com.sysalio.driversguidecore.model.data.Brand;

import config.BrandConfig;

/**
 * Which vehicle brands this build shows manuals for: those of its own family (MINI with JCW, BMW
 * with BMW M and BMW i).
 */
public final class BrandSupport {
  public static final BrandSupport INSTANCE = new BrandSupport();

  private BrandSupport() {
  }

  public boolean isSupported(final Brand brand) {
    return isMiniFamily(brand) == isMiniFamily(BrandConfig.defaultBrand);
  }

  private static boolean isMiniFamily(final Brand brand) {
    return brand == Brand.MINI || brand == Brand.JCW;
  }
}
