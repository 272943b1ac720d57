/*
 * Reply message for one document operation. It always holds the source path. Depending on the
 * constructor, it also holds either the destination path and UUID of a saved document, or a flag
 * telling whether memory was enough.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service.listener;

import androidx.annotation.NonNull;

public class ServiceMsg {

    private final String mSrcPath;
    private String mDstPath;
    private String mUUID;
    /**
     * Defaults to true, and only the boolean constructor can clear it. SDocXConvertTask sets state
     * 6 on its result when this is false.
     */
    private boolean mIsAvailableMemory = true;

    public ServiceMsg(String srcPath) {
        mSrcPath = srcPath;
    }

    public ServiceMsg(String srcPath, String dstPath, @NonNull String uuid) {
        this(srcPath);
        mDstPath = dstPath;
        mUUID = uuid;
    }

    public ServiceMsg(String srcPath, boolean isAvailableMemory) {
        this(srcPath);
        mIsAvailableMemory = isAvailableMemory;
    }

    public String getDstPath() {
        return mDstPath;
    }

    public String getSrcPath() {
        return mSrcPath;
    }

    public String getUUID() {
        return mUUID;
    }

    public boolean isMemoryAvailable() {
        return mIsAvailableMemory;
    }

}
