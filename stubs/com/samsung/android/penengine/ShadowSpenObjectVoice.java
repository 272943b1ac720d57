/*
 * Keeps each voice property in the object's PenEngine values through the shared get and set;
 * attaching fails with error 7 for a null path and 11 for a path that is not a file, and otherwise
 * stores the path itself.
 */
package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectVoice's native methods, a voice
 * recording's file, title, play time and state, kept with the object.
 */
@Implements(value = SpenObjectVoice.class, isInAndroidSdk = false)
public class ShadowSpenObjectVoice extends ShadowSpenObjectBase {
    @Implementation
    protected boolean ObjectVoice_init(int handle, boolean isContainer) {
        return true;
    }

    @Implementation
    protected boolean ObjectVoice_attachFile(int handle, String filePath) {
        if (filePath == null || !new java.io.File(filePath).isFile()) {
            return PenEngine.fail(filePath == null ? 7 : 11);
        }
        return set(handle, "voiceFile", filePath);
    }

    @Implementation
    protected String ObjectVoice_getAttachedFile(int handle) {
        return get(handle, "voiceFile", null);
    }

    @Implementation
    protected boolean ObjectVoice_setPlayTime(int handle, String playTime) {
        return set(handle, "playTime", playTime);
    }

    @Implementation
    protected String ObjectVoice_getPlayTime(int handle) {
        return get(handle, "playTime", null);
    }

    @Implementation
    protected boolean ObjectVoice_setRecorded(int handle, boolean isRecord) {
        return set(handle, "recorded", isRecord);
    }

    @Implementation
    protected boolean ObjectVoice_isRecorded(int handle) {
        return get(handle, "recorded", false);
    }

    @Implementation
    protected boolean ObjectVoice_setState(int handle, int state) {
        return set(handle, "state", state);
    }

    @Implementation
    protected int ObjectVoice_getState(int handle) {
        return get(handle, "state", 0);
    }

    @Implementation
    protected boolean ObjectVoice_setTitle(int handle, String title) {
        return set(handle, "title", title);
    }

    @Implementation
    protected String ObjectVoice_getTitle(int handle) {
        return get(handle, "title", null);
    }
}
