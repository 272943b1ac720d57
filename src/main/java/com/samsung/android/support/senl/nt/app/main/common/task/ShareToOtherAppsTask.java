/*
 * Builds the result intent that a picker activity returns to the calling app for one chosen note,
 * and does the file work off the main thread. onPreExecute shows a progress dialog on the
 * activity, doInBackground turns the entry parameter into an intent through setResultToOtherApps,
 * and onPostExecute dismisses the dialog and finishes the activity. The activity ends with
 * RESULT_OK and that intent, or with RESULT_CANCELED and an empty intent when null came back. The
 * activity is held weakly and is read again at each step, so one that has been collected ends the
 * flow with only a log line. The mime type selects the share form: a uuid plus page cache, a
 * document URI in EXTRA_STREAM, or an intent built from the opened note.
 */
package com.samsung.android.support.senl.nt.app.main.common.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.CreateIntentForPicker;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCacheHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareUriHelper;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.ThumbnailCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ShareToOtherAppsTask extends AsyncTask<Void, Void, Intent> {
    private final static String TAG = "ShareToOtherAppsTask";

    private final MainEntryParam mainEntryParam;
    private final String callingPackage;
    /**
     * Weak so a pending task does not keep a closed activity alive; get() can turn null between
     * any two steps, which is why each step checks it again.
     */
    private final WeakReference<AbsAppCompatActivity> weakReference;
    private final String mimeType;
    /**
     * Set on the main thread in onPreExecute and dismissed in onPostExecute; it stays null if
     * onPreExecute has not run.
     */
    private DialogFragment progressDialog;

    public ShareToOtherAppsTask(final AbsAppCompatActivity activity, final MainEntryParam mainEntryParam, final String callingPackage, final String mimeType) {
        this.weakReference = new WeakReference<>(activity);
        this.mainEntryParam = mainEntryParam;
        this.callingPackage = callingPackage;
        this.mimeType = mimeType;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogUtils.createProgressDialogFragment();
        // Not cancelable, so the user cannot dismiss it while the background work runs;
        // onPostExecute is what removes it.
        progressDialog.setCancelable(false);
        ((DialogUtils.ProgressDialogFragment) progressDialog)
                .showAllowingStateLoss(weakReference.get().getSupportFragmentManager(), TAG);
    }

    @Override
    public Intent doInBackground(final Void... voids) {
        // Runs on a worker thread; with no activity there is nothing to set a result on, so null
        // is returned and the task ends.
        if (weakReference.get() == null) {
            MainLogger.i(TAG, "NotePickerActivity is null");
            return null;
        }

        if (mainEntryParam != null) {
            // The application context is passed rather than the activity, so the file work holds
            // no extra reference to the activity.
            return setResultToOtherApps(weakReference.get().getApplicationContext(), mainEntryParam, callingPackage, mimeType);
        }
        return null;
    }


    @Override
    public void onPostExecute(final Intent intent) {
        super.onPostExecute(intent);

        // Dismissed before the activity check, so the dialog is removed even when the activity is
        // gone.
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }

        if (weakReference.get() == null) {
            MainLogger.i(TAG, "NotePickerActivity is null");
            return;
        }

        // Null comes from a missing activity, a null entry parameter or a caught failure; each of
        // these ends as RESULT_CANCELED.
        if (intent != null) {
            weakReference.get().setResult(Activity.RESULT_OK, intent);
            weakReference.get().finish();
            MainLogger.i(TAG, "Intent nonNull");
        } else {
            final Intent newIntent = new Intent();
            weakReference.get().setResult(Activity.RESULT_CANCELED, newIntent);
            weakReference.get().finish();
            MainLogger.i(TAG, "Intent is null");
        }
    }

    // sharing files by extra_stream
    public Intent setResultToOtherApps(Context context, final MainEntryParam entryParam, String callingPackage, final String mimeType) {
        // Returns null after a caught failure, the fresh empty intent when the note cannot be
        // opened, and otherwise a filled intent.
        SpenWNote SpW = null;
        ShareData shareData;
        Intent result = new Intent();
        String filePath = entryParam.getFilePath();
        String uuid = entryParam.getUuid();

        // The exact match must come first: "application/sdocuuid" also starts with
        // "application/sdoc", so swapping the branches would send uuid requests down the document
        // URI path.
        if ("application/sdocuuid".equals(mimeType)) {
            // sharing by uuid, creating the page cache first if it is missing
            String thumbnailPath = PageCacheUtils.getMainCacheDirectory(context, uuid);
            // With no cache directory, a thumbnail is made from the note file and the directory is
            // looked up once more; an empty second lookup is still passed on as is.
            if (thumbnailPath == null || TextUtils.isEmpty(thumbnailPath)) {
                saveThumbnailByFile(context, uuid, filePath);
                thumbnailPath = PageCacheUtils.getMainCacheDirectory(context, uuid);
            }
            result = new CreateIntentForPicker()
                    .createIntentUUIDPicker(context, uuid, thumbnailPath, callingPackage);

        } else if (mimeType != null && mimeType.startsWith("application/sdoc")) {
            // share as .sdoc
            ShareCacheHelper mShareCacheHelper = new ShareCacheHelper();
            final ShareUriHelper mShareUriHelper;
            mShareUriHelper = new ShareUriHelper(mShareCacheHelper);
            Uri uri = mShareUriHelper.getDocumentUri(context, filePath, entryParam.getTitle()
                    , null, entryParam.getLastModifiedAt());
            try {
                // Read access is granted to the calling package directly and also flagged on the
                // result intent. A failure here is logged and no result intent is returned.
                context.grantUriPermission(callingPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                result.putExtra(Intent.EXTRA_STREAM, uri);
                result.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                MainLogger.e(TAG, "setResultToOtherApps# " + mimeType + ", " + e.getMessage());
                return null;
            }

        } else {
            // Every other mime type, null included, lands here and opens the note file, with a
            // flag taken from whether the uuid is a co-edit uuid.
            SpW = NotesUtils.getSpenWNote(context, filePath, UUIDUtils.isCoeditUuid(uuid));
            if (SpW == null) {
                // An unopened note gives the empty intent, not null, so onPostExecute reports
                // RESULT_OK with no extras.
                return result;
            }
            try {
                shareData = new ShareData(filePath, entryParam.getUuid(), entryParam.getTitle(), entryParam.getLastModifiedAt());
                result = new CreateIntentForPicker()
                        .createIntentNotePicker(context, SpW, shareData, callingPackage);
            } catch (Exception e) {
                MainLogger.e(TAG, "setResultToOtherApps# " + e.getMessage());
                return null;
            } finally {
                // The finally block closes the note on both the success path and the failure path;
                // a close error is only logged, so it does not replace the result.
                try {
                    SpW.close(true);
                } catch (IOException e) {
                    MainLogger.e(TAG, "setResultToOtherApps# close wnote" + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Opens the note, saves a thumbnail for the uuid, then closes the note, so the caller's second
     * cache lookup can find a directory.
     */
    private void saveThumbnailByFile(Context context, String uuid, @NonNull String filePath) {
        SpenWNote spenWNote = NotesUtils.getSpenWNote(context, filePath, UUIDUtils.isCoeditUuid(uuid));
        ThumbnailCreator thumbnailCreator = new ThumbnailCreator();
        thumbnailCreator.saveThumbnail(context, spenWNote, uuid);
        try {
            if (spenWNote != null) {
                spenWNote.close(true);
            }
        } catch (IOException e) {
            MainLogger.e(TAG, "saveThumbnailByFile# close wnote" + e.getMessage());
        }
    }
}
