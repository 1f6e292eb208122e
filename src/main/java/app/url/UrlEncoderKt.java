/*
 * Percent-encodes a string byte by byte over its UTF-8 form, keeping only the ASCII characters
 * accepted by isUnreservedChar.
 */
package app.url;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import java.util.Locale;

public abstract class UrlEncoderKt {
    private static final boolean isUnreservedChar(int value) {
        // The exclusive upper bounds '{', '[' and ':' are the characters after z, Z and 9; 45, 46,
        // 95 and 126 are -, ., _ and ~.
        return ('a' <= value && value < '{') || ('A' <= value && value < '[') || (('0' <= value && value < ':') || value == 45 || value == 46 || value == 95 || value == 126);
    }

    public static final String encode(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        StringBuilder sb = new StringBuilder();
        byte[] bytes = StringsKt.encodeToByteArray(str);
        for (byte b : bytes) {
            // Masking maps each byte to 0 to 255, so the UTF-8 bytes of é, C3 and A9, encode as
            // %C3%A9 rather than as negative hex.
            int value = b & 0xff;
            if (isUnreservedChar(value)) {
                sb.append((char) value);
            } else {
                sb.append(percentEncodeByte(value));
            }
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    private static final String percentEncodeByte(int value) {
        String hexString = Integer.toString(value, CharsKt.checkRadix(16));
        Intrinsics.checkNotNullExpressionValue(hexString, "toString(...)");
        Locale locale = Locale.ROOT;
        String upperCase = hexString.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        // Pads single hex digits: byte 10 gives A and becomes %0A.
        if (upperCase.length() == 1) {
            upperCase = "0" + upperCase;
        }
        return "%" + upperCase;
    }
}
