/*
 * Makes a span of text start a fixed intent when tapped, using the context of the tapped view.
 */
package entry;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable span that starts its intent.
 */
public final class IntentClickableSpan extends ClickableSpan {
    private final Intent intent;

    public IntentClickableSpan(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(intent);
    }
}
