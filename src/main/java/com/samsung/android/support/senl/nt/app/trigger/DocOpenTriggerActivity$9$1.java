package com.samsung.android.support.senl.nt.app.trigger;

import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;

class DocOpenTriggerActivity$9$1 implements Runnable {
    final DocOpenTriggerActivity$9 callback;
    final ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg;

    public DocOpenTriggerActivity$9$1(DocOpenTriggerActivity$9 callback, ConvertTaskFactory.IConvertTaskFactoryCallback.ErrorMsg msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Runs on the main thread and does nothing once finish has nulled the dialog manager. The
        // password entered comes back through requestConvert.
        if (null != DocOpenTriggerActivity.getDialogManager(this.callback.activity)) {
            int srcType = this.msg.getSrcType();
            // The source type is mapped to a lock type before the password dialog is shown.
            int lockType = DocOpenTriggerActivity$9.lockTypeFor(this.callback, srcType);
            DocOpenTriggerActivity.getDialogManager(this.callback.activity).showPasswordDialog(this.msg.getPath(), lockType, false);
        }
    }
}
