/*
 * Receives converter task events for a DocOpenTriggerActivity and turns each into the activity's
 * next step. A created task shows a progress dialog. A success opens the converted note or the
 * note list. A failure shows an error toast and finishes. Pre-failure statuses either open the
 * note list, finish, or build a runnable that shows a password or save-confirm dialog, posted to
 * the main thread. All navigation goes through the activity's static accessors. The per-item
 * success and failure callbacks act only on ConvertTaskResult instances, while onEnd acts on
 * whatever flag it receives.
 */
package com.samsung.android.support.senl.nt.app.trigger;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskGroup;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertTaskResult;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentType;

class ConvertTaskCallback implements ConvertTaskGroup.IGroupTaskCallback {
    /**
     * Every navigation step goes through this activity's static accessors, and the nested
     * runnables read it back through their callback reference.
     */
    final DocOpenTriggerActivity activity;

    public ConvertTaskCallback(DocOpenTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreated() {
        // No progress dialog is shown on an activity that is already finishing.
        if (!this.activity.isFinishing()) {
            DocOpenTriggerActivity.showConvertProgressOn(this.activity);
        }
    }

    @Override
    public void onSuccess(IConvertInfo info, IConvertResult result) {
        // A per-item success is acted on only for a ConvertTaskResult whose destination type is 9;
        // any other per-item success is ignored here.
        if ((result instanceof ConvertTaskResult) && result.getDstType() == 9) {
            onPostSuccess(result);
        }
    }

    @Override
    public void onEnd(boolean isSuccess, IConvertResult result) {
        LoggerBase.d("DocOpenTriggerActivity", "ConvertTaskCallback, onEnd#, success : " + isSuccess);
        // A false flag takes the same toast-and-finish path as a per-item failure.
        if (isSuccess) {
            onPostSuccess(result);
        } else {
            onPostFailed();
        }
    }

    @Override
    public void onFailed(IConvertInfo info, IConvertResult result) {
        if (result instanceof ConvertTaskResult) {
            onPostFailed();
        }
    }

    @Override
    public void onPreFailed(ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg) {
        Runnable r = null;
        int status = msg.getStatus();
        LoggerBase.d("DocOpenTriggerActivity", "ConvertTaskCallback, onPreFailed#, status : " + status);
        // Status 2 opens the note list, 3 posts a password dialog, 4 posts a save-confirm dialog,
        // and 7 finishes as unsupported. Any other status does nothing beyond the log line.
        if (status == 2) {
            DocOpenTriggerActivity.startMemoListActivityOn(this.activity);
        } else if (status != 3) {
            if (status != 4) {
                if (status == 7) {
                    this.activity.finish("onPreFailed#, unsupported file type");
                }
            } else {
                r = new SaveConfirmDialogRunnable(this, msg);
            }
        } else {
            r = new PasswordDialogRunnable(this, msg);
        }
        // Posting through the main-thread helper shows the dialog on the main thread whichever
        // thread delivered the error; it runs at once when already there.
        if (null != r) {
            DocOpenTriggerActivity.postToMainThread(r);
        }
    }

    /**
     * Maps source type 1 to lock type 2 and source type 2 to lock type 3; every other source type
     * gives 0.
     */
    private int getLockType(int srcType) {
        if (srcType == 1) {
            return 2;
        }
        if (srcType != 2) {
            return 0;
        }
        return 3;
    }

    private void onPostSuccess(IConvertResult convertResult) {
        // A result carrying several uuids has no single note to open, so the note list is shown
        // instead.
        if (convertResult.hasMultipleUuids()) {
            DocOpenTriggerActivity.startMemoListActivityOn(this.activity);
        } else {
            String uuid = convertResult.getUuid();
            // Looks up the main-list entry for the one uuid. Lock flag 0 opens it directly as a
            // converted note; any other value opens the note list with a composer request for the
            // SDOCX type.
            if (NotesDataRepositoryFactory.newInstance(this.activity).createMainListRepository().get(uuid).getIsLock() == 0) {
                DocOpenTriggerActivity.openConvertedNoteOn(this.activity, uuid);
            } else {
                DocOpenTriggerActivity.startMemoListAndRequestComposerOn(this.activity, uuid, DocumentType.SPEN_SDOCX);
            }
        }
    }

    private void onPostFailed() {
        int msgId = R.string.unable_to_open_note;
        // The default message is swapped for the cannot-create one when storage has no room for a
        // new note.
        if (!StorageUtils.isAvailableMemoryForNewMemo()) {
            msgId = R.string.unable_to_create_note;
        }
        DocOpenTriggerActivity.finishWithPostFailedToast(msgId, this.activity);
    }

    /**
     * Static bridge that lets the nested runnables reach the private getLockType.
     */
    public static int lockTypeFor(ConvertTaskCallback callback, int srcType) {
        return callback.getLockType(srcType);
    }

    /**
     * Shows the password dialog for the failing path, with the lock type derived from the
     * message's source type; for example, srcType 1 passes lockType 2.
     */
    static class PasswordDialogRunnable implements Runnable {
        final ConvertTaskCallback callback;
        final ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg;

        public PasswordDialogRunnable(ConvertTaskCallback callback, ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg) {
            this.callback = callback;
            this.msg = msg;
        }

        @Override
        public void run() {
            // The dialog manager is null before initialize builds it and after finish clears it,
            // so no dialog is shown in those states.
            if (null != DocOpenTriggerActivity.getDialogManager(this.callback.activity)) {
                int srcType = this.msg.getSrcType();
                int lockType = ConvertTaskCallback.lockTypeFor(this.callback, srcType);
                DocOpenTriggerActivity.getDialogManager(this.callback.activity).showPasswordDialog(this.msg.getPath(), lockType, false);
            }
        }
    }

    /**
     * Shows the save-confirm dialog for the failing path, with the same null check on the dialog
     * manager.
     */
    static class SaveConfirmDialogRunnable implements Runnable {
        final ConvertTaskCallback callback;
        final ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg;

        public SaveConfirmDialogRunnable(ConvertTaskCallback callback, ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg) {
            this.callback = callback;
            this.msg = msg;
        }

        @Override
        public void run() {
            if (null != DocOpenTriggerActivity.getDialogManager(this.callback.activity)) {
                DocOpenTriggerActivity.getDialogManager(this.callback.activity).showSaveConfirmDialog(this.msg.getPath());
            }
        }
    }
}
