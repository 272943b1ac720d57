/*
 * Builds a share intent for the objects selected in the composer on a background thread, but
 * defers opening the app chooser: the result carries a Runnable that the receiver of the success
 * callback runs through getPostAction. The selected list is read from the ObjectManager when the
 * worker runs, not when InputValues is built. A ShareException and any other exception both end in
 * a failure notification with a null result.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareException;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCallbackReceiver;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareSelectedItems;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.Executors;

public class TaskShareSelectedItems extends SingleThreadTask<TaskShareSelectedItems.InputValues, TaskShareSelectedItems.ResultValues> {
    private static final String TAG = Logger.createTag("TaskShareSelectedItems");

    public static class InputValues implements Task.InputValues {
        private Context mContext;
        private ObjectManager mObjectManager;
        private PdfManager mPdfManager;

        public InputValues(Context context, ObjectManager objectManager, PdfManager pdfManager) {
            this.mContext = context;
            this.mObjectManager = objectManager;
            this.mPdfManager = pdfManager;
        }
    }

    public static class ResultValues implements Task.ResultValues {
        /**
         * When run, it launches the chooser for the built intent, using the handler and intent the
         * worker created.
         */
        private Runnable mPostAction;

        public ResultValues(Runnable postAction) {
            this.mPostAction = postAction;
        }

        public Runnable getPostAction() {
            return mPostAction;
        }
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    @Override
    public void executeTask(TaskShareSelectedItems.InputValues inputValues) {
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                // Stays null on any exception, so a failure callback receives null rather than a
                // ResultValues.
                ResultValues resultValues = null;

                try {
                    // A fresh handler per run; the post action captures it, so the chooser is
                    // started by the same handler that built the intent.
                    ShareToOtherAppHandler shareToOtherAppHandler = new ShareToOtherAppHandler();
                    ShareSelectedItems shareSelectedItems = new ShareSelectedItems(shareToOtherAppHandler);
                    Intent intent = shareSelectedItems.createIntentToShare(inputValues.mContext, inputValues.mObjectManager, inputValues.mPdfManager,
                            inputValues.mObjectManager.getSelectedSafeObjectList(), ShareCallbackReceiver.ShareCaller.ComposerContextMenu);

                    resultValues = new ResultValues(new Runnable() {
                        @Override
                        public void run() {
                            // Runs only when the caller invokes the post action, on whatever
                            // thread that caller uses.
                            shareToOtherAppHandler.startChooserActivity(inputValues.mContext, intent, 1);
                        }
                    });
                    isSuccess = true;
                    LoggerBase.i(TAG, "executeTask done#" + isSuccess + intent);
                } catch (ShareException e) {
                    LoggerBase.d(TAG, "ComposerException, e : " + e.getMessage());
                } catch (Exception e) {
                    LoggerBase.e(TAG, "Exception#" + e.getMessage(), e);
                } finally {
                    notifyCallback(isSuccess, resultValues);
                }
            }
        });
    }
}
