package app.brand;


import kotlin.jvm.internal.Intrinsics;
import config.Brand;
import config.BrandConfig;

import models.CodeModelIds;

/**
 * Maps car code model strings to supported code model IDs.
 */
public final class CodeModelMapper {
    public static final CodeModelMapper instance = new CodeModelMapper();

    private CodeModelMapper() {
    }

    public static final int toCodeModelId(String codeModel) {
        Intrinsics.checkNotNullParameter(codeModel, "codeModel");
        // MINI always maps to 0 before the code model is looked at. Other brands get g12 or
        // standard from the "G12" check.
        if (BrandConfig.instance.getBrand() == Brand.MINI) {
            return 0;
        }
        return b5.h_2.N(codeModel, "G12", false, 2, null) ? CodeModelIds.g12 : CodeModelIds.standard;
    }

}
