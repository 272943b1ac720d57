/*
 * createPicture ignores all of its arguments and returns null, so an image shape yields no
 * recorded Picture from this drawer.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined;

import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedImage;

public class VDrawImage {
    public static Picture createPicture(VPredefinedImage predefinedImage, RectF bounds, float overrideStrokeWeight, String overrideStrokeColor, String overrideFillColor) {
        Picture pictureResult = null;
        return pictureResult;
    }
}
