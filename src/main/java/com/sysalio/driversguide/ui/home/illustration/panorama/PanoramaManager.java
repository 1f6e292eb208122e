/*
 * Draws a PanoramaView's picture on a plain View that it inserts at the bottom of the container.
 * It reports each hotspot's screen point to a listener, so the caller can place views over the
 * picture. Every input (drag, inertia frame, pinch or sensor reading) ends by changing the
 * PanoramaCamera and calling refresh. refresh invalidates the surface and recomputes hotspot
 * points from the same yaw, pitch and field of view that drawPanorama uses. setContentView must
 * come before onCreate, and onCreate before the first touch. Sensor registration depends on
 * resumed plus the rotation and accelerometer flags, and is rebuilt whenever any of them changes.
 */
package com.sysalio.driversguide.ui.home.illustration.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a PanoramaView inside a container: draws the part of the equirectangular picture the
 * camera looks at, keeps the hotspot views over their points, and turns the camera on a drag
 * (going on after the finger lifts while inertia is on), a pinch (while zoom is on), the
 * gyroscope (between startRotation and stopRotation) and the accelerometer's tilt (while on).
 * The host activity hands it its touches (onTouchEvent) and its lifecycle.
 */
public class PanoramaManager implements SensorEventListener {
    private static final long FRAME_MS = 16L;
    private static final float INERTIA_DECAY = 0.9f;

    private final Context context;
    private final SensorManager sensorManager;
    private ViewGroup container;
    private View surface;
    private PanoramaView panorama;
    private HotspotPositionListener hotspotPositionListener;
    private ScaleGestureDetector scaleDetector;
    private VelocityTracker velocityTracker;
    private boolean inertiaEnabled;
    private boolean zoomEnabled;
    private boolean accelerometerEnabled;
    private boolean rotating;
    private boolean resumed;
    private float lastX;
    private float lastY;
    private long lastGyroTimestamp;
    private float inertiaX;
    private float inertiaY;

    /**
     * Each step first decays the fling velocity in px/s, then drags by the distance covered in one
     * frame. It reposts itself until the summed speed falls to 1 px/s or the panorama is cleared.
     * A 1000 px/s fling moves 14.4 px on its first step and stops after about 66 steps, roughly
     * one second.
     */
    private final Runnable inertiaStep = new Runnable() {
        @Override
        public void run() {
            inertiaX *= INERTIA_DECAY;
            inertiaY *= INERTIA_DECAY;
            if (Math.abs(inertiaX) + Math.abs(inertiaY) > 1f && surface != null && panorama != null) {
                dragBy(inertiaX * FRAME_MS / 1000f, inertiaY * FRAME_MS / 1000f);
                surface.postDelayed(this, FRAME_MS);
            }
        }
    };

