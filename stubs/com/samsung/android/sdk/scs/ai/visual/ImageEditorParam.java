// Stand-in for the on-device AI service SDK (SCS): the parameters of an image request, as a bundle.
package com.samsung.android.sdk.scs.ai.visual;

import android.graphics.Bitmap;
import android.os.Bundle;

public final class ImageEditorParam {
    private ImageEditorParam() {
    }

    public static class ParamBuilder {
        private final Bundle mBundle = new Bundle();

        public ParamBuilder asBitmap() {
            mBundle.putString("inputType", "bitmap");
            return this;
        }

        public ParamBuilder input(Bitmap bitmap) {
            mBundle.putParcelable("inputBitmap", bitmap);
            return this;
        }

        public ParamBuilder sampleCount(int count) {
            mBundle.putInt("sampleCount", count);
            return this;
        }

        public ParamBuilder asSketch2ImageMode() {
            mBundle.putString("mode", "sketch2image");
            return this;
        }

        public ParamBuilder style(String style) {
            mBundle.putString("style", style);
            return this;
        }

        public Bundle build() {
            return new Bundle(mBundle);
        }
    }
}
