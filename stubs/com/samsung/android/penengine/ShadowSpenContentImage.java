package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the pen engine (see PenEngine): an SDoc image item's ratio and paragraph. */
@Implements(value = SpenContentImage.class, isInAndroidSdk = false)
public class ShadowSpenContentImage extends ShadowSpenContentBase {
    private float mRatio;
    private int mParagraphNumber;

    @Implementation
    protected boolean ContentImage_init(int handle) {
        return true;
    }

    @Implementation
    protected boolean ContentImage_copy(int handle, int sourceHandle, SpenContentBase source) {
        ShadowSpenContentImage image = shadowOf(source);
        if (image == null) {
            return false;
        }
        copyFrom(image);
        mRatio = image.mRatio;
        mParagraphNumber = image.mParagraphNumber;
        return true;
    }

    @Implementation
    protected float ContentImage_getRatio(int handle) {
        return mRatio;
    }

    @Implementation
    protected boolean ContentImage_setRatio(int handle, float ratio) {
        mRatio = ratio;
        return changed();
    }

    @Implementation
    protected int ContentImage_getParagraphNumber(int handle) {
        return mParagraphNumber;
    }

    @Implementation
    protected boolean ContentImage_setParagraphNumber(int handle, int paragraphNumber) {
        mParagraphNumber = paragraphNumber;
        return changed();
    }
}
