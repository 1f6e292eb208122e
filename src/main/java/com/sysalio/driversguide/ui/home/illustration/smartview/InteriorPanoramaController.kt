/*
 * Shows a manual entry's interior picture as a rotatable panorama with tappable hotspot markers.
 * setEntry starts an offline Picasso load of the interior image file, and imageTarget passes the
 * decoded bitmap to showPanorama. showPanorama sets up the camera, rebuilds the hotspot views and
 * hands the panorama to the PanoramaManager. The hotspots list and the panorama's hotspot views
 * are kept in the same order, so highlighting by index and id lookups for hover and click stay in
 * step.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview

import com.sysalio.driversguide.ui.home.illustration.panorama.HotspotPositionListener
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaCamera
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaImage
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaManager
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaView
import com.sysalio.driversguide.ui.home.illustration.panorama.HotspotView
import logging.Logger
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaRotation
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable
import com.sysalio.driversguide.ui.home.illustration.panorama.DisplayUtils
import com.sysalio.driversguide.R
import com.sysalio.driversguidecore.model.data.PictureSearchEntry
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.util.ArrayList
import app.support.ActivityUtils

class InteriorPanoramaController : BaseObservable, SmartviewViewModel.HotspotSelectedListener, InteriorHotspotView.InteriorHotspotListener {
    private val context: Context
    private val panoramaManager: PanoramaManager
    private val panoramaView = PanoramaView()
    /**
     * Holds the current entry's hotspots in the same order as the panorama's hotspot views;
     * findHotspot and onHotspotSelected depend on that.
     */
    private val hotspots = ArrayList<PictureSearchHotspot>()
    /**
     * Base decode size, scaled in loadInteriorImage; set it before setEntry, because the load
     * reads it at that moment.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private var entry: PictureSearchEntry? = null
    private var hotspotListener: HotspotListener? = null
    private var compactLayout = false
    private val autoRotateEnabled: Boolean
    private var initialRotation: PanoramaRotation? = null
    private var initialHeading = 0

    constructor(mContext: Context, mPlManager: PanoramaManager, autoRotateEnabled: Boolean) {
        this.context = mContext
        this.panoramaManager = mPlManager
        this.autoRotateEnabled = autoRotateEnabled
    }

    constructor(
        context: Context,
        plManager: PanoramaManager,
        autoRotateEnabled: Boolean,
        initialRotation: PanoramaRotation?,
        initialHeading: Int
    ) : this(context, plManager, autoRotateEnabled) {
        this.initialRotation = initialRotation
        this.initialHeading = initialHeading
    }

    /**
     * Sets the default look direction first, then the field of view, and only then lets a saved
     * initialRotation replace the look direction, so a restored view wins.
     */
    private fun setupCamera() {
        val panoramaCamera = panoramaView.getCamera()
        panoramaCamera.lookAt(-20f, 0f, 0f, false)
        panoramaCamera.setRotationSensitivity(100f)
        panoramaCamera.setFovSensitivity(40f)
        applyFieldOfView(panoramaCamera)
        initialRotation?.let {
            panoramaCamera.lookAt(it.pitch, it.yaw, 0f, false)
        }
        // initialHeading stays 0 with the three-argument constructor, so setZoomLevel(0) still
        // runs there; only a negative value skips it.
        if (initialHeading >= 0) {
            panoramaCamera.setZoomLevel(initialHeading)
        }
        panoramaManager.setInertiaEnabled(true)
    }

    /**
     * Rotates only when system animations are on and autoRotateEnabled was given; the public
     * startRotation skips both checks.
     */
    private fun startRotationIfVisible() {
        if (ActivityUtils.isAnimationEnabled(context) && autoRotateEnabled) {
            panoramaManager.startRotation()
        }
    }

    /**
     * Maps an image pixel to angles from -180 to 180 horizontally and from 90 (top) to -90
     * (bottom). For 4000x2000, point (3000, 500) gives (1000*180/2000) = 90 and (-500*90/1000)*-1
     * = 45; the centre gives 0, 0.
     */
    private fun hotspotToAngles(bufferWidth: Int, bufferHeight: Int, sourceX: Int, sourceY: Int): IntArray {
        val angles = IntArray(2)
        val halfPI = bufferWidth * 0.5
        val halfPJ = bufferHeight * 0.5
        angles[0] = ((sourceX - halfPI.toInt()) * 180 / halfPI).toInt()
        angles[1] = ((sourceY - halfPJ.toInt()) * 90 / halfPJ).toInt() * -1
        return angles
    }

    private fun addHotspotViews() {
        entry?.let {
            val hotspots = it.getHotspots()
            // Clearing first, here and in the panorama and its manager, keeps repeated setEntry
            // calls from duplicating hotspots. onHotspotSelected relies on this list matching the
            // panorama's hotspot order.
            this.hotspots.clear()
            panoramaView.getHotspots().onEach { panoramaManager.removeHotspotView(it.getView()) }.clear()
            this.hotspots.addAll(hotspots)
            var position = 0
            for (hotspot in hotspots) {
                val angles = hotspotToAngles(it.getWidth().toInt(), it.getHeight().toInt(), hotspot.getX().toInt(), hotspot.getY().toInt())
                // The vertical angle is passed before the horizontal one.
                val hotspotView = InteriorHotspotView(hotspot.getId(), angles[1], angles[0]).apply {
                    setup(context, R.layout.view_smartview_hotspot, ++position)
                    setWidth(1.0f)
                    setHeight(1.0f)
                    setIndex(position - 1)
                    setListener(this@InteriorPanoramaController)
                }

                panoramaManager.addHotspotView(hotspotView.getView())
                panoramaView.addHotspot(hotspotView)
            }
        }
    }

    /**
     * With defaultFOV 90, a 2560-pixel longest side keeps 90, and a 1920-pixel side gives 180 -
     * 67.5 = 112.5. A non-compact screen under 300dp then drops this to 102.5.
     */
    private fun applyFieldOfView(camera: PanoramaCamera) {
        val resolutionFactor = Math.max(Resources.getSystem().displayMetrics.widthPixels.toFloat(), Resources.getSystem().displayMetrics.heightPixels.toFloat())

        val dpWidth = DisplayUtils.getScreenWidthDp()

        // Default for standard driversguide
        val defaultFOV = if (compactLayout) 60f else 90f

        // To avoid the drawn backdrop showing on wider resolutions, decreases FOV as it scales up.
        var compensatedFOV = defaultFOV + defaultFOV - resolutionFactor * defaultFOV / 2560f

        // Checked top down, so under 300dp gets +20 rather than +10, and 400 to 500dp is
        // unchanged. For example, compact at 2560px and 350dp gives 60 + 10 = 70.
        if (compactLayout) {
            when {
                (dpWidth > 500) -> {
                    compensatedFOV += 10
                }
                (dpWidth < 300) -> {
                    compensatedFOV += 20
                }
                (dpWidth < 400) -> {
                    compensatedFOV += 10
                }
            }
        } else {
            when {
                (dpWidth < 300) -> {
                    compensatedFOV -= 10
                }
            }
        }
        camera.setFov(compensatedFOV)
        camera.setInitialFov(compensatedFOV)
    }

    /**
     * Runs on each successful load and configures image, camera, hotspots and rotation before the
     * manager gets the panorama.
     */
    private fun showPanorama(bitmap: Bitmap) {
        panoramaView.setImage(PanoramaImage(bitmap, false))
        setupCamera()
        addHotspotViews()
        startRotationIfVisible()
        panoramaManager.setPanorama(panoramaView)
        panoramaManager.setHotspotPositionListener(object : HotspotPositionListener {
            override fun onPositionChanged(hotspot: HotspotView, x: Float, y: Float, z: Float) {
                // Flips y against the view height; with height 1000, y 200 places the hotspot at
                // 800.
                hotspot.setPosition(x, panoramaManager.getViewHeight() - y, z)
            }
        })
    }

    /**
     * Compares each id's string form and returns the first match, or null, which listeners receive
     * as is.
     */
    private fun findHotspot(id: String): PictureSearchHotspot? {
        for (hotspot in hotspots) {
            if (hotspot.getId().toString() == id) {
                return hotspot
            }
        }
        return null
    }

    /**
     * Does nothing without an entry, a manual or a non-empty path. The image is decoded at the set
     * size times 4 on HIGH, 2 on MID and 1 otherwise, so 500x300 becomes 2000x1200 on HIGH. The
     * memory cache is skipped, and OFFLINE keeps Picasso off the network.
     */
    private fun loadInteriorImage() {
        entry?.getManual()?.let {
            val filePath = it.getInteriorImagePath(context)
            if (!filePath.isNullOrEmpty()) {
                val file = File(filePath)
                val level = ActivityUtils.getPerformanceLevel(context)
                val multiplier = if (level == ActivityUtils.Level.HIGH) 4 else if (level == ActivityUtils.Level.MID) 2 else 1

                Picasso.get().load(file)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .resize(imageWidth * multiplier, imageHeight * multiplier)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .centerInside()
                    .noPlaceholder()
                    .noFade()
                    .into(imageTarget)
            }
        }
    }

    fun resetCamera() {
        panoramaView.getCamera()?.lookAt(-20f, 0f, 0f, false)
    }

    fun startRotation() {
        panoramaManager.startRotation()
    }

    /**
     * Highlights only the view whose id equals the selected one; a null hotspot unhighlights every
     * view with a non-null id. The cast by index relies on addHotspotViews keeping both lists in
     * step.
     */
    override fun onHotspotSelected(hotspot: PictureSearchHotspot?) {
        for (i in 0 until hotspots.size) {
            val hotspotView = panoramaView.getHotspot(i) as InteriorHotspotView
            hotspotView.setHighlighted(hotspot?.getId() == hotspotView.getHotspotId())
        }
    }

    override fun onHotspotHoverStart(id: String) {
        hotspotListener?.onHotspotHovered(true, findHotspot(id))
    }

    override fun onHotspotHoverEnd(id: String) {
        hotspotListener?.onHotspotHovered(false, findHotspot(id))
    }

    override fun onHotspotClick(id: String) {
        hotspotListener?.onHotspotClicked(findHotspot(id))
    }

    fun setHotspotListener(hotspotListener: HotspotListener?) {
        this.hotspotListener = hotspotListener
    }

    /**
     * A null entry starts no load, so the current panorama stays; each non-null call reloads and
     * rebuilds hotspots.
     */
    fun setEntry(entry: PictureSearchEntry?) {
        this.entry = entry
        if (entry != null) {
            loadInteriorImage()
        }
    }

    fun setImageWidth(imageWidth: Int) {
        this.imageWidth = imageWidth
    }

    fun setImageHeight(imageHeight: Int) {
        this.imageHeight = imageHeight
    }

    interface HotspotListener {
        fun onHotspotHovered(startHover: Boolean, hotspot: PictureSearchHotspot?)
        fun onHotspotClicked(hotspot: PictureSearchHotspot?)
    }

    val lookAtRotation2: PanoramaRotation
        get() = panoramaView.getCamera().getLookAtRotation()

    fun getFieldOfView(): Int = panoramaView.getCamera().getZoomLevel()

    /**
     * Read when the image finishes loading, so it must be set before then.
     */
    fun setCompactLayout(compactLayout: Boolean) {
        this.compactLayout = compactLayout
    }

    fun stopRotation() {
        panoramaManager.stopRotation()
    }

    /**
     * Kept in a field because Picasso references targets only weakly. A failed load is only
     * logged, and any earlier panorama stays.
     */
    private val imageTarget: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            showPanorama(bitmap)
        }

        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            Logger.info("Failed to load interior panorama image")
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    companion object
}
