/*
 * Converts PDF import result codes into the app's own error flags and shows matching messages to
 * the user. Each flag uses its own bit, so a combined code can be tested with masks.
 * getConvertErrorCode turns a single result into one flag, and showErrorToast reads a flag set and
 * shows at most one toast or dialog. The PDF size limit in megabytes is static and mutable, so
 * every caller shares it until setMaximumPdfSizeMB changes it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

public class AddPdfUtil {
    private static final String TAG = Logger.createTag("AddPdfUtil");

    /**
     * Page limit. It is shown only in the restriction message and is not enforced in this class.
     */
    public static final long MAXIMUM_PDF_PAGE_COUNT = 200;  // 200 Page
    public static final int MAXIMUM_PDF_SIZE_MB = 100; // 100 MB
    /**
     * Shared by all callers through the static getters and setter. Starts at 100, so
     * getMaximumPdfSize returns 104857600 bytes until it is changed.
     */
    private static int mMaximumPdfSizeMB = MAXIMUM_PDF_SIZE_MB;

    /**
     * Each error constant is a distinct power of two, so several can be ORed together and tested
     * with a bit mask. Note that bit 25 is declared after bit 26.
     */
    public static final int ERROR_NOT_ENOUGH_MEMORY              = 1 << 16; // input value    65536
    public static final int ERROR_OVER_NOTE_SIZE                 = 1 << 17; // input value   131072

    public static final int ERROR_PDF_FORMAT                     = 1 << 18; // ResultType    262144
    public static final int ERROR_PDF_OWNER_PERMISSION           = 1 << 19; // ResultType    524288
    public static final int ERROR_PDF_UNKNOWN_ERROR              = 1 << 20; // ResultType   1048576
    public static final int ERROR_PDF_ERROR                      = 1 << 21; // ResultType   2097152

    public static final int ERROR_PDF_PASSWORD_PROTECTED         = 1 << 22; //              4194304
    public static final int ERROR_PDF_COPYRIGHT_PROTECTED        = 1 << 23; //              8388608
    public static final int ERROR_DOWNLOAD                       = 1 << 24; //             16777216
    public static final int ERROR_OVER_PDF_SIZE                  = 1 << 26; //             67108864
    public static final int ERROR_UNSUPPORTED_NOTE_VERSION       = 1 << 25; //             33554432
    public static final int ERROR_PDF_RESTRICTION                = 1 << 27; //            134217728

    /**
     * Codes that already carry one of the app's own flags pass through unchanged, for example
     * 65536 stays 65536. Any other value is matched against the ordinals of
     * SpenNotePdfManager.ResultType: format, protected, unsupported-version and unknown results
     * each map to their own flag. Success and cancel give 0, and every other value becomes
     * ERROR_PDF_ERROR. Only an exact single flag is passed through; a combined value goes to the
     * default branch.
     */
    public static int getConvertErrorCode(int resultCode) {
        int result = 0;

        switch (resultCode) {
            case ERROR_NOT_ENOUGH_MEMORY:
            case ERROR_OVER_NOTE_SIZE:
            case ERROR_OVER_PDF_SIZE:
            case ERROR_PDF_PASSWORD_PROTECTED:
            case ERROR_PDF_COPYRIGHT_PROTECTED:
            case ERROR_DOWNLOAD:
            case ERROR_PDF_RESTRICTION:
                result = resultCode;
                break;

            default:
                if (resultCode == SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_FORMAT.ordinal()) {
                    result = ERROR_PDF_FORMAT;
                } else if (resultCode == SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_PROTECTED.ordinal()) {
                    result = ERROR_PDF_OWNER_PERMISSION;
                } else if (resultCode == SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_UNSUPPORTED_NOTE_VERSION.ordinal()) {
                    result = ERROR_UNSUPPORTED_NOTE_VERSION;
                } else if (resultCode == SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_UNKNOWN.ordinal()) {
                    result = ERROR_PDF_UNKNOWN_ERROR;
                } else if (resultCode != SpenNotePdfManager.ResultType.RESULT_TYPE_SUCCESS.ordinal() &&
                        resultCode != SpenNotePdfManager.ResultType.RESULT_TYPE_CANCEL.ordinal()) {
                    result = ERROR_PDF_ERROR;
                }
                break;
        }

        return result;
    }

    public static long getMaximumPdfSize() {
        // The long literals force 64-bit multiplication, so a large megabyte setting such as 4096
        // does not overflow int.
        return mMaximumPdfSizeMB * 1024L * 1024L;
    }

    public static int getMaximumPdfSizeMB() {
        return mMaximumPdfSizeMB;
    }

    public static void setMaximumPdfSizeMB(int value) {
        mMaximumPdfSizeMB = value;
    }

    /**
     * A null context is only logged. Flags are tested in a fixed priority: low memory and note
     * size return at once, and only the first matching branch after that is used, so a code with
     * several bits shows one message. The mask on the format branch is the OR of ERROR_PDF_FORMAT,
     * ERROR_PDF_UNKNOWN_ERROR and ERROR_PDF_ERROR (262144 + 1048576 + 2097152). isLimited picks a
     * short toast instead of a StorageChecker dialog.
     */
    public static void showErrorToast(Context context, int errorCode, boolean isLimited) {
        if (context == null) {
            LoggerBase.i(TAG, "showErrorToast# context is null");
            return;
        }

        String errorMsg = null;

        if ((errorCode & ERROR_NOT_ENOUGH_MEMORY) != 0) {
            showErrorToastLowMemory(context, isLimited);
            return;
        }

        if ((errorCode & ERROR_OVER_NOTE_SIZE) != 0) {
            // The note size limit is passed as 1024 megabytes, unlike the PDF branch, which uses
            // the current configurable limit.
            showErrorToastOverSize(context, isLimited, 1024L);
            return;
        }

        if ((errorCode & ERROR_OVER_PDF_SIZE) != 0) {
            // This branch shows its own toast or dialog and leaves errorMsg null, so the toast at
            // the end is skipped.
            showErrorToastOverSize(context, isLimited, getMaximumPdfSizeMB());
        } else if ((errorCode & ERROR_PDF_OWNER_PERMISSION) != 0) {
            errorMsg = context.getResources().getString(R.string.composer_can_not_import_secured_pdfs);
        } else if ((errorCode & ERROR_PDF_PASSWORD_PROTECTED) != 0) {
            errorMsg = context.getResources().getString(
                    CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.composer_can_not_open_password_protected_pdf_for_galaxy : R.string.composer_can_not_open_password_protected_pdf);
        } else if ((errorCode & ERROR_PDF_COPYRIGHT_PROTECTED) != 0) {
            errorMsg = context.getResources().getString(
                    CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.composer_can_not_open_copyright_protected_pdf_for_galaxy : R.string.composer_can_not_open_copyright_protected_pdf);
        } else if ((errorCode & 0x340000) != 0) {
            // format, unknown or general PDF error
            errorMsg = context.getResources().getString(R.string.composer_can_not_open_file);
        } else if ((errorCode & ERROR_DOWNLOAD) != 0) {
            errorMsg = context.getResources().getString(R.string.composer_failed_to_download_file);
        } else if ((errorCode & ERROR_UNSUPPORTED_NOTE_VERSION) != 0) {
            errorMsg = context.getResources().getString(
                    CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.sync_new_format_content_jp : R.string.sync_new_format_content);
        } else if ((errorCode & ERROR_PDF_RESTRICTION) != 0) {
            // Formats the message with the fixed constants, so setMaximumPdfSizeMB does not change
            // the numbers shown here.
            errorMsg = context.getResources().getString(R.string.coedit_restriction_import_pdf,
                    MAXIMUM_PDF_PAGE_COUNT, MAXIMUM_PDF_SIZE_MB);
        }

        // If no flag matched, including when errorCode is 0, errorMsg stays null and nothing is
        // shown.
        if (!TextUtils.isEmpty(errorMsg)) {
            LoggerBase.w(TAG, errorMsg);
            ToastHandler.show(context, errorMsg, Toast.LENGTH_SHORT);
        }
    }

    private static void showErrorToastLowMemory(Context context, boolean isLimited) {
        if (isLimited) {
            String message = DialogUtils.getNotEnoughStorageString(context);
            ToastHandler.show(context, message, Toast.LENGTH_SHORT);
        } else {
            StorageChecker.showErrorDialog(context, 1);
        }
    }

    /**
     * maxSizeMB is passed both to the toast text and to the dialog, so the limit shown matches the
     * branch that called this method.
     */
    private static void showErrorToastOverSize(Context context, boolean isLimited, long maxSizeMB) {
        LoggerBase.d(TAG, "showErrorToastOverSize# " + maxSizeMB);
        if (isLimited) {
            String message = DialogUtils.getOverSizeString(context, maxSizeMB);
            ToastHandler.show(context, message, Toast.LENGTH_SHORT);
        } else {
            StorageChecker.showErrorDialog(context, 2, maxSizeMB);
        }
    }
}
