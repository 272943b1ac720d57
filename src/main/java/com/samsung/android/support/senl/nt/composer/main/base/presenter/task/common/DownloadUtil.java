/*
 * Turns the bit-flag error codes that the download tasks store on content into a single short
 * toast, choosing one message by a fixed priority when several flags are set.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class DownloadUtil {
    private static final String TAG = Logger.createTag("DownloadUtil");

    /**
     * Each constant is a distinct bit, so several errors can be OR-ed into one errorType and
     * tested with a bitwise AND.
     */
    public static final int ERROR_TYPE_DOWNLOAD_FAIL             = 0x0100;
    public static final int ERROR_TYPE_EXCEED_ATTACH_COUNT       = 0x0200;
    public static final int ERROR_TYPE_OVER_NOTE_SIZE            = 0x0400;
    public static final int ERROR_TYPE_NOT_AVAILABLE_DOWNLOAD    = 0x0800;
    /**
     * Checks run in this order: download fail, over size, attach count, not available. For
     * example, 0x0300 (download fail plus exceed count) shows only the failed-to-load-image
     * message.
     */
    public static void showErrorToast(Context context, int errorType) {
        String errorMessage = null;
        if((errorType & ERROR_TYPE_DOWNLOAD_FAIL) != 0) {
            errorMessage = context.getResources().getString(R.string.base_string_failed_to_load_image);
        } else if((errorType & ERROR_TYPE_OVER_NOTE_SIZE) != 0 && (errorType & 0x20000) == 0) {
            // the over-size message is skipped when flag 0x20000 is also set
            errorMessage = DialogUtils.getOverSizeString(context, 1024L);
        } else if((errorType & ERROR_TYPE_EXCEED_ATTACH_COUNT) != 0) {
            errorMessage = context.getResources().getString(R.string.composer_unable_to_insert_more_than, 100);
        } else if((errorType & ERROR_TYPE_NOT_AVAILABLE_DOWNLOAD) != 0) {
            errorMessage = context.getResources().getString(R.string.composer_failed_to_download_content);
        }

        // If errorType is 0, or only the over-size bit is set together with 0x20000, the message
        // stays null and nothing is logged or shown.
        if(!TextUtils.isEmpty(errorMessage)) {
            LoggerBase.w(TAG, errorMessage);
            ToastHandler.show(context, errorMessage, Toast.LENGTH_SHORT);
        }
    }
}
