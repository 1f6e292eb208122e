/*
 * Keeps what one panorama needs for display: a camera made with the object and kept for its life,
 * a picture that stays null until setImage, and hotspots in the order they were added, which
 * getHotspot indexes from zero.
 */
package com.sysalio.driversguide.ui.home.illustration.panorama;

import java.util.ArrayList;
import java.util.List;

/** A panorama: its picture, its camera and its hotspots. PanoramaManager shows it. */
public final class PanoramaView {
    private final PanoramaCamera camera = new PanoramaCamera();
    private final List<HotspotView> hotspots = new ArrayList<>();
    private PanoramaImage image;

    public PanoramaCamera getCamera() {
        return camera;
    }

    public void setImage(PanoramaImage image) {
        this.image = image;
    }

    public PanoramaImage getImage() {
        return image;
    }

    public void addHotspot(HotspotView hotspot) {
        hotspots.add(hotspot);
    }

    public HotspotView getHotspot(int index) {
        return hotspots.get(index);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the panorama's
     * hotspots.
     */
    public List<HotspotView> getHotspots() {
        return hotspots;
    }
}
