/*
 * Opens a PDF from a trigger intent after making sure storage access is granted, then hands the
 * file to the PDF reader. checkPermission reports whether access is granted, and its callback
 * requests access: on Android R and later through the all-files settings screen (code 53), and
 * below R through a permission dialog (code 102). Both results lead to handlePermissionResult,
 * which opens the document if access is now granted. Otherwise it toasts, logs and finishes.
 */
package com.samsung.android.support.senl.nt.app.trigger;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.util.SeslKoreanGeneralizer;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.PermissionUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.lifecycle.PdfWriterManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PdfFileInfo;

public class PdfOnlyOpenTriggerActivity extends DocOpenTriggerActivity {
    private static final String TAG = "PdfOnlyOpenTriggerActivity";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ComposerLogger.logConcat("onActivityResult requestCode:", requestCode, ", resultCode:", resultCode, TAG);

        // On R and later, code 53 is consumed here and never reaches the superclass. The outcome
        // is judged by checking the grant again, so resultCode is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && resultAllFilesAccessPermission(requestCode)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        androidx.room.util.ValueLogUtils.logValue("onRequestPermissionsResult, requestCode: ", requestCode, TAG);
        // 102 is the code checkPermission passes to requestPermissions below Android R; any other
        // code goes to the superclass.
        if (requestCode == 102) {
            handlePermissionResult(permissions);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void handlePermissionResult(@NonNull String[] permissions) {
        // The grant is read again rather than taken from grantResults, which lets the
        // settings-screen path and the dialog path share this method.
        if (PermissionHelper.isPermissionGrantedWithoutNotice(this, permissions)) {
            openDocument();
        } else {
            String toastText = getResources().getString(R.string.need_to_allow_permission,
                    getResources().getString(R.string.storage_permission_title));
            ToastHandler.show(getApplicationContext(), toastText, Toast.LENGTH_LONG);
            LoggerBase.e(TAG, "fail to get the permission of accessing all files.");
            finish("onActivityResult");
        }
    }

    /*
     * Handles the result of the all files access settings screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private boolean resultAllFilesAccessPermission(int requestCode) {
        if (requestCode != 53) {
            return false;
        }

        // Uses the same permission set as checkPermission, so the re-check matches what was
        // requested.
        String[] permissions = PermissionCompat.getStoragePermissions(5);
        handlePermissionResult(permissions);
        return true;
    }

    @Override
    public boolean checkPermission() {
        String[] permissions = PermissionCompat.getStoragePermissions(5);
        // The lambda picks how access is requested: the settings screen answers through
        // onActivityResult, and the dialog answers through onRequestPermissionsResult.
        return PermissionHelper.isPermissionGranted(this, () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PermissionUtils.showAllFilesAccessPermission(PdfOnlyOpenTriggerActivity.this, 53);
            } else {
                PermissionHelper.requestPermissions(PdfOnlyOpenTriggerActivity.this, 102, true, permissions);
            }
        }, permissions);
    }

    @Override
    public void openPDF(Uri uri) {
        changeActivityFlags();
        Intent intent = mIntentHandler.getOpenPDFReaderIntent(this, uri, getIntent());
        PdfFileInfo pi = intent.getParcelableExtra("pdf_file_info");
        // The reader intent must carry a PdfFileInfo under "pdf_file_info". Without it there is
        // nothing to give moveExistPwToFront, so the activity finishes with an error toast.
        if (pi == null) {
            finishWithErrorToast("openPDF, PdfFileInfo is null");
            return;
        }
        // If a reader for this file is already open, it is moved to the front and only a short
        // toast is shown; no new activity starts.
        if (PdfWriterManager.getInstance().moveExistPwToFront(this, pi)) {
            Resources resources = getResources();
            String message = new SeslKoreanGeneralizer().naturalizeText(resources
                    .getString(com.samsung.android.support.senl.nt.composer.R.string.pdf_reader_is_already_in_use,
                            resources.getString(com.samsung.android.support.senl.nt.composer.R.string.composer_add_pdf)));
            ToastHandler.show(this, message, Toast.LENGTH_SHORT);
        } else {
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                // The return skips the plain finish below, because finishWithErrorToast already
                // ends the activity.
                finishWithErrorToast("openPDF, e : " + e.getMessage());
                return;
            }
        }
        // Reached from both branches, so the trigger closes whether the reader was reused or newly
        // started.
        finish("openPDF");
    }
}
