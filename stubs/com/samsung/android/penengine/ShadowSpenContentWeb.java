package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentWeb;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the pen engine (see PenEngine): an SDoc web link item's page, title and picture. */
@Implements(value = SpenContentWeb.class, isInAndroidSdk = false)
public class ShadowSpenContentWeb extends ShadowSpenContentBase {
    private String mUri;
    private String mTitle;
    private String mBody;
    private String mHtmlFile;
    private int mImageTypeId;

    @Implementation
    protected boolean ContentWeb_setUri(int handle, String uri) {
        mUri = uri;
        return changed();
    }

    @Implementation
    protected boolean ContentWeb_setTitle(int handle, String title) {
        mTitle = title;
        return changed();
    }

    @Implementation
    protected boolean ContentWeb_setBody(int handle, String body) {
        mBody = body;
        return changed();
    }

    @Implementation
    protected boolean ContentWeb_setImageTypeId(int handle, int imageTypeId) {
        mImageTypeId = imageTypeId;
        return changed();
    }

    @Implementation
    protected String ContentWeb_getUri(int handle) {
        return mUri;
    }

    @Implementation
    protected String ContentWeb_getTitle(int handle) {
        return mTitle;
    }

    @Implementation
    protected String ContentWeb_getBody(int handle) {
        return mBody;
    }

    @Implementation
    protected int ContentWeb_getImageTypeId(int handle) {
        return mImageTypeId;
    }

    @Implementation
    protected boolean ContentWeb_hasHTML(int handle) {
        return mHtmlFile != null;
    }

    @Implementation
    protected String ContentWeb_getAttachedHTMLFile(int handle) {
        return mHtmlFile;
    }

    @Implementation
    protected boolean ContentWeb_attachHTMLFile(int handle, String path) {
        mHtmlFile = path;
        return changed();
    }
}
