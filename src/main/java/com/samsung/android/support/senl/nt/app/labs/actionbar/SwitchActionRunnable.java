/*
 * Runs one deferred action chosen by an integer id, casting target to the type that id expects and
 * calling a single method on it. Callers post it to a view or handler so several components can
 * share one Runnable class; NotesCustomAppbar posts id 0 to recompute its visible menu count.
 */
package com.samsung.android.support.senl.nt.app.labs.actionbar;

import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseBiometricView;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseOldBiometricView;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyIrisView;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportMemoSCloudMode;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportScrapbookMode;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode.ImportSDocMode;

import java.util.concurrent.CountDownLatch;

public final class SwitchActionRunnable implements Runnable {

    /**
     * actionId and target must agree: if the target is not of the type the id casts to, run throws
     * ClassCastException.
     */
    public final int actionId;
    public final Object target;

    public SwitchActionRunnable(Object target, int id) {
        this.actionId = id;
        this.target = target;
    }

    @Override
    public final void run() {

        // Ids 1, 2, 6 and 7 have no case of their own and go to default.
        switch (actionId) {
            case 0:
                NotesCustomAppbar.refreshMenu((NotesCustomAppbar)target);
                return;
            case 3:
                ((AbsBaseBiometricView)target).authenticate();
                return;
            case 4:
                ((AbsBaseOldBiometricView)target).authenticate();
                return;
            case 5:
                ((VerifyIrisView)target).finishCancel();
                return;
            case 8:
                // Ids 8 and 9 go through static methods that take the instance, while the other
                // cases call instance methods directly.
                ImportMemoSCloudMode.startQuotaSync((ImportMemoSCloudMode)target);
                return;
            case 9:
                ImportScrapbookMode.startQuotaSync((ImportScrapbookMode)target);
                return;
            case 10:
                ((ImportSDocMode)target).requestImportListRunner();
                return;
            // Any other id, including negatives, counts down a latch, so target must be
            // a CountDownLatch.
            default:
                ((CountDownLatch)target).countDown();
                return;
        }
    }
}
