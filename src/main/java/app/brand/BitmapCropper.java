/*
 * Finds the bounding box of non-transparent pixels in a bitmap and cuts it out with extra margin
 * around it. Four scans run in order (top, left, bottom, right), each stepping five pixels inward
 * from one edge and stopping at the first row or column that holds a pixel with non-zero alpha.
 * Each later scan searches only the area the earlier ones left. If any margin would reach past an
 * image edge, the input bitmap itself is returned uncropped.
 */
package app.brand;



import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import timber.log.Timber;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Crops transparent borders from manual bitmaps.
 */
public abstract class BitmapCropper {
    /**
     * Scans every fifth row and column from each edge to find the content bounds, then crops with margins.
     * Returns the original bitmap when a margin would reach past an edge.
     */
    public static final Bitmap cropTransparentBorders(Bitmap bitmap, int verticalMargin, int horizontalMargin) {
        Intrinsics.checkNotNullParameter(bitmap, "<this>");
        long startTime = System.nanoTime();
        // Scan stride: only every fifth row or column is tested, so the edge that is found can lie
        // up to four pixels inside the real content before the margin is applied.
        int size = 5;
        var top = 0;
        // Rows 0, 5, 10, ... below the height; for a height of 0 the range is empty, the guard
        // below skips the scan and top stays 0.
        IntProgression rows = RangesKt.step(RangesKt.until(0, bitmap.getHeight()), size);
        int row = rows.getFirst();
        int lastRow = rows.getLast();
        int rowStep = rows.getStep();
        if (rowStep > 0 && row <= lastRow || rowStep < 0 && lastRow <= row) {
            while (true) {
                boolean foundOpaque = false;
                var width = bitmap.getWidth();
                for (var x = 0; x < width; x++) {
                    var pixel = bitmap.getPixel(x, row);
                    if (alphaOf(pixel) > 0) {
                        foundOpaque = true;
                        break;
                    }
                }
                if (foundOpaque) {
                    // Example: first opaque tested row 40 with verticalMargin 10 gives top 30;
                    // with verticalMargin 50 the bitmap is returned unchanged.
                    if (row < verticalMargin) {
                        return bitmap;
                    }
                    top = row - verticalMargin;
                    break;
                } else if (row == lastRow) break;
                else row += rowStep;
            }
        }
        var left = 0;
        IntProgression columns = RangesKt.step(RangesKt.until(0, bitmap.getWidth()), size);
        int column = columns.getFirst();
        int lastColumn = columns.getLast();
        int columnStep = columns.getStep();
        if (columnStep > 0 && column <= lastColumn || columnStep < 0 && lastColumn <= column) {
            while (true) {
                boolean foundOpaque = false;
                var height = bitmap.getHeight();
                // Only rows from top downward are checked, since the rows above it were already
                // found empty.
                for (var y = top; y < height; y++) {
                    var pixel = bitmap.getPixel(column, y);
                    if (alphaOf(pixel) > 0) {
                        foundOpaque = true;
                        break;
                    }
                }
                if (foundOpaque) {
                    if (column - horizontalMargin < 0) {
                        return bitmap;
                    }
                    left = column - horizontalMargin;
                    break;
                } else if (column == lastColumn) break;
                else column += columnStep;
            }
        }
        int bottom = bitmap.getHeight() - 1;
        int y1 = bitmap.getHeight() - 1;
        // Lowest value the downward progression reaches without passing top; with height 100 (y1
        // 99) and top 30 it is 34, so rows 99, 94, ..., 34 are tested.
        var y2 = ProgressionUtilKt.getProgressionLastElement(y1, top, -size);
        if (y2 <= y1) {
            while (true) {
                boolean foundOpaque = false;
                var width = bitmap.getWidth();
                for (var x = left; x < width; x++) {
                    var pixel = bitmap.getPixel(x, y1);
                    if (alphaOf(pixel) > 0) {
                        foundOpaque = true;
                        break;
                    }
                }
                if (foundOpaque) {
                    // A margin that reaches the last row or beyond aborts cropping; otherwise
                    // bottom moves outward by the margin.
                    if (y1 + verticalMargin >= bitmap.getHeight()) {
                        return bitmap;
                    }
                    bottom = y1 + verticalMargin;
                    break;
                } else if (y1 == y2) break;
                else y1 += -size;
            }
        }
        int right = bitmap.getWidth() - 1;
        int x1 = bitmap.getWidth() - 1;
        var x2 = ProgressionUtilKt.getProgressionLastElement(x1, left, -size);
        if (x2 <= x1) {
            while (true) {
                boolean foundOpaque = false;
                // Only rows from top up to bottom are searched here, since the bands above and
                // below were already found empty.
                for (var y3 = top; y3 < bottom; y3++) {
                    var pixel = bitmap.getPixel(x1, y3);
                    if (alphaOf(pixel) > 0) {
                        foundOpaque = true;
                        break;
                    }
                }
                if (foundOpaque) {
                    if (x1 + horizontalMargin >= bitmap.getWidth()) {
                        return bitmap;
                    }
                    right = x1 + horizontalMargin;
                    break;
                } else if (x1 == x2) break;
                else x1 += -size;
            }
        }
        // If no opaque pixel is found anywhere, the bounds stay at the full image edges, so a
        // bitmap at least two pixels wide and tall is still recreated at full size.
        if (right > left && bottom > top) {
            long endTime = System.nanoTime();
            long elapsedTime = endTime - startTime;
            Timber.e("It took " + elapsedTime + " milliseconds for the OG Optimized code...");

            Matrix matrix = new Matrix();
            matrix.setTranslate(-(float) horizontalMargin, -(float) verticalMargin);
            // Width and height add one because right and bottom are inclusive pixel indices; left
            // 20 and right 79 give a width of 60.
            Bitmap bitmapNew = Bitmap.createBitmap(
                    bitmap,
                    left, top, right - left + 1, bottom - top + 1,
                    matrix,
                    false);
            Intrinsics.checkNotNullExpressionValue(bitmapNew, "createBitmap(...)");
            return bitmapNew;
        } else {
            return bitmap;
        }
    }

    /**
     * Extracts the alpha byte of an ARGB color int: 0x80FFFFFF yields 128, with the mask removing
     * the sign bits the arithmetic shift drags in.
     */
    private static final int alphaOf(int color) {
        return (color >> 24) & 255;
    }
}
