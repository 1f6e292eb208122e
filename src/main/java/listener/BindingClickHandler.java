package listener;

import android.view.View;

/**
 * The click listener a binding hands to its views: it calls the binding back with the number of
 * the view's click expression, so one binding can serve several clickable views.
 */
public final class BindingClickHandler implements View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public BindingClickHandler(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
