package app.brand;

/**
 * Listener notified when the bitmap cache updates.
 */
public interface UpdateWatcher {
    /**
     * Called on each cache hit in loadManual and after each bitmap is stored.
     */
    void onUpdate();

}
