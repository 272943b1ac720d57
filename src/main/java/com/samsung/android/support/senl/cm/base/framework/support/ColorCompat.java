/*
 * Converts between HSV float arrays and packed ARGB colors through one implementation chosen once,
 * at class load, by SDK level. Above O the base class hands both directions straight to Color. At
 * O and below a subclass computes HSVToColor by hand, while colorToHSV still goes through Color.
 * The public static methods only forward to that shared instance.
 */
package com.samsung.android.support.senl.cm.base.framework.support;

import android.graphics.Color;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

public class ColorCompat {
    /**
     * The test is strictly greater than O, so O itself gets the hand-written HSVToColor.
     */
    private static ColorCompatImpl mImple = Build.VERSION.SDK_INT > Build.VERSION_CODES.O ? new ColorCompatImplBase(0) : new ColorCompatImplUnderO(0);

    public interface ColorCompatImpl {
        @ColorInt
        int HSVToColor(@Size(3) float[] hsv);

        void colorToHSV(int color, @Size(3) float[] hsv);
    }

    public static class ColorCompatImplBase implements ColorCompatImpl {
        // The int argument is not used.
        public ColorCompatImplBase(int ignored) {
            this();
        }

        /**
         * The public int constructor forwards here, so both implementations can only be made
         * through a constructor that takes the int.
         */
        private ColorCompatImplBase() {
        }

        @Override
        public int HSVToColor(float[] hsv) {
            return Color.HSVToColor(hsv);
        }

        @Override
        public void colorToHSV(int color, float[] hsv) {
            Color.colorToHSV(color, hsv);
        }
    }

    public static class ColorCompatImplUnderO extends ColorCompatImplBase {
        private ColorCompatImplUnderO() {
            super(0);
        }

        // The int argument is not used.
        public ColorCompatImplUnderO(int ignored) {
            this();
        }

        @Override
        public int HSVToColor(float[] hsv) {
            int tmp;
            // Rejects a null or short array before any index is read.
            if (hsv == null || hsv.length < 3) {
                throw new RuntimeException("Invalid hsv color");
            }
            // Saturation and value are clamped to 0..1, so a value of 1.4 acts as 1 and gives 255
            // for the brightest channel.
            float satUpper = Math.min(hsv[1], 1.0f);
            float saturation = Math.max(satUpper, 0.0f);
            float valueUpper = Math.min(hsv[2], 1.0f);
            float value = Math.max(valueUpper, 0.0f);
            int red = Math.round(value * 255.0f);
            // Saturation at or below this tiny threshold counts as gray: all three channels become
            // round(value * 255) and alpha is 0xFF.
            if (saturation <= 0.00024414062f) {
                int gray = red & 255;
                return 0 | gray | (gray << 16) | 0xff000000 | (gray << 8);
            }
            float hue = hsv[0];
            // Hue outside 0 up to 360 is treated as 0; otherwise the hue is split into 60-degree
            // sectors, so hue 150 gives sector 2.5, index 2 and fraction 0.5.
            float sector = (hue < 0.0f || hue >= 360.0f) ? 0.0f : hue / 60.0f;
            int sectorIndex = (int) Math.floor(sector);
            if (sectorIndex >= 6 || sectorIndex < 0) {
                throw new RuntimeException("Invalid hsv color");
            }
            float fraction = sector - sectorIndex;
            // With red holding v, green now holds p = v(1-s), q holds v(1-s*f) and blue holds t =
            // v(1-(1-f)s); each branch below permutes these into the sector's channels. For hue
            // 150, s 1 and v 1: p 0, q 128, t 128, and sector 2 yields red 0, green 255, blue 128.
            int green = Math.round((1.0f - saturation) * value * 255.0f);
            int q = Math.round((1.0f - (saturation * fraction)) * value * 255.0f);
            int blue = Math.round((1.0f - ((1.0f - fraction) * saturation)) * value * 255.0f);
            if (sectorIndex == 0) {
                tmp = blue;
                blue = green;
                green = tmp;
            } else if (sectorIndex == 1) {
                blue = green;
                green = red;
                red = q;
            } else if (sectorIndex == 2) {
                int swap = green;
                green = red;
                red = swap;
            } else if (sectorIndex == 3) {
                blue = red;
                red = green;
                green = q;
            } else if (sectorIndex == 4) {
                tmp = red;
                red = blue;
                blue = tmp;
            } else if (sectorIndex != 5) {
                blue = 0;
                red = 0;
                green = 0;
            } else {
                blue = q;
            }
            // Packs the channels into an opaque ARGB int; the 255 masks keep each channel within
            // its byte, so the example above gives 0xFF00FF80.
            return ((red & 255) << 16) | 0xff000000 | ((green & 255) << 8) | (blue & 255);
        }
    }

    @ColorInt
    public static int HSVToColor(@Size(3) float[] hsv) {
        // All static calls share the single instance picked at class load.
        return mImple.HSVToColor(hsv);
    }

    public static void colorToHSV(int color, @Size(3) float[] hsv) {
        mImple.colorToHSV(color, hsv);
    }
}
