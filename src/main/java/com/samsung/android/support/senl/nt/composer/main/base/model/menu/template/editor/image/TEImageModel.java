/*
 * Holds the editor's source bitmap and page size, and saves an edited bitmap to disk. applyImage
 * starts a FileOperationTask that writes to the new path when one is set and otherwise to the
 * original image path, and reports to the callback given earlier through setCallback. close
 * recycles the held bitmap and drops the task and the callback.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TEImageModel {
    private static final String TAG = CTLogger.createTag(TEImageModel.class.getSimpleName());
    private Bitmap mBitmap;
    private String mResultImagePath;
    private int mPageWidth;
    private int mPpageHeight;

    private FileOperationTask mFileOperationTask = null;
    private FileOperationTask.ICallback mCallback;
    private String mNewPath;

    public TEImageModel(Bitmap bitmap, String imagePath, int pageWidth, int pageHeight, String newPath) {
        this.mBitmap = bitmap;
        this.mResultImagePath = imagePath;
        this.mPageWidth = pageWidth;
        this.mPpageHeight = pageHeight;
        this.mNewPath = newPath;
    }

    /**
     * The callback is captured when the task is created, so setCallback must come before this call
     * to be notified. Calling shutdown right after submitting lets the queued task finish and then
     * ends the thread.
     */
    public void applyImage(Bitmap resultBitmap) {
        String filePath = mResultImagePath;
        if (!TextUtils.isEmpty(mNewPath)) {
            filePath = mNewPath;
        }
        mFileOperationTask = new FileOperationTask(resultBitmap, filePath, mCallback);

        ExecutorService single = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mFileOperationTask.executeOnExecutor(single);
        single.shutdown();

    }

    public void close() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }

        // After close, getBitmap returns null.
        mBitmap = null;
        mFileOperationTask = null;
        mCallback = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getNewPath() {
        return mNewPath;
    }

    public int getPageHeight() {
        return mPpageHeight;
    }

    public int getPageWidth() {
        return mPageWidth;
    }

    public void setCallback(FileOperationTask.ICallback callback) {
        this.mCallback = callback;
    }
}
