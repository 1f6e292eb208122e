package com.sysalio.driversguide.ui.home.illustration.panorama;

/** A direction of the panorama camera in degrees: pitch (up is positive), yaw and roll. */
public final class PanoramaRotation {
    public float pitch;
    public float yaw;
    public float roll;

    public PanoramaRotation() {
    }

    public PanoramaRotation(float pitch, float yaw, float roll) {
        setValues(pitch, yaw, roll);
    }

    public void setValues(float pitch, float yaw, float roll) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }
}
