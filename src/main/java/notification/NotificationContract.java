/*
 * Declares the calls that raise and cancel the notifications and tip cards of import and sync, and
 * report imported files that turned out corrupted; the implementing class decides how each is
 * shown.
 */
package notification;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

/**
 * The notifications that sync and import raise through the app.
 */
public interface NotificationContract {
    void launchImportNotification(DocTypeConstants docTypeConstants, int origin);
    void launchImportTipCardNotification(DocTypeConstants docTypeConstants, int tipCardType);
    void launchSyncNotification(TipCard tipCard);
    void launchSyncTipCardNotification(TipCard tipCard);
    void cancelAllImportNotification();
    void cancelAllSyncNotification();
    /**
     * Gets three counts from an import: files completed, files in total, and files found
     * corrupted.
     */
    void showImportedFileCorruptedMessage(int countImportCompleted, int totalFiles, int countCorrupted);
}
