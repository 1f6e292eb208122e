package entry;

import android.content.Context;
import android.content.Intent;

/**
 * An imprint entry's body: a text (a string resource), opening an intent when one is given.
 */
public class ImprintTextItem {
    private final int textRes;
    private final Intent intent;

    public ImprintTextItem(int textRes, Intent intent) {
        this.textRes = textRes;
        this.intent = intent;
    }

    /**
     * Null for an item without text (0).
     */
    public String getText(Context context) {
        return textRes != 0 ? context.getString(textRes) : null;
    }

    public Intent getIntent(Context context) {
        return intent;
    }
}
