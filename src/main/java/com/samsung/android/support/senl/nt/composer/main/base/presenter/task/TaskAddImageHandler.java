/*
 * Inserts downloaded image files into the note as a chain of messages on the Looper thread of this
 * handler. init stores the manager, page and a copy of the paths, then MESSAGE_PRE_EXECUTE picks
 * one of two paths: a single bulk addImage call, or, when the span option is enabled, one message
 * per file that inserts one image and posts the next index. In the second path each insert is a
 * separate message, so other queued messages can run between them. release ends any history group
 * this handler began, selects the remembered image and runs the release callback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TaskAddImageHandler extends Handler {
    private static final String TAG = Logger.createTag("TaskAddImageHandler");

    static final int MESSAGE_PRE_EXECUTE = 0;
    static final int MESSAGE_ADD_OBJECT_IMAGE = 1;
    static final int MESSAGE_ADD_SPAN_IMAGE_NEXT = 2;
    static final int MESSAGE_RELEASE = 3;

    /**
     * Nulled after it runs, so it fires at most once per init.
     */
    private Runnable mReleaseCallBack;
    private ObjectManager mObjectManager;
    private int mStartPageIndex;
    private List<String> mFilePaths;
    /**
     * True only when this handler opened the group, so release never closes a group someone else
     * began.
     */
    private boolean mBeginHistoryGroup;
    /**
     * Image selected at release: the first inserted when isHwMode() is true, otherwise the last
     * inserted.
     */
    private SpenObjectImage mSelectObject;

    @Override
    public void handleMessage(@NonNull Message msg) {
        LoggerBase.d(TAG, "handleMessage, what: " + messageToString(msg.what));
        switch (msg.what) {
            case MESSAGE_PRE_EXECUTE:
                if (mObjectManager.isObjectSpanOptionEnabled()) { // Span image
                    if (mObjectManager.isHwMode()) {
                        // With the list reversed, the first inserted image, which is the one kept
                        // for selection, is the last path given.
                        Collections.reverse(mFilePaths);
                    }
                    sendMessage(obtainMessage(MESSAGE_ADD_SPAN_IMAGE_NEXT, 0));
                } else { // Single object insert
                    sendMessage(obtainMessage(MESSAGE_ADD_OBJECT_IMAGE));
                }
                break;
            case MESSAGE_ADD_OBJECT_IMAGE:
                mObjectManager.addImage(mStartPageIndex, mFilePaths);
                sendMessage(obtainMessage(MESSAGE_RELEASE));
                break;
            case MESSAGE_ADD_SPAN_IMAGE_NEXT:
                addSpanImage(msg);
                break;
            case MESSAGE_RELEASE:
                release();
            default:
                break;
        }
    }

    /**
     * Reads the index from msg.obj, defaulting to 0, and posts the next index after each file.
     * Example: three paths with the second missing insert index 0, skip 1, insert 2, and then
     * index 3 triggers release.
     */
    private void addSpanImage(@NonNull Message msg) {
        int index = 0;
        if (msg.obj instanceof Integer) {
            index = (Integer) msg.obj;
        }

        LoggerBase.i(TAG, "addSpanImage# MESSAGE_ADD_SPAN_IMAGE_NEXT# index - " + index);
        if (mFilePaths.isEmpty() || mFilePaths.size() <= index) {
            sendMessage(obtainMessage(MESSAGE_RELEASE));
            return;
        }

        String path = mFilePaths.get(index);

        if (!FileUtils.isFileExists(path)) {
            LoggerBase.e(TAG, "addSpanImage# The path is not exists. " + LoggerBase.getEncode(path));
            sendMessageNext(index);
            return;
        }

        // begin group history
        if (!mObjectManager.getNote().isGroupingHistory()) {
            // Later inserts in this batch then land in the same history group until release ends
            // it.
            mObjectManager.getNote().beginHistoryGroup();
            mBeginHistoryGroup = true;
        }

        SpenObjectImage imageObject = new SpenObjectImage();
        imageObject.setImage(path);

        ArrayList<SpenObjectBase> objectList = new ArrayList<>(Arrays.asList(imageObject));
        mObjectManager.insertImage(objectList, mStartPageIndex);

        if (!mObjectManager.isHwMode() || mSelectObject == null) {
            mSelectObject = imageObject;
        }
        sendMessageNext(index);
    }

    private void sendMessageNext(int index) {
        sendMessage(obtainMessage(MESSAGE_ADD_SPAN_IMAGE_NEXT, index + 1));
    }

    private String messageToString(int message){
        switch (message){
            case MESSAGE_PRE_EXECUTE:
                return "MESSAGE_PRE_EXECUTE";
            case MESSAGE_ADD_OBJECT_IMAGE:
                return "MESSAGE_ADD_OBJECT_IMAGE";
            case MESSAGE_ADD_SPAN_IMAGE_NEXT:
                return "MESSAGE_ADD_SPAN_IMAGE_NEXT";
            case MESSAGE_RELEASE:
                return "MESSAGE_RELEASE";
            default :
                return "message: " + message;
        }
    }

    public void init(ObjectManager objectManager, int targetPageIndex, List<String> filesPath, Runnable releaseCallBack) {
        mObjectManager = objectManager;
        mStartPageIndex = targetPageIndex;
        // A copy, so reversing it never changes the caller's list.
        mFilePaths = new ArrayList<>(filesPath);
        mReleaseCallBack = releaseCallBack;
    }

    public void release() {
        LoggerBase.i(TAG, "release#");
        // Dropping pending messages means a release in the middle of the chain stops the remaining
        // inserts.
        removeCallbacksAndMessages(null);

        if (mBeginHistoryGroup && mObjectManager != null) {
            mObjectManager.getNote().endHistoryGroup();
            mBeginHistoryGroup = false;
        }

        // select obj after apply history group.
        if (mSelectObject != null && mObjectManager != null) {
            mObjectManager.getNote().selectObject(mSelectObject);
            mSelectObject = null;
        }

        if (mReleaseCallBack != null) {
            mReleaseCallBack.run();
            mReleaseCallBack = null;
        }
    }
}