    public PanoramaManager(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** The container the panorama is drawn in; onCreate puts the drawing surface into it. */
    public void setContentView(ViewGroup container) {
        this.container = container;
    }

    public void onCreate() {
        // The surface draws through drawPanorama on every invalidate. Index 0 keeps it below the
        // hotspot views that are added later.
        surface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawPanorama(canvas, getWidth(), getHeight());
            }
        };
        container.addView(surface, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PanoramaCamera camera = panorama.getCamera();
                // A pinch that widens the finger span by 10% (scale factor 1.1) at the default
                // sensitivity of 40 narrows the field of view by 4 degrees. setFov keeps the
                // result within 20 to 150.
                camera.setFov(camera.getFov() - (detector.getScaleFactor() - 1f) * camera.getFovSensitivity());
                refresh();
                return true;
            }
        });
    }

    public void onResume() {
        // registerSensors reads resumed, so pausing drops every listener and resuming restores the
        // ones the flags ask for.
        resumed = true;
        registerSensors();
    }

    public void onPause() {
        resumed = false;
        registerSensors();
    }

    public void onDestroy() {
        // Pausing first drops the sensor listeners. Removing all views clears the surface and the
        // hotspot views. Nulling the panorama makes later refresh calls, sensor events and any
        // pending inertia step do nothing.
        onPause();
        if (container != null) {
            container.removeAllViews();
        }
        panorama = null;
    }

    public void setInertiaEnabled(boolean inertiaEnabled) {
        this.inertiaEnabled = inertiaEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setAccelerometerEnabled(boolean accelerometerEnabled) {
        this.accelerometerEnabled = accelerometerEnabled;
        registerSensors();
    }

    /** Turns the camera with the device (gyroscope). */
    public void startRotation() {
        rotating = true;
        registerSensors();
    }

    public void stopRotation() {
        rotating = false;
        registerSensors();
    }

    public void setPanorama(PanoramaView panorama) {
        this.panorama = panorama;
        refresh();
    }

    public void setHotspotPositionListener(HotspotPositionListener hotspotPositionListener) {
        this.hotspotPositionListener = hotspotPositionListener;
        refresh();
    }

    public void addHotspotView(View view) {
        // Hotspot views are added after the surface, at their natural size, so they draw over the
        // picture.
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeHotspotView(View view) {
        container.removeView(view);
    }

    public int getViewHeight() {
        return container != null ? container.getHeight() : 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches that arrive before onCreate, or while no panorama is set, are not consumed.
        if (panorama == null || surface == null) {
            return false;
        }
        // The pinch detector sees every event while zoom is on. With two fingers down, the drag is
        // skipped, but lastX and lastY keep tracking the first pointer, so the picture does not
        // jump when one finger lifts.
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling and starts a fresh velocity track.
                surface.removeCallbacks(inertiaStep);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                if (event.getPointerCount() == 1) {
                    dragBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    // Velocity is measured in px per second, which inertiaStep scales down to one
                    // frame. A cancel also starts a fling. The tracker is recycled here, once per
                    // gesture.
                    velocityTracker.computeCurrentVelocity(1000);
                    inertiaX = velocityTracker.getXVelocity();
                    inertiaY = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    if (inertiaEnabled) {
                        surface.postDelayed(inertiaStep, FRAME_MS);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** Moves the picture with the finger: a drag across the whole width turns one field of view. */
    private void dragBy(float dx, float dy) {
        PanoramaCamera camera = panorama.getCamera();
        int width = Math.max(1, surface.getWidth());
        // At fov 90 on a 1080 px wide view with sensitivity 100, each pixel turns 90/1080 ≈ 0.083
        // degrees, so a full-width drag turns 90 degrees. Dragging right lowers the yaw and
        // dragging down raises the pitch. lookAt clamps the pitch to ±90 and wraps the yaw.
        float degreesPerPixel = camera.getFov() / width * camera.getRotationSensitivity() / 100f;
        camera.rotateBy(dy * degreesPerPixel, -dx * degreesPerPixel);
        refresh();
    }

    private void registerSensors() {
        // Every call starts with no listeners, so each call registers only what the current flags
        // ask for and never registers twice. A sensor missing on the device is skipped.
        sensorManager.unregisterListener(this);
        if (!resumed) {
            return;
        }
        if (rotating) {
            // With the timestamp reset, the first gyroscope event after registering only sets the
            // reference time. This stops the time spent unregistered from turning the camera.
            lastGyroTimestamp = 0L;
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope != null) {
                sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        if (accelerometerEnabled) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (panorama == null) {
            return;
        }
        PanoramaCamera camera = panorama.getCamera();
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            if (lastGyroTimestamp != 0L) {
                // Timestamps are in nanoseconds, and the rates are in rad/s, so rate times seconds
                // gives radians. For example, 0.5 rad/s over 20 ms is 0.01 rad, about 0.57
                // degrees. The x-axis rate turns the pitch and the y-axis rate turns the yaw.
                float seconds = (event.timestamp - lastGyroTimestamp) / 1e9f;
                camera.rotateBy((float) Math.toDegrees(event.values[0] * seconds),
                        (float) Math.toDegrees(event.values[1] * seconds));
            }
            lastGyroTimestamp = event.timestamp;
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            PanoramaRotation rotation = camera.getLookAtRotation();
            // Pitch comes from gravity's z and y components. Held upright (gravity on y), the
            // device gives atan2(0, 9.8), which is pitch 0. Lying face up (gravity on z), it gives
            // -90. Yaw and roll are kept.
            float pitch = (float) -Math.toDegrees(Math.atan2(event.values[2], event.values[1]));
            camera.lookAt(pitch, rotation.yaw, rotation.roll, false);
        }
        refresh();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void refresh() {
        if (surface == null || panorama == null) {
            return;
        }
        surface.invalidate();
        int width = surface.getWidth();
        int height = surface.getHeight();
        // The listener is skipped until the surface has been laid out with a non-zero size.
        if (hotspotPositionListener == null || width == 0 || height == 0) {
            return;
        }
        PanoramaRotation rotation = panorama.getCamera().getLookAtRotation();
        float fov = panorama.getCamera().getFov();
        // The vertical field of view follows the aspect ratio: fov 90 on a 1080x1920 view gives
        // 160 degrees.
        float verticalFov = fov * height / width;
        for (HotspotView hotspot : panorama.getHotspots()) {
            // The yaw difference is wrapped into -180..180. A hotspot at 170 seen from yaw -170
            // gives (170 + 170 + 540) % 360 - 180 = -20, so it sits 20 degrees to the left across
            // the seam.
            float dx = ((hotspot.getAth() - rotation.yaw + 540f) % 360f) - 180f;
            float dy = hotspot.getAtv() - rotation.pitch;
            // Screen position is linear in angle: dx 22.5 at fov 90 on a 1080 px width puts x at
            // 540 + 270 = 810. A higher atv moves y up, since y grows downward.
            float x = width / 2f + dx / fov * width;
            float y = height / 2f - dy / verticalFov * height;
            // z is 1 when the hotspot is within the field of view on both axes, and -1 otherwise.
            boolean inSight = Math.abs(dx) <= fov / 2f && Math.abs(dy) <= verticalFov / 2f;
            hotspotPositionListener.onPositionChanged(hotspot, x, y, inSight ? 1f : -1f);
        }
    }

    /** Draws the picture's window around the camera's direction, wrapping round at 360 degrees. */
    private void drawPanorama(Canvas canvas, int width, int height) {
        if (panorama == null || panorama.getImage() == null || width == 0) {
            return;
        }
        Bitmap bitmap = panorama.getImage().getBitmap();
        PanoramaRotation rotation = panorama.getCamera().getLookAtRotation();
        float fov = panorama.getCamera().getFov();
        float verticalFov = Math.min(180f, fov * height / width);
        // The window's size is in bitmap pixels. For a 4096x2048 picture at fov 90 on a 1080x1920
        // view, the window is 1024 wide. Its height is round(2048 × 160 / 180) = 1820, using a
        // vertical fov of min(180, 160).
        int windowWidth = Math.round(bitmap.getWidth() * fov / 360f);
        int windowHeight = Math.round(bitmap.getHeight() * verticalFov / 180f);
        int centerY = Math.round((90f - rotation.pitch) / 180f * bitmap.getHeight());
        // Vertically the window is clamped inside the bitmap rather than wrapped, so looking past
        // a pole shows the top or bottom edge. Pitch 0 centres it on row 1024 of a 2048-row
        // picture.
        int top = Math.max(0, Math.min(bitmap.getHeight() - windowHeight, centerY - windowHeight / 2));
        // Yaw -180 maps to column 0. Wrapping left into 0..width-1 makes a window that would start
        // before column 0 begin near the right edge instead.
        int left = Math.round((rotation.yaw + 180f) / 360f * bitmap.getWidth()) - windowWidth / 2;
        left = ((left % bitmap.getWidth()) + bitmap.getWidth()) % bitmap.getWidth();
        // A window that crosses the right edge is drawn in two parts. For example, left 3584 with
        // a window 1024 wide takes 512 columns onto the first 540 px of a 1080 px view, then the
        // remaining 512 from column 0.
        int firstPart = Math.min(windowWidth, bitmap.getWidth() - left);
        int firstWidth = Math.round((float) width * firstPart / windowWidth);
        canvas.drawBitmap(bitmap, new Rect(left, top, left + firstPart, top + windowHeight),
                new Rect(0, 0, firstWidth, height), null);
        if (firstPart < windowWidth) {
            canvas.drawBitmap(bitmap, new Rect(0, top, windowWidth - firstPart, top + windowHeight),
                    new Rect(firstWidth, 0, width, height), null);
        }
    }
}
