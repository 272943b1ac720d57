package com.samsung.android.app.notes.sync.contentsharing.controllers;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import sharing.ContentSharingManager;

/**
 * A request to the content sharing that the import controller runs with its own requests. Type 0
 * comes with a cancelled import of cloud data: the notes still queued to be imported into shared
 * spaces are dropped too.
 */
public class ContentSharingTask implements Runnable {
    private static final String TAG = "ContentSharingTask";
    public static final int TYPE_CANCEL_IMPORT = 0;

    private final int mType;

    public ContentSharingTask(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void run() {
        Debugger.i(TAG, "run() : type = " + mType);
        if (mType == TYPE_CANCEL_IMPORT) {
            ((ShareController) ContentSharingManager.getInstance().controller).cancelImport();
        }
    }
}
