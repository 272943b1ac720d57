/*
 * Operations a math manager exposes: transformation state and cancelling, image conversion, panel
 * state, and listener registration.
 */
package com.samsung.android.sdk.pen.recoguifeature.math;

public interface SpenIMathManager {
    void cancelTransformation();

    void convertToImage();

    boolean isMathPanelEnabled();

    boolean isTransforming();

    void setListener(SPenMathListener sPenMathListener);
}
