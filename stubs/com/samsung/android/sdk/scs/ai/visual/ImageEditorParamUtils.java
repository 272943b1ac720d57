// Stand-in for the on-device AI service SDK (SCS): the feature that an image editor request is
// checked against (Feature.checkFeature). Every prepare mode is a mode of the one image editor
// feature of the AI service app.
package com.samsung.android.sdk.scs.ai.visual;

final class ImageEditorParamUtils {
    private ImageEditorParamUtils() {
    }

    static String getFeatureName(int mode) {
        return "FEATURE_IMAGE_EDITOR";
    }
}
