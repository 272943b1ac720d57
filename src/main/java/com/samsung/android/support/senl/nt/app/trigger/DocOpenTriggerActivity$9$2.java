package com.samsung.android.support.senl.nt.app.trigger;

import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;

class DocOpenTriggerActivity$9$2 implements Runnable {
    final DocOpenTriggerActivity$9 callback;
    final ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg;

    public DocOpenTriggerActivity$9$2(DocOpenTriggerActivity$9 callback, ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Runs on the main thread. It is skipped once finish has nulled the dialog manager, so no
        // dialog appears after the trigger ended.
        if (null != DocOpenTriggerActivity.getDialogManager(this.callback.activity)) {
            DocOpenTriggerActivity.getDialogManager(this.callback.activity).showSaveConfirmDialog(this.msg.getPath());
        }
    }
}
