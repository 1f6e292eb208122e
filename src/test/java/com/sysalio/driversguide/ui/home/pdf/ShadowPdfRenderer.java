/*
 * Robolectric shadows for PdfRenderer and PdfRenderer.Page, active in tests that name them in
 * @Config. The constructor reads the whole descriptor as ISO-8859-1 text, rejects data that does
 * not begin with "%PDF-", counts page objects with a regex and takes its size from the first
 * MediaBox. openPage builds a real Page by reflection and copies that size into the page's shadow,
 * so every page reports the same size. Rendering and closing do nothing.
 */
package com.sysalio.driversguide.ui.home.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's PDF engine behind PdfRenderer (Robolectric has none): it reads the
 * document's pages and their sizes from the file and renders each page blank.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Matches "/Type /Page" with or without a space, and the lookahead keeps "/Type /Pages" (the
     * page tree node) from counting. Only matches visible in the raw bytes are counted.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    /**
     * Captures the third and fourth numbers of a MediaBox. For example, "/MediaBox [0 0 595.28
     * 841.89]" gives 595.28 and 841.89.
     */
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)");

    @RealObject
    private PdfRenderer realRenderer;
    private int pageCount;
    /**
     * 612 by 792 points, US Letter, used when the file has no MediaBox.
     */
    private int width = 612;
    private int height = 792;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        // ISO-8859-1 maps each byte to exactly one char, so binary parts survive the conversion
        // and the regexes see every byte.
        String document = bytes.toString(StandardCharsets.ISO_8859_1.name());
        // A single byte before "%PDF-" is enough to reject the file.
        if (!document.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher pages = PAGE.matcher(document);
        while (pages.find()) {
            pageCount++;
        }
        Matcher box = MEDIA_BOX.matcher(document);
        if (box.find()) {
            // The cast truncates: 841.89 becomes 841.
            width = (int) Float.parseFloat(box.group(1));
            height = (int) Float.parseFloat(box.group(2));
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calls Page(PdfRenderer, int), which Robolectric sends to ShadowPage's empty constructor,
        // so no native page is opened. The index is not checked against pageCount.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        // Gets this page's shadow so it can be given the document's size.
        ShadowPage shadow = org.robolectric.shadow.api.Shadow.extract(page);
        shadow.width = width;
        shadow.height = height;
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * Zero until openPage sets them.
         */
        private int width;
        private int height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
