/*
 * Turns a code model string into a code model ID, chosen first by brand: the MINI brand yields 0
 * for any input, other brands get CodeModelIds.g12 when the string contains "G12" and
 * CodeModelIds.standard otherwise.
 */
package app.brand;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.sysalio.driversguidecore.model.data.Brand;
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
        if (BrandConfig.getCurrentBrand() == Brand.MINI) {
            return 0;
        }
        // The match is case-sensitive: "G12 LCI" maps to g12, while "g12" maps to standard.
        return StringsKt.contains(codeModel, "G12", false) ? CodeModelIds.g12 : CodeModelIds.standard;
    }

}
