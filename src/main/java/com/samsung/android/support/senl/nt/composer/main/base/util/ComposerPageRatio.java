package com.samsung.android.support.senl.nt.composer.main.base.util;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

/**
 * Page aspect ratios, expressed as height divided by width.
 */
public class ComposerPageRatio {

    public static final PageRatioType PAGE_RATIO = PageRatioType.A4_PORTRAIT;

    /**
     * This enum contains page ratio constants for convenience
     */
    public enum PageRatioType {
        /**
         * Height over width: 1.4142857 is close to the square root of 2, and landscape is about
         * its inverse.
         */
        A4_PORTRAIT(1.4142857f), A4_LANDSCAPE(0.707070707f), LONG(2.f);

        PageRatioType(float pageRatio) {
            mPageRatio = pageRatio;
        }

        public boolean equal(float ratio) {
            // Matches within plus or minus 0.1, so 1.5 still counts as A4 portrait. The LONG and
            // A4 portrait bands (1.9 to 2.1 and 1.31 to 1.51) do not overlap.
            return equalFloatValues(ratio, mPageRatio, 0.1f);
        }

        public int getHeight(int width) {
            // Truncates: a width of 1000 in A4 portrait gives 1414.
            return (int) (width * mPageRatio);
        }

        public float getPageRatio() {
            return mPageRatio;
        }

        private final float mPageRatio;
    }

    public static int getPageSizeType() {
        return SharedPreferencesCompat.getInstance("Settings").
                getInt("settings_page_size", 0);
    }

    public static PageRatioType getPageRatioTypeFromSettings() {
        return ComposerPageRatio.convertFromSettings(getPageSizeType());
    };

    /**
     * Only 1 maps to LONG; 0, which is also the default when the setting is absent, and any other
     * value map to A4 portrait.
     */
    public static PageRatioType convertFromSettings(int sizeType) {
        if (sizeType == 1) {
            return PageRatioType.LONG;
        }
        return PageRatioType.A4_PORTRAIT;
    }

    /**
     * Check two float values equal with some margin.
     *
     * @param float1 first float value
     * @param float2 second float value
     * @param margin threshold for two float values to be valid.
     * @return true if two values are equal,  false otherwise.
     */
    public static boolean equalFloatValues(float float1, float float2, float margin) {
        return Math.abs(float1 - float2) < margin;
    }

    /**
     * Check two page ratios calculated from width & height equal.
     *
     * @param width  width of page 1.
     * @param height height of page 1.
     * @param minimumWidth  width of page 2.
     * @param minimumHeight  height of page 2.
     * @return if two page ratios are equal, return true; otherwise, false.
     */
    public static boolean equalPageRatio(int width, int height, int minimumWidth, int minimumHeight) {
        float ratio1 = getPageRatio(width, height);
        float ratio2 = getPageRatio(minimumWidth, minimumHeight);

        // Both sides are already snapped to an exact type ratio or the default, so == is reliable
        // here. Two ratios that match neither type both become the default and compare equal.
        return ratio1 == ratio2;
    }

    public static float getPageRatio(int width, int height) {
        return ComposerPageRatio.getPageRatio(width, height, PAGE_RATIO.getPageRatio());
    }

    public static float getPageRatio(int width, int height, float defaultRatio) {

        float ratio = defaultRatio;

        // A zero width returns the default instead of dividing by zero.
        if (width == 0) {
            return ratio;
        }

        float pageRatio = (float) height / width;

        // Only LONG and A4 portrait are recognised; a landscape ratio falls through to
        // defaultRatio.
        if (PageRatioType.LONG.equal(pageRatio)) {
            ratio = PageRatioType.LONG.getPageRatio();
        } else if (PageRatioType.A4_PORTRAIT.equal(pageRatio)) {
            ratio = PageRatioType.A4_PORTRAIT.getPageRatio();
        }
        return ratio;
    }
}
