/*
 * Carries a camera capture from launch to result: the launch intent parked while storage
 * permission is requested, plus the output file's path and content URI. getTakePictureUri creates
 * the path and URI, deleteFileForTakePicture removes the file after a failed or denied launch, and
 * clear() drops all three values. The setters let a caller put the path and URI back, and
 * ImagePicker skips preparing a new file when a URI is already present.
 */
package com.samsung.android.support.senl.nt.base.winset.app.picker.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PendingData {
    private static final String TAG = "PendingData";
    private Intent mPendingIntent;
    private Uri mTakenPictureUri = null;
    private String mTakenPictureFilePath = null;

    /**
     * Returns a content URI under the app's FileProvider authority, or null when getUriForFile
     * throws, such as for a file outside the provider's configured paths.
     */
    private Uri getUriAsFileProviderType(Context context, File file) {
        Uri contentUri = null;
        try {
            contentUri = FileProvider.getUriForFile(context, ShareFileProvider.AUTHORITY, file);
        } catch (Exception e) {
            LoggerBase.e(TAG, "getUriAsFileProviderType# Exception occured + " + e);
        }
        return contentUri;
    }

    public void setPendingIndent(Intent intent) {
        mPendingIntent = intent;
    }

    public Intent getPendingIntent() {
        return mPendingIntent;
    }

    /**
     * Names the file from the current time to the second, in yyyyMMdd_HHmmss form plus .jpg,
     * inside DCIM/Camera, so two calls within the same second give the same path. A missing folder
     * is created, and a mkdirs failure is only logged. The path is always stored, while the
     * returned URI may be null.
     */
    public Uri getTakePictureUri(Context activity) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String filename = formatter.format(new Date());
        File imgFile = null;
        String imageFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
        imgFile = new File(imageFolderPath, filename + ".jpg");
        if (imgFile.getParentFile() != null && !imgFile.getParentFile().exists()) {
            if (!imgFile.getParentFile().mkdirs()) {
                LoggerBase.e(TAG, "getTakePictureUri# mkdirs fail");
            }
        }
        mTakenPictureFilePath = imgFile.getAbsolutePath();
        mTakenPictureUri = getUriAsFileProviderType(activity, imgFile);
        return mTakenPictureUri;
    }

    public String getTakenPictureFilePath() {
        return mTakenPictureFilePath;
    }

    /**
     * Only the path is reset here; the URI stays set until clear() runs.
     */
    public void deleteFileForTakePicture() {
        if (mTakenPictureFilePath != null) {
            File file = new File(mTakenPictureFilePath);
            if (file.exists()) {
                boolean result = file.delete();
                LoggerBase.d(TAG, "deleteFileForTakePicture, isDeleted = " + result);
            }
            mTakenPictureFilePath = null;
        }
    }

    public void clear() {
        mTakenPictureUri = null;
        mTakenPictureFilePath = null;
        mPendingIntent = null;
    }

    /**
     * Parses the string into the stored URI, so a later onRequestPermissionsResult treats the
     * output file as already chosen.
     */
    public void setTakenPictureFileUri(String takenPictureUri) {
        mTakenPictureUri = Uri.parse(takenPictureUri);
    }

    public Uri getTakenPictureUri() {
        return mTakenPictureUri;
    }

    public void setTakenPictureFilePath(String takenPictureFilePath) {
        mTakenPictureFilePath = takenPictureFilePath;
    }
}
