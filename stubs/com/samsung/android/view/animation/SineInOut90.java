/*
 * Stand-in for the device framework's sine ease-in-out interpolator: it eases in over the first
 * third and eases out with a strength of 90 percent.
 */
package com.samsung.android.view.animation;

import android.view.animation.PathInterpolator;

public class SineInOut90 extends PathInterpolator {
    public SineInOut90() {
        super(0.33f, 0f, 1f - 90 / 100f, 1f);
    }
}
