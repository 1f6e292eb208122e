/*
 * Compares dotted numeric version strings part by part as integers; isOlderThan is true only when
 * the receiver is strictly lower.
 */
package app.support;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public abstract class VersionUtilsKt {
    public static final boolean isOlderThan(String str, String otherVersion) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(otherVersion, "otherVersion");
        List listParseVersionParts = parseVersionParts(str);
        List listParseVersionParts2 = parseVersionParts(otherVersion);
        int max = Math.max(listParseVersionParts.size(), listParseVersionParts2.size());
        // Example: 1.9 against 1.10 compares 9 with 10 and returns true; 1.2 against 1.2.0 pads
        // the first with 0, finds no difference and returns false.
        for (int i = 0; i < max; i++) {
            // Missing parts count as 0
            int part = i < listParseVersionParts.size() ? ((Number) listParseVersionParts.get(i)).intValue() : 0;
            int otherPart = i < listParseVersionParts2.size() ? ((Number) listParseVersionParts2.get(i)).intValue() : 0;
            if (part < otherPart) {
                return true;
            }
            if (part > otherPart) {
                return false;
            }
        }
        return false;
    }

    private static final List parseVersionParts(String str) {
        Iterable parts = kotlin.text.StringsKt.split(str, new String[]{"."}, false, 0);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            // Every part must parse as an int: a part such as 2-beta, or the empty part in 1..2,
            // makes parseInt throw NumberFormatException.
            arrayList.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        return arrayList;
    }
}
