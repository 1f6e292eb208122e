/*
 * Base class whose touch, scroll, loading and attach hooks do nothing by default, so subclasses
 * override only the hooks they need. It keeps two separate references. One is an ErrorListener,
 * returned by getErrorListener. The other is a GestureDelegate, held in the field named
 * errorListener, which receives the events passed to dispatchToDelegate.
 */
package app.gesture;

import app.delegate.GestureDelegate;
import app.event.GestureEvent;

import android.view.MotionEvent;

public class GestureCallbacks {
    private ErrorListener listener;
    private GestureDelegate errorListener;

    public boolean onMotionEvent(MotionEvent event) {
        return false;
    }

    public void onTouch(MotionEvent event) {
    }

    public void onPositionSet(int position) {
    }

    public void onProgress(int p1, float p2) {
    }

    public void onIndexChanged(int searchQuery) {
    }

    public void onScrolled(int p1, int p2) {
    }

    public void onFrameReady(FeatureFlags flags) {
    }

    public void onRequestReceived(Orientation orientation) {
    }

    public void onResponseReceived(ResponseInfo response) {
    }

    public void onStatusChanged(StatusInfo status) {
    }

    public void onAlertShown(DetailBindingBase binding) {
    }

    public void onDataLoaded(BrandUrlResolver navigationBar) {
    }

    public void onModelUpdated(VehicleBrand brandCacheData) {
    }


    public void setDelegate(GestureDelegate errorListener) {
        this.errorListener = errorListener;
    }

    public void dispatchToDelegate(GestureEvent event) {
        // Events are dropped while no delegate is set.
        if (this.errorListener != null) {
            GestureDelegate delegate = this.errorListener;
            delegate.onEvent(event);
        }
    }

    public GestureModel getTopModel() {
        return null;
    }

    public GestureModel getBottomModel() {
        return null;
    }


    public ErrorListener getErrorListener() {
        return this.listener;
    }

    /**
     * Returns false by default, so the error counts as unhandled unless a subclass overrides this
     * method.
     */
    public boolean handleError(int errorCode, Throwable throwable) {
        return false;
    }

    public void onAttach(GestureModel info) {
    }

    public void onDetach(GestureModel info) {
    }


    public void setErrorListener(ErrorListener errorListener) {
        this.listener = errorListener;
    }

}
