/*
 * Callback interface that receives a Throwable when an error is reported.
 */
package app.gesture;

public interface ErrorListener {
    void onError(Throwable t);
}
