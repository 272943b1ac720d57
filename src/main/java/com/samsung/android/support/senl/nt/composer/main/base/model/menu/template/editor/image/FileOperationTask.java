/*
 * Writes a bitmap to a file as PNG on a background thread and reports the outcome to a callback.
 * onStarted is called before the work, saveResultBitmap runs in doInBackground, and onPostExecute
 * treats a non-null result as success. It then calls onEnd and drops its callback and bitmap
 * references. The bitmap is never recycled here.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

import java.io.FileOutputStream;

public class FileOperationTask extends AsyncTask<Void, Void, Bitmap> {
    private static final String TAG = CTLogger.createTag(FileOperationTask.class.getSimpleName());

    private ICallback mCallback;
    private Bitmap mBitmap;
    private String mFilePath;

    public FileOperationTask(Bitmap bitmap, String filePath, ICallback callback) {
        this.mBitmap = bitmap;
        this.mFilePath = filePath;
        this.mCallback = callback;
    }

    /**
     * Returns the same bitmap on success, or null when the bitmap is null or recycled, when
     * compress reports failure, or when opening or writing the file throws. try-with-resources
     * closes the stream in each of these cases.
     */
    private Bitmap saveResultBitmap(Bitmap bitmap) {
        if ((bitmap == null) || bitmap.isRecycled()) {
            return null;
        }

        try (FileOutputStream fos = new FileOutputStream(mFilePath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                bitmap = null;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "saveResultBitmap, e : " + e);
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        return saveResultBitmap(mBitmap);
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        LoggerBase.i(TAG, "onPostExecute, result : " + result);

        boolean ret = result != null;
        // The callback is cleared after onEnd so it cannot be called again and is not kept by the
        // task.
        if (mCallback != null) {
            mCallback.onEnd(ret);
            mCallback = null;
        }

        mBitmap = null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (mCallback != null) {
            mCallback.onStarted();
        }
    }


    public interface ICallback {
        void onEnd(boolean ret);

        void onStarted();
    }
}
