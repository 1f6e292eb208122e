package com.sysalio.driversguide.ui.home.illustration.panorama;

/**
 * Where the panorama looks (pitch and yaw in degrees) and how wide it sees (the horizontal field
 * of view). Zoom level 0 is the initial field of view; each level narrows it by ZOOM_STEP.
 */
public final class PanoramaCamera {
    public static final float MIN_FOV = 20f;
    public static final float MAX_FOV = 150f;
    public static final float ZOOM_STEP = 5f;

    private final PanoramaRotation rotation = new PanoramaRotation();
    private float fov = 90f;
    private float initialFov = 90f;
    private float rotationSensitivity = 100f;
    private float fovSensitivity = 40f;

    /** Turns the camera at once; animated is false at every caller. */
    public void lookAt(float pitch, float yaw, float roll, boolean animated) {
        float wrappedYaw = ((yaw + 180f) % 360f + 360f) % 360f - 180f;
        rotation.setValues(Math.max(-90f, Math.min(90f, pitch)), wrappedYaw, roll);
    }

    public void rotateBy(float pitch, float yaw) {
        lookAt(rotation.pitch + pitch, rotation.yaw + yaw, rotation.roll, false);
    }

    public PanoramaRotation getLookAtRotation() {
        return new PanoramaRotation(rotation.pitch, rotation.yaw, rotation.roll);
    }

    /** Percent of the field of view that a drag across the whole view turns. */
    public void setRotationSensitivity(float rotationSensitivity) {
        this.rotationSensitivity = rotationSensitivity;
    }

    public float getRotationSensitivity() {
        return rotationSensitivity;
    }

    /** Degrees of field of view that a pinch doubling the finger distance takes away. */
    public void setFovSensitivity(float fovSensitivity) {
        this.fovSensitivity = fovSensitivity;
    }

    public float getFovSensitivity() {
        return fovSensitivity;
    }

    public void setFov(float fov) {
        this.fov = Math.max(MIN_FOV, Math.min(MAX_FOV, fov));
    }

    public float getFov() {
        return fov;
    }

    public void setInitialFov(float initialFov) {
        this.initialFov = initialFov;
    }

    public void setZoomLevel(int zoomLevel) {
        setFov(initialFov - zoomLevel * ZOOM_STEP);
    }

    public int getZoomLevel() {
        return Math.round((initialFov - fov) / ZOOM_STEP);
    }
}
