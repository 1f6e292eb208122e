package app.listener;

import android.view.View;

/**
 * The click listener a binding hands to its views: it passes each click on to the binding with
 * the id of the view's click action.
 */
public final class BindingClickHandler implements View.OnClickListener {
    private final ClickCallback listener;
    private final int sourceId;

    public interface ClickCallback {
        void handleClick(int sourceId, View view);
    }

    public BindingClickHandler(ClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.handleClick(sourceId, view);
    }
}
