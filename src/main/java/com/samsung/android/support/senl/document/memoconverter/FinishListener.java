/*
 * Callback that receives the source path, destination path and a success flag when work finishes.
 */
package com.samsung.android.support.senl.document.memoconverter;

public interface FinishListener {
    void onFinish(String srcPath, String destPath, boolean isSuccess);
}
