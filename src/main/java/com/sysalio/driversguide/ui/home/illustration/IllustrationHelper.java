/*
 * Supplies geometry for illustrations of a car shown from several angles. It is keyed on the
 * build-wide brand constant app.guide.Brand.BRAND and on a manual's date. Static entry points
 * delegate to the singleton INSTANCE, whose private helpers check for the tested brand and for a
 * manual dated before the cutoff or undated. spacingFor and offsetFor give two special angles,
 * pointFor and sizeFor choose drawing values depending on whether an angle is the offset one, and
 * anglesFor builds sorted angle lists in which each larger count contains the smaller.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.graphics.Point;

import com.sysalio.driversguidecore.model.data.Brand;
import com.sysalio.driversguidecore.model.data.Manual;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

public final class IllustrationHelper {

    /**
     * Only defaultSpacing returns this value. spacingFor never uses it.
     */
    private static final int DEFAULT_ANGLE_SPACING = 90;

    /**
     * A value type: equals and hashCode use both dimensions, so two separately built 700 by 525
     * sizes are equal.
     */
    public static final class IllustrationSize {

        private int width;
        private int height;

        public IllustrationSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IllustrationSize)) {
                return false;
            }
            IllustrationSize size = (IllustrationSize) o;
            return width == size.width && height == size.height;
        }

        @Override
        public int hashCode() {
            // Combines with a multiplier of 31. For example, width 700 and height 525 give
            // 31*700+525 = 22225.
            int result = Integer.hashCode(width);
            result = 31 * result + Integer.hashCode(height);
            return result;
        }

        @Override
        public String toString() {
            return "Size(width=" + width + ", height=" + height + ")";
        }
    }

    /**
     * For the tested brand with an undated manual, isAfterCutoffDate(null) is false, so this
     * returns 70. Any other brand gets 40.
     */
    public static int spacingFor(Manual manual) {
        return INSTANCE.spacingForBrand(app.guide.Brand.BRAND, manual);
    }

    public static int offsetFor(Manual manual) {
        return INSTANCE.offsetForBrand(app.guide.Brand.BRAND, manual);
    }

    private int spacingForBrand(Brand brand, Manual manual) {
        // When app.guide.Brand.BRAND is the brand tested here and the manual is dated before the
        // cutoff or has no date, spacing is 70 and offset 230. Otherwise they are 40 and 220.
        if (brand == Brand.MINI && !isAfterCutoffDate(manual.getDate())) {
            return 70;
        } else {
            return 40;
        }
    }

    /**
     * Uses the same condition as spacingForBrand, so spacing and offset always switch together.
     * Because && short-circuits, manual.getDate() is read only for the tested brand.
     */
    private int offsetForBrand(Brand brand, Manual manual) {
        if (brand == Brand.MINI && !isAfterCutoffDate(manual.getDate())) {
            return 230;
        } else {
            return 220;
        }
    }

    public enum AngleCount {
        THREE(3),
        EIGHT(8),
        SIXTEEN(16),
        THIRTY_SIX(36);

        /**
         * Holds the number passed to the constant, for example 8 for EIGHT.
         */
        public int degrees;

        /**
         * Create an AngleCount enum based an angle count.
         *
         * @param angle Angle count.
         */
        AngleCount(int angle) {
            degrees = angle;
        }
    }

    /**
     * Create a illustration size for the given angle and manual.
     *
     * @param angle Angle that's being shown.
     * @param manual Manual for which the illustration needs to be shown.
     */
    public static IllustrationSize sizeFor(int angle, Manual manual) {
        Brand brand = app.guide.Brand.BRAND;
        if (brand == Brand.MINI) {
            if (INSTANCE.isOffsetAngle(angle, manual)) {
                return new IllustrationSize(700, 525);
            } else {
                return new IllustrationSize(700, 525);
            }
        } else {
            // Other brands get 800 by 480 whatever the angle or manual.
            return new IllustrationSize(800, 480);
        }
    }

    public static int defaultSpacing() {
        return DEFAULT_ANGLE_SPACING;
    }

    /**
     * For the tested brand with an undated manual, angle 230 is the offset and gives (55, 125),
     * while angle 70 gives (40, 90). Other brands get (50, 120) either way.
     */
    public static Point pointFor(int angle, Manual manual) {
        if (INSTANCE.isOffsetAngle(angle, manual)) {
            return INSTANCE.mediumPoint();
        } else {
            return INSTANCE.smallPoint();
        }
    }

    private Point smallPoint() {
        Brand brand = app.guide.Brand.BRAND;
        if (brand == Brand.MINI) {
            return new Point(40, 90);
        } else {
            return defaultPoint();
        }
    }

    private Point mediumPoint() {
        Brand brand = app.guide.Brand.BRAND;
        if (brand == Brand.MINI) {
            return new Point(55, 125);
        } else {
            return defaultPoint();
        }
    }

    private Point defaultPoint() {
        return new Point(50, 120);
    }

    public static int maxAngle() {
        return 270;
    }

    /**
     * True for either special angle. For brands other than the tested one, that means 40 or 220.
     */
    public static boolean isTargetAngle(int angle, Manual manual) {
        return angle == spacingFor(manual) || angle == offsetFor(manual);
    }

    /**
     * THREE yields 3 angles. EIGHT adds 5 to reach 8, SIXTEEN adds 8 to reach 16, and THIRTY_SIX
     * adds 20 to reach 36, each reusing the smaller list recursively. Null is rejected before the
     * switch, which would otherwise throw NullPointerException on a null enum.
     */
    public static List<Integer> anglesFor(AngleCount angle) {
        List<Integer> angles = new ArrayList<>();
        if (angle == null) {
            throw new NoSuchElementException("Invalid Angle Number");
        }
        switch (angle) {
            case THREE:
                angles.addAll(Arrays.asList(40, 320, 0));
                break;
            case EIGHT:
                angles.addAll(anglesFor(AngleCount.THREE));
                angles.addAll(Arrays.asList(140, 220, 90, 180, 270));
                break;
            case SIXTEEN:
                angles.addAll(anglesFor(AngleCount.EIGHT));
                angles.addAll(Arrays.asList(20, 120, 200, 300, 60, 160, 240, 340));
                break;
            case THIRTY_SIX:
                angles.addAll(anglesFor(AngleCount.SIXTEEN));
                angles.addAll(
                        Arrays.asList(
                                10, 100, 190, 280, 30, 110, 210, 290, 50, 130, 230, 310, 70, 150, 250,
                                        330, 80, 170, 260, 350));
                break;
            default:
                throw new NoSuchElementException("Invalid Angle Number");
        }

        // The merged list is re-sorted ascending, so THREE returns [0, 40, 320].
        Collections.sort(angles, (angle1, angle2) -> Integer.compare(angle1, angle2));
        return angles;
    }

    private boolean isOffsetAngle(int angle, Manual manual) {
        return angle == offsetFor(manual);
    }

    /**
     * Null counts as not after, so undated manuals follow the before-cutoff rules. The comparison
     * is inclusive: a date equal to the cutoff counts as after.
     */
    public boolean isAfterCutoffDate(DateTime dateTime) {
        if (dateTime == null) {
            return false;
        }

        Calendar cutoffCal = Calendar.getInstance();
        // clear() resets every field, so the cutoff is the first instant of the set month in the
        // default time zone rather than carrying today's day and time.
        cutoffCal.clear();
        cutoffCal.set(Calendar.YEAR, 2021);
        cutoffCal.set(Calendar.MONTH, Calendar.MARCH);
        DateTime cutoffDate = new DateTime(cutoffCal.getTime());
        return dateTime.isAfter(cutoffDate) || dateTime.isEqual(cutoffDate);
    }

    /**
     * The constructor is private, so this is the only instance that the static methods delegate
     * to.
     */
    public static final IllustrationHelper INSTANCE = new IllustrationHelper();

    private IllustrationHelper() {}
}
