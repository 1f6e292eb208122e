package account;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The rules for an edited name: it must hold more than whitespace, and it is kept without the
 * whitespace around it.
 */
public final class EditValidator {
    private EditValidator() {
    }

    public static boolean isValid(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        return !StringsKt.isBlank(text);
    }

    public static String normalize(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        return StringsKt.trim((CharSequence) text).toString();
    }
}
