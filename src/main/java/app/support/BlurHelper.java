/*
 * Blurs a bitmap on the GPU. The bitmap is recorded into a RenderNode that carries a blur
 * RenderEffect, and a HardwareRenderer draws that node into an ImageReader surface. The frame's
 * HardwareBuffer is then wrapped as the returned hardware Bitmap. The public entry point takes
 * this path only on API 31 and later, where RenderEffect exists.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.PixelFormat;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Support class for blurring bitmaps.
 */
public final class BlurHelper {

    @NonNull
    private final Bitmap blurWithRenderEffect(@NonNull Bitmap bitmap) {

        // A one-image RGBA reader the same size as the bitmap; the GPU usage flags let the
        // renderer draw into its buffer and let the result be sampled as a bitmap.
        ImageReader imageReader = ImageReader.newInstance(
                bitmap.getWidth(),
                bitmap.getHeight(),
                PixelFormat.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
        Intrinsics.checkNotNullExpressionValue(imageReader, "newInstance(...)");

        RenderNode renderNode = new RenderNode("BlurEffect");
        HardwareRenderer hardwareRenderer = new HardwareRenderer();
        hardwareRenderer.setSurface(imageReader.getSurface());
        hardwareRenderer.setContentRoot(renderNode);
        // The node bounds match the reader, so the recorded drawing fills the whole output
        // surface.
        renderNode.setPosition(0, 0, imageReader.getWidth(), imageReader.getHeight());
        final float radius = 25f;

        // MIRROR tiling reflects edge pixels when the 25-pixel kernel reaches past the border,
        // instead of blending in transparent pixels.
        RenderEffect blurEffect = RenderEffect.createBlurEffect(radius, radius,
                Shader.TileMode.MIRROR);
        Intrinsics.checkNotNullExpressionValue(blurEffect, "createBlurEffect(...)");
        renderNode.setRenderEffect(blurEffect);

        RecordingCanvas canvas = renderNode.beginRecording();
        Intrinsics.checkNotNullExpressionValue(canvas, "beginRecording(...)");
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        renderNode.endRecording();

        HardwareRenderer.FrameRenderRequest request = hardwareRenderer.createRenderRequest();
        // Waiting for present makes syncAndDraw block until the frame reaches the reader, so the
        // acquireNextImage call below can find it.
        request.setWaitForPresent(true);
        request.syncAndDraw();

        final Image image = imageReader.acquireNextImage();
        if (image == null) {
            throw new RuntimeException("No Image");
        }

        final HardwareBuffer hardwareBuffer = image.getHardwareBuffer();
        if (hardwareBuffer == null) {
            throw new RuntimeException("No HardwareBuffer");
        }

        // Each of the three checks throws rather than returning the input, so callers on API 31
        // and above get either a blurred bitmap or an exception.
        Bitmap resultOriginal = Bitmap.wrapHardwareBuffer(hardwareBuffer, null);
        if (resultOriginal == null) {
            throw new RuntimeException("Create Bitmap Failed");
        }

        // Releases the buffer handle, image, reader, the node's display list and the renderer, in
        // that order, once the result bitmap exists.
        hardwareBuffer.close();
        image.close();
        imageReader.close();
        renderNode.discardDisplayList();
        hardwareRenderer.destroy();

        return resultOriginal;
    }

    /**
     * Blurs the bitmap on API 31 and above; older versions get the bitmap back unchanged.
     */
    @NonNull
    public final Bitmap blur(@NonNull Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        return android.os.Build.VERSION.SDK_INT >= 31 ? blurWithRenderEffect(bitmap) : bitmap;
    }

}
