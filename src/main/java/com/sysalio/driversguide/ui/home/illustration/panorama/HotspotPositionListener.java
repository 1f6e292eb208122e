package com.sysalio.driversguide.ui.home.illustration.panorama;

/**
 * Told where a hotspot lies on the view whenever the camera moves: x from the left, y from the
 * bottom of the view, z below 0 when the hotspot is out of sight.
 */
public interface HotspotPositionListener {
    void onPositionChanged(HotspotView hotspot, float x, float y, float z);
}
