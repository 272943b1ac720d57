package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentText;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the pen engine (see PenEngine): an SDoc text item; the engine parses no text. */
@Implements(value = SpenContentText.class, isInAndroidSdk = false)
public class ShadowSpenContentText extends ShadowSpenContentBase {
    @Implementation
    protected boolean ContentText_isParsedText(int handle) {
        return false;
    }
}
