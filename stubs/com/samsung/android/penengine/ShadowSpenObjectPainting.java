package com.samsung.android.penengine;

import android.graphics.Rect;

import com.samsung.android.sdk.pen.document.SpenObjectPainting;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectPainting's native methods, a
 * drawing's painting file and thumbnail, which the object keeps copies of (the editor deletes the
 * brush's files once they are attached), its state, ratio and crop, kept with the object.
 */
@Implements(value = SpenObjectPainting.class, isInAndroidSdk = false)
public class ShadowSpenObjectPainting extends ShadowSpenObjectBase {
    @Implementation
    protected boolean ObjectPainting_init(int handle, boolean isPDFPage) {
        return true;
    }

    @Implementation
    protected boolean ObjectPainting_attachFile(int handle, String path) {
        return keep(handle, "paintingFile", path);
    }

    @Implementation
    protected String ObjectPainting_getAttachedFile(int handle) {
        return get(handle, "paintingFile", null);
    }

    @Implementation
    protected boolean ObjectPainting_setThumbnailPath(int handle, String path) {
        return keep(handle, "thumbnail", path);
    }

    @Implementation
    protected String ObjectPainting_getThumbnailPath(int handle) {
        return get(handle, "thumbnail", null);
    }

    @Implementation
    protected boolean ObjectPainting_setState(int handle, int state) {
        return set(handle, "state", state);
    }

    @Implementation
    protected int ObjectPainting_getState(int handle) {
        return get(handle, "state", 0);
    }

    @Implementation
    protected boolean ObjectPainting_setRatio(int handle, float ratio) {
        return set(handle, "ratio", ratio);
    }

    @Implementation
    protected float ObjectPainting_getRatio(int handle) {
        return get(handle, "ratio", 1f);
    }

    @Implementation
    protected boolean ObjectPainting_setCropRect(int handle, Rect cropRect) {
        return set(handle, "cropRect", cropRect);
    }

    @Implementation
    protected Rect ObjectPainting_getCropRect(int handle) {
        return get(handle, "cropRect", null);
    }

    /** Keeps a copy of the file under this key, in the engine's folder of the app's files. */
    private static boolean keep(int handle, String key, String path) {
        if (path == null || !new File(path).isFile()) {
            return PenEngine.fail(path == null ? 7 : 11);
        }
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SPenSDK30/painting");
            dir.mkdirs();
            File copy = File.createTempFile(key, "_" + new File(path).getName(), dir);
            Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return set(handle, key, copy.getPath());
        } catch (IOException e) {
            return PenEngine.fail(11);
        }
    }
}
