/*
 * Turns import progress messages back into ImportResult calls on the thread whose Looper it was
 * built on. The what code picks the callback, arg1 carries a DocTypeConstants ordinal, arg2 a
 * per-callback int, obj the payload, and a Bundle any text or total. ImportRequestListener fills
 * these slots, so both sides must agree on the codes and keys.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.request;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;

import java.util.List;

public class ImportHandler extends Handler {
    private static final String TAG = "ST$ImportHandler";

    public static final String KEY_TOTAL = "total";
    public static final String KEY_MESSAGE = "message";

    public static final int MSG_ON_SYNC_ENDED = 0;
    public static final int MSG_ON_GET_LIST_ENDED = 1;
    public static final int MSG_ON_IMPORT_ENDED = 2;
    public static final int MSG_ON_ERROR = 3;
    public static final int MSG_ON_UPDATED = 4;
    public static final int MSG_ON_DOWNLOADED = 5;
    public static final int MSG_ON_QUOTA_RECEIVED = 102;

    private final ImportResult mImport;

    public ImportHandler(@NonNull ImportResult aImport) {
        // Needs a thread with a prepared Looper, and that thread runs every ImportResult callback.
        super(Looper.myLooper());
        mImport = aImport;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

        BaseBundle data = msg.getData();

        switch (msg.what) {
            case MSG_ON_GET_LIST_ENDED:
                // arg1 maps back through values(), so ordinal 1 becomes values()[1]; an
                // out-of-range ordinal throws ArrayIndexOutOfBoundsException.
                mImport.onGetListEnded(DocTypeConstants.values()[msg.arg1]);
                break;

            case MSG_ON_IMPORT_ENDED:
                mImport.onImportEnded(DocTypeConstants.values()[msg.arg1], (List<ImportItem>) msg.obj);
                break;

            case MSG_ON_SYNC_ENDED:
                mImport.onSyncEnded(DocTypeConstants.values()[msg.arg1]);
                break;

            case MSG_ON_ERROR:
                if (data == null) {
                    throw new IllegalArgumentException("no bundle is assigned to message");
                }

                // The text is null when KEY_MESSAGE is absent.
                String message = data.getString(ImportHandler.KEY_MESSAGE, null);

                // arg2 becomes messageId, and obj is passed only if it is an Exception, otherwise
                // null.
                if (msg.obj instanceof Exception) {
                    mImport.onError(DocTypeConstants.values()[msg.arg1], msg.arg2, message, (Exception) msg.obj);
                } else {
                    mImport.onError(DocTypeConstants.values()[msg.arg1], msg.arg2, message, null);
                }
                break;

            case MSG_ON_UPDATED:
                if (data == null) {
                    throw new IllegalArgumentException("no bundle is assigned to message");
                }

                // The total defaults to 0 without KEY_TOTAL, and obj must be an ImportItem or null
                // or the cast throws.
                int mNum = data.getInt(ImportHandler.KEY_TOTAL, 0);
                mImport.onUpdated(DocTypeConstants.values()[msg.arg1], msg.arg2, mNum, (ImportItem) msg.obj);
                break;

            case MSG_ON_DOWNLOADED:
                // Anything else in obj, null included, drops the message.
                if (msg.obj instanceof ImportItem) {
                    mImport.onDownloaded(DocTypeConstants.values()[msg.arg1], (ImportItem) msg.obj, msg.arg2);
                }
                break;

            case MSG_ON_QUOTA_RECEIVED:
                // Consumed with no callback, so it skips the unknown-message log.
                break;

            default:
                SepVersionLogger.logWithValue(new StringBuilder("Unknown message : "), msg.what, TAG);
                super.handleMessage(msg);
                break;
        }

    }
}
