package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentVoice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the pen engine (see PenEngine): an SDoc voice item's file, play time and bookmark. */
@Implements(value = SpenContentVoice.class, isInAndroidSdk = false)
public class ShadowSpenContentVoice extends ShadowSpenContentBase {
    private String mFile;
    private String mPlayTime;
    private String mBookmarkId;

    @Implementation
    protected boolean ContentVoice_attachFile(int handle, String path) {
        mFile = path;
        return changed();
    }

    @Implementation
    protected boolean ContentVoice_isRecorded(int handle) {
        return mFile != null;
    }

    @Implementation
    protected String ContentVoice_getAttachedFile(int handle) {
        return mFile;
    }

    @Implementation
    protected boolean ContentVoice_setPlayTime(int handle, String playTime) {
        mPlayTime = playTime;
        return changed();
    }

    @Implementation
    protected String ContentVoice_getPlayTime(int handle) {
        return mPlayTime;
    }

    @Implementation
    protected boolean ContentVoice_setBookmarkID(int handle, String bookmarkId) {
        mBookmarkId = bookmarkId;
        return changed();
    }
}
