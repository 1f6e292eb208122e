/*
 * Checks that a string is non-empty and contains no character Kotlin treats as whitespace; null
 * and empty strings give false.
 */
package app.support;

import kotlin.text.CharsKt;


public abstract class WhitespaceValidatorKt {
    public static final boolean hasNoWhitespace(String str) {
        return checkNoWhitespace(str);
    }

    private static final boolean checkNoWhitespace(String str) {
        try {
            boolean result = false;
            if (str == null || str.length() == 0) {
                return false;
            }
            int length = str.length();
            StringBuilder sb = new StringBuilder();
            // Example: ab c builds abc, length 3 against 4, so the result is false.
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                // CharsKt.isWhitespace covers tabs and line breaks too, not only the space
                // character.
                if (!CharsKt.isWhitespace(ch)) {
                    sb.append(ch);
                }
            }
            // True only when CharsKt.isWhitespace dropped no character, judged by comparing lengths.
            if (length == sb.toString().length()) {
                result = true;
            }
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }
}
