/*
 * Routes sync and import notification requests to a SyncNotificationHelper that is built fresh
 * from the application context on each call. It also shows a long toast summarising an import that
 * met corrupted files.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.sync.ui.notification.SyncNotificationHelper;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import notification.NotificationContract;

public class NotificationContractImpl implements NotificationContract {

    @Override
    public void launchImportNotification(@NonNull DocTypeConstants docTypeConstants, int origin) {
        SyncNotificationHelper syncNotificationHelper = new SyncNotificationHelper(BaseUtils.getApplicationContext());
        syncNotificationHelper.launchImportNotification(docTypeConstants, origin);
    }

    @Override
    public void launchImportTipCardNotification(@NonNull DocTypeConstants docTypeConstants, int tipCardType) {
        SyncNotificationHelper syncNotificationHelper = new SyncNotificationHelper(BaseUtils.getApplicationContext());
        syncNotificationHelper.launchImportTipCardNotification(docTypeConstants, tipCardType);
    }

    @Override
    public void launchSyncNotification(@NonNull TipCard tipCard) {
        new SyncNotificationHelper(BaseUtils.getApplicationContext()).launchSyncNotification(tipCard);
    }

    @Override
    public void launchSyncTipCardNotification(@NonNull TipCard tipCard) {
        new SyncNotificationHelper(BaseUtils.getApplicationContext()).launchSyncTipCardNotification(tipCard);
    }

    @Override
    public void cancelAllImportNotification() {
        new SyncNotificationHelper(BaseUtils.getApplicationContext()).cancelAllImportNotification();
    }

    @Override
    public void cancelAllSyncNotification() {
        new SyncNotificationHelper(BaseUtils.getApplicationContext()).cancelAllSyncNotification();
    }

    /**
     * Later checks override earlier ones, so a single completed file wins over a single corrupted
     * file. With completed=4, total=5, corrupted=1 the one-corrupted string gets 4 and 5. With
     * completed=1, total=3, corrupted=2 the one-file string gets 2. With completed=1, corrupted=1
     * the one-file string is used.
     */
    @Override
    public void showImportedFileCorruptedMessage(int countImportCompleted, int totalFiles, int countCorrupted) {
        String errMessage = BaseUtils.getApplicationContext().getResources().getString(
                R.string.sync_imported_corrupted_files, countImportCompleted, totalFiles, countCorrupted);
        // One corrupted file uses a string that takes only the completed and total counts.
        if (countCorrupted == 1) {
            errMessage = BaseUtils.getApplicationContext().getResources().getString(
                    R.string.sync_imported_corrupted_one_file, countImportCompleted, totalFiles);
        }

        // One completed file replaces any earlier choice, and only the corrupted count is shown.
        if (countImportCompleted == 1) {
            errMessage = BaseUtils.getApplicationContext().getResources().getString(
                    R.string.sync_imported_one_file_and_corrupted_files, countCorrupted);
        }

        ToastHandler.show(BaseUtils.getApplicationContext(), errMessage, Toast.LENGTH_LONG);
    }
}
