/*
 * Maps a catalog entry's brand code to a Brand constant and, from that, to a localized display
 * string. Only two codes are recognized; any other code makes both functions return null, so
 * callers must handle an unknown brand.
 */
package app.account;

import app.guide.VehicleCatalog;


import android.content.Context;

import com.sysalio.driversguidecore.model.data.Brand;

import app.support.BrandStrings;

public abstract class BrandMappingKt {
   public static final Brand toBrand(VehicleCatalog.Entry brandCode) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(brandCode, "<this>");
      String code = brandCode.getCode();
      Brand brand;
      // The code comparison is exact and case-sensitive, so a lowercase code maps to null.
      if(kotlin.jvm.internal.Intrinsics.areEqual(code, "BM")) {
         brand = Brand.BMW;
      } else if(kotlin.jvm.internal.Intrinsics.areEqual(code, "MI")) {
         brand = Brand.MINI;
      } else {
         brand = null;
      }

      return brand;
   }

   public static final String getBrandName(VehicleCatalog.Entry brandCode, Context context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(brandCode, "<this>");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      Brand brand = toBrand(brandCode);
      String brandName;
      if(brand == null) {
         brandName = null;
      } else {
         // The string resource is formatted with the brand label as its only argument.
         brandName = context.getString(2131886618, new Object[]{BrandStrings.getBrandLabel(context, brand)});
      }

      return brandName;
   }
}
