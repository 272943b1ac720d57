package com.samsung.android.support.senl.nt.base.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.PermissionUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContentPickerUtils {
    public static final String TAG = "ContentPickerUtils";
    // myfiles
    public static final String MYFILES_PACKAGE = "com.sec.android.app.myfiles";
    public static final String MYFILES_EXTRA_URI = "FILE_URI";
    private static final String MYFILES_EXTRA_PATH = "FILE";
    private static final String MYFILES_EXTRA_PATH_URI = "uri";
    // AudioPicker
    public static final String AUDIO_PICKER_NAME = "FILE_TITLE";
    public static final String AUDIO_PICKER_MODE = "AUDIO_PICKER_MODE";
    public static final int AUDIO_PICKER_MODE_COMPOSER = 1;
    public static final int AUDIO_PICKER_MODE_MAIN_LIST = 2;

    /**
     * Outcome of downloadFile. mFilePath is null when the size checks reject the file. On a failed
     * copy it still holds the target path, although that file has been deleted. mSaveResult is 0
     * on success, 2 when the file exceeds maxSize, 3 when free internal storage is the tighter
     * limit, or any other code returned by UriFileUtils.saveUriToFile.
     */
    public static class DownloadFileResult {
        public String mFilePath;
        public int mSaveResult;

        public DownloadFileResult(String path, int result) {
            mFilePath = path;
            mSaveResult = result;
        }

        @NonNull
        @Override
        public String toString() {
            return "DownloadFileResult#" + " filePath: " + mFilePath + " saveResult: " + mSaveResult;
        }
    }

    /**
     * The cap is the smaller of maxSize and free internal storage minus a 10 MB reserve. Example:
     * with 500 MB free and maxSize 1 GiB, the cap is 490 MB, so a 600 MB file returns code 3
     * because totalSize < maxSize. With 5 GB free, a 1.2 GB file returns code 2.
     */
    private static DownloadFileResult downloadFile(Context context, String saveFolder, Uri uri, String fileName, long maxSize) {
        LoggerBase.i(TAG, "downloadFile# start");
        // keep 10MB of internal storage free
        long totalSize = StorageUtils.getAvailableInternalMemorySize() - 10485760L;
        long size = Math.min(totalSize, maxSize);

        long fileSize = FileUtils.getFileSize(context, uri);
        if (fileSize > size) {
            LoggerBase.i(TAG, "downloadFile# too large file: " + fileSize + " / " + size);
            int saveResult;
            if (totalSize < maxSize) {
                saveResult = 3;
            } else {
                saveResult = 2;
            }
            return new DownloadFileResult(null, saveResult);
        }

        // Without the separator, folder "/a/b" and name "pdf_1.pdf" would join into
        // "/a/bpdf_1.pdf".
        if (!saveFolder.endsWith(File.separator)) {
            saveFolder += File.separator;
        }
        String filePath = saveFolder + fileName;

        // The same cap is passed to the copy. A nonzero return is kept as the result code.
        int result = UriFileUtils.saveUriToFile(context, uri, filePath, size);
        if (result == 0) {
            // The pre-copy check relies on the size reported for the Uri, so the written length is
            // checked again against maxSize. An oversized copy is removed and reported as 2.
            if (maxSize < new File(filePath).length()) {
                FileUtils.deleteFile(filePath);
                result = 2;
                return new DownloadFileResult(null, result);
            }
        } else if (!TextUtils.isEmpty(filePath)) {
            // Any failed copy removes whatever was written to the target path.
            FileUtils.deleteFile(filePath);
        }
        DownloadFileResult downloadFileResult = new DownloadFileResult(filePath, result);
        LoggerBase.i(TAG, "downloadFile# end " + downloadFileResult);
        return downloadFileResult;
    }

    /**
     * The default cap is 1 GiB (1024 × 1024 × 1024 bytes).
     */
    public static DownloadFileResult downloadPdf(Context context, String saveFolder, Uri uri) {
        long maxSize = 1073741824L;
        return downloadPdf(context, saveFolder, uri, maxSize);
    }

    public static DownloadFileResult downloadPdf(Context context, String saveFolder, Uri uri, long maxSize) {
        // The name comes from the current time in milliseconds, so two downloads in the same
        // millisecond into the same folder target the same path.
        String fileName = "pdf_" + System.currentTimeMillis() + ".pdf";
        return downloadFile(context, saveFolder, uri, fileName, maxSize);
    }

    /**
     * Returns false without requesting anything when the activity is null. The request Runnable
     * asks through the fragment with requestCode, and logs the caller name and the permission list
     * first.
     */
    private static boolean isStoragePermissionGranted(Activity activity, @NonNull Fragment fragment, int permissionType, final int requestCode, final String caller) {
        if (activity == null) {
            LoggerBase.d(TAG, "isStoragePermissionGranted#" + caller + "# activity is null");
            return false;
        }

        final String[] permissions = PermissionCompat.getStoragePermissions(permissionType);
        Runnable requestPermission = new Runnable() {
            @Override
            public void run() {
                ExceptionLogger.appendAndLog(new StringBuilder("isStoragePermissionGranted#").append(caller)
                        .append("# to request "), Arrays.toString(permissions), " permission", TAG);
                PermissionHelper.requestPermissions(fragment, requestCode, permissions);
            }
        };
        return PermissionHelper.isPermissionGranted(activity, requestPermission, permissions);
    }

    /**
     * A fragment that is not attached has no activity, so this returns false.
     */
    public static boolean isStoragePermissionGranted(@NonNull Fragment fragment, int permissionType, final int requestCode, final String caller) {
        Activity activity = fragment.getActivity();
        return isStoragePermissionGranted(activity, fragment, permissionType, requestCode, caller);
    }

    /**
     * if you pass two runnables, first runnable runs before the activity start and second runnable runs after activity start
     */
    public static void startPdfPickerActivityForResult(Fragment fragment, final int requestCode, int startActivityForResult, final boolean isMultiSelect, final Runnable... runnable) {
        // Passes false for fragmentApiForActionButton, so the picker result is delivered through
        // the activity rather than the fragment.
        startPdfPickerActivityForResult(fragment, requestCode, startActivityForResult, isMultiSelect, false, runnable);
    }

    /**
     * if you pass two runnables, first runnable runs before the activity start and second runnable runs after activity start
     */
    public static void startPdfPickerActivityForResult(Fragment fragment, final int requestCode, int startActivityForResult,
                                                       final boolean isMultiSelect, boolean fragmentApiForActionButton, final Runnable... runnable) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // requestCode is used only for the permission request. startActivityForResult is the code
        // the picker result comes back with.
        if (!isStoragePermissionGranted(activity, fragment, 3, requestCode, fragment.getClass().getSimpleName())) {
            return;
        }
        // The runnables are used only when exactly two are passed. A single runnable, or three, is
        // ignored entirely.
        boolean isSendingBroadcast = runnable != null && runnable.length == 2;
        if (isSendingBroadcast && runnable[0] != null) {
            runnable[0].run();
        }

        Intent intent = new Intent();
        // MyFiles gets its own pick action with the MIME type as the CONTENT_TYPE extra.
        // isMultiSelect switches between the single and multiple pick actions.
        if (CommonUtils.isPackageInstalledAndEnabled(fragment.getActivity(), MYFILES_PACKAGE)) {
            String action = isMultiSelect ? "com.sec.android.app.myfiles.PICK_DATA_MULTIPLE" : "com.sec.android.app.myfiles.PICK_DATA";
            intent.setAction(action);
            intent.putExtra("CONTENT_TYPE", "application/pdf");
        } else {
            // Without MyFiles, supported platforms use ACTION_GET_CONTENT and others use
            // ACTION_PICK. Only this branch honours the MIME type set on the intent itself.
            intent.setAction(DeviceUtils.isSupportedPlatform(activity) ? Intent.ACTION_GET_CONTENT : Intent.ACTION_PICK);
            intent.setType("application/pdf");
        }
        try {
            // This flag decides whether the fragment's or the activity's onActivityResult receives
            // the picker result.
            if (fragmentApiForActionButton) {
                fragment.startActivityForResult(intent, startActivityForResult);
            } else {
                activity.startActivityForResult(intent, startActivityForResult);
            }
            // The second runnable runs only after a successful launch. It is skipped when no
            // activity handles the intent.
            if (isSendingBroadcast && runnable[1] != null) {
                runnable[1].run();
            }
        } catch (ActivityNotFoundException e) {
            // When power saving or emergency mode explains the failure, a toast is shown.
            // Otherwise the failure is only logged.
            if (isShowingAddPdfFileMenuErrorToast(fragment.getContext())) {
                return;
            }
            LoggerBase.d(TAG, e.getMessage());
        }
    }

    public static void startImagePickerActivityForResult(Fragment fragment, final int requestCode, int startActivityForResult) {
        if (!isStoragePermissionGranted(fragment, 1, requestCode, fragment.getClass().getSimpleName())) {
            return;
        }
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");

            String title = fragment.getResources().getString(R.string.chooser_dialog_title);
            Intent chooserIntent = Intent.createChooser(pickIntent, title);

            int currentLayoutAnchorType = PopOverActivityWrapper.getCurrentLayoutAnchorType(fragment.getActivity());
            // Any anchor type other than -2 launches through PopOverActivityWrapper with that
            // anchor. -2 falls back to a plain fragment launch. Both routes deliver the result to
            // the fragment.
            if (currentLayoutAnchorType != -2) {
                PopOverActivityWrapper.startActivityForResult(fragment, chooserIntent, startActivityForResult, currentLayoutAnchorType);
            } else {
                fragment.startActivityForResult(chooserIntent, startActivityForResult);
            }
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "startImagePickerActivityForResult# " + e.getMessage());
            // The toast names the gallery app and is shown only while the fragment still has a
            // context.
            String message = fragment.getResources().getString(R.string.cannot_open_ps_app_chooser, fragment.getResources().getString(R.string.gallery_title));
            Context context = fragment.getContext();
            if (context != null) {
                ToastHandler.show(context, message, Toast.LENGTH_LONG);
            }
        }
    }

    public static String getTitleFromSingleData(Intent data) {
        // Returns null when the picker did not set the title extra.
        return data.getStringExtra(AUDIO_PICKER_NAME);
    }

    /**
     * The platform data Uri wins. The MyFiles FILE_URI parcelable extra is the fallback, and null
     * comes back when neither is present.
     */
    public static Uri getUriFromSingleData(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            uri = data.getParcelableExtra(MYFILES_EXTRA_URI);
        }
        return uri;
    }

    /**
     * Returns an empty string for a null context or intent. Otherwise it tries the "uri" string
     * extra, then the "FILE" string extra, and only then resolves the single Uri through
     * UriFileUtils.
     */
    public static String getPathFromResult(Context context, Intent data) {
        if (context == null || data == null) {
            return "";
        }

        String path = data.getStringExtra(MYFILES_EXTRA_PATH_URI);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = data.getStringExtra(MYFILES_EXTRA_PATH);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return UriFileUtils.getPath(context, getUriFromSingleData(data));
    }

    /**
     * @return never null.
     */
    public static ArrayList<String> getPathListFromResult(Context context, Intent data) {
        // Each Uri found in the result is converted in order, so the list holds one entry per Uri,
        // including whatever getPath returns for Uris it cannot resolve.
        ArrayList<String> pathList = new ArrayList<>();
        if (context == null || data == null) {
            return pathList;
        }
        List<Uri> uriList = getUriListFromResult(data);
        if (uriList == null) {
            return pathList;
        }
        for (Uri uri : uriList) {
            pathList.add(UriFileUtils.getPath(context, uri));
        }
        return pathList;
    }

    /**
     * A String naming an existing file becomes a file Uri, for example an existing
     * "/storage/emulated/0/a.pdf". Any other String is parsed as a Uri string, such as a content
     * Uri. Other types give null.
     */
    private static Uri getUriFromObject(Object object) {
        if (object instanceof Uri) {
            return (Uri) object;
        } else if (object instanceof String) {
            String path = (String) object;
            File fileFromPath = new File(path);
            if (fileFromPath.exists()) {
                return Uri.fromFile(fileFromPath);
            } else {
                return Uri.parse(path);
            }
        }
        return null;
    }

    /**
     * The sources are tried in a fixed order, and the first non-empty one wins. If getData returns
     * a Uri while ClipData holds three items, only that one Uri is returned. The empty and
     * singleton lists returned here cannot be modified, so callers must copy them before adding
     * items.
     */
    public static List<Uri> getUriListFromResult(Intent data) {
        if (data == null) {
            LoggerBase.e(TAG, "getUriListFromResult# data is null");
            return Collections.emptyList();
        }

        Uri uriFromSingleData = getUriFromSingleData(data);
        if (uriFromSingleData != null) {
            return Collections.singletonList(uriFromSingleData);
        }

        List<Uri> uriListFromClipData = getUriListFromClipData(data);
        if (!uriListFromClipData.isEmpty()) {
            return uriListFromClipData;
        }

        List<Uri> uriListFromMyFile = getUriListFromMyFile(data, MYFILES_EXTRA_URI);
        if (!uriListFromMyFile.isEmpty()) {
            return uriListFromMyFile;
        }
        List<Uri> uriListFromMyFileOld = getUriListFromMyFile(data, MYFILES_EXTRA_PATH);
        if (!uriListFromMyFileOld.isEmpty()) {
            return uriListFromMyFileOld;
        }
        // The intent is logged only in encoded form.
        LoggerBase.e(TAG, "getUriListFromResult# We can't find any uri from the intent." + LoggerBase.getEncode(data.toString()));
        return Collections.emptyList();
    }

    /**
     * The extra may hold an array, such as a Parcelable or String array, or a single value.
     * Elements that are neither Uri nor String are skipped.
     */
    private static List<Uri> getUriListFromMyFile(Intent data, String extra) {
        List<Uri> uriList = new ArrayList<>();
        BaseBundle bundle = data.getExtras();
        if (bundle != null && bundle.containsKey(extra)) {
            Object object = bundle.get(extra);
            if (object instanceof Object[]) {
                Object[] objectList = (Object[]) object;
                for (Object uriObject : objectList) {
                    Uri uri = getUriFromObject(uriObject);
                    if (uri != null) {
                        uriList.add(uri);
                    }
                }
            } else {
                Uri uriObject = getUriFromObject(object);
                if (uriObject != null) {
                    uriList.add(uriObject);
                }
            }
        }
        return uriList;
    }

    private static List<Uri> getUriListFromClipData(Intent data) {
        List<Uri> uriList = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData == null) {
            return uriList;
        }
        // Every item is added, including a null Uri from a ClipData item that carries only text or
        // an intent.
        for (int i = 0; i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            uriList.add(uri);
        }
        return uriList;
    }

    /**
     * The MIME types are joined with ";". For MyFiles the joined string becomes the CONTENT_TYPE
     * extra, with cloud files excluded. For the fallback ACTION_PICK the same string is the intent
     * type. The result always goes to the fragment.
     */
    public static void startLocalNotePickerActivityForResult(Fragment fragment, final int requestCode, int startActivityForResult, String... mimeTypes) {
        if (!isStoragePermissionGranted(fragment, 3, requestCode, fragment.getClass().getSimpleName())) {
            return;
        }

        Intent data = new Intent();
        String mimeType = CharUtils.arrayJoin(";", mimeTypes);
        if (CommonUtils.isPackageInstalledAndEnabled(fragment.getContext(), MYFILES_PACKAGE)) {
            data.setAction("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
            data.putExtra("EXCLUDE_CLOUD", true);
            data.putExtra("PICKER_TYPE", "import");
            data.putExtra("CONTENT_TYPE", mimeType);
        } else {
            data.setAction(Intent.ACTION_PICK);
            data.setType(mimeType);
        }
        try {
            fragment.startActivityForResult(data, startActivityForResult);
        } catch (ActivityNotFoundException e) {
            LoggerBase.d(TAG, e.getMessage());
        }
    }

    /**
     * Same flow as the local note picker, but MyFiles filters by the snbak extension. The
     * ACTION_PICK fallback has no type set.
     */
    public static void startSNBAKPickerActivityForResult(Fragment fragment, final int requestCode, int startActivityForResult) {
        if (!isStoragePermissionGranted(fragment, 3, requestCode, fragment.getClass().getSimpleName())) {
            return;
        }

        Intent data = new Intent();
        if (CommonUtils.isPackageInstalledAndEnabled(fragment.getContext(), MYFILES_PACKAGE)) {
            data.setAction("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
            data.putExtra("EXCLUDE_CLOUD", true);
            data.putExtra("PICKER_TYPE", "import");
            data.putExtra("CONTENT_EXTENSION", "snbak");
        } else {
            data.setAction(Intent.ACTION_PICK);
        }
        try {
            fragment.startActivityForResult(data, startActivityForResult);
        } catch (ActivityNotFoundException e) {
            LoggerBase.d(TAG, e.getMessage());
        }
    }

    /**
     * Shows a toast and returns true when ultra power saving mode or emergency mode is on, with
     * power saving checked first. Otherwise it shows nothing and returns false.
     */
    private static boolean isShowingAddPdfFileMenuErrorToast(Context context) {
        String message;
        if (SettingsCompat.getInstance().isUPSM(context)) {
            message = context.getResources().getString(R.string.composer_upsm_to_add_pdf,
                    context.getResources().getString(R.string.myfiles_string));
        } else if (EmergencyManagerCompat.getInstance().isEmergencyMode(context)) {
            String str = context.getString(R.string.app_chooser_attach);
            message = context.getResources().getString(R.string.app_chooser_emergency_mode_unable_to_use_attach, str);
        } else {
            return false;
        }
        ToastHandler.show(context, message, Toast.LENGTH_LONG);
        return true;
    }

    /**
     * Uses permission type 5 through isSaveAsPermissionGranted. The folder picker is then started
     * from the activity, so the result arrives in the activity's onActivityResult.
     */
    public static void startSaveDirectoryPickerActivityForResult(Fragment fragment, final int requestCode, int startActivityForResult) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (!isSaveAsPermissionGranted(activity, fragment, 5, requestCode)) {
            return;
        }
        LoggerBase.i(TAG, "startSaveDirectoryPickerActivityForResult# requestCode : " + startActivityForResult);
        requestMyFilesAppToPickPath(startActivityForResult, activity);
    }

    /**
     * The activity is not null-checked here, so callers must pass a live one. On Android R and
     * later, with the manage-external-storage feature enabled, the request Runnable opens the
     * all-files access screen with code 53 instead of a runtime permission request.
     */
    public static boolean isSaveAsPermissionGranted(Activity activity, Fragment fragment, int readWrite_permission,
                                                    final int requestCode) {
        final String[] permissions = PermissionCompat.getStoragePermissions(readWrite_permission);
        Runnable requestPermission = new Runnable() {
            @Override
            public void run() {
                ExceptionLogger.appendAndLog(new StringBuilder("startSaveDirectoryPickerActivityForResult# to" + " request "),
                        Arrays.toString(permissions), " permission", TAG);
                if (PermissionCompat.FEATURE_ENABLED_MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.R) {
                    PermissionUtils.showAllFilesAccessPermission(activity, 53);
                } else {
                    PermissionHelper.requestPermissions(fragment, requestCode, permissions);
                }
            }
        };
        return PermissionHelper.isPermissionGranted(activity, requestPermission, permissions);
    }

    /**
     * Checks MyFiles, the platform picker, then any app handling ACTION_PICK for PDF.
     */
    public static boolean canAddPdfFileMenu(Context context) {
        // MyFiles or a supported platform is accepted without any toast.
        if (CommonUtils.isPackageInstalledAndEnabled(context, MYFILES_PACKAGE) || DeviceUtils.isSupportedPlatform(context)) {
            return true;
        }
        // Power saving and emergency modes block the menu even when another picker app exists.
        if (isShowingAddPdfFileMenuErrorToast(context)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("application/pdf");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        // Any activity answering ACTION_PICK for application/pdf is enough to show the menu.
        if (resolveInfoList.size() > 0) {
            return true;
        }
        // Each false return from this method shows exactly one toast.
        String myFilesString = context.getResources().getString(R.string.myfiles_string);
        ToastHandler.show(context, context.getResources().getString(
                R.string.app_is_not_installed, myFilesString, myFilesString), Toast.LENGTH_LONG);
        return false;
    }

    /**
     * Unlike canAddPdfFileMenu, there is no power-saving or emergency check and no ACTION_PICK
     * query. The only false path shows the app-not-installed toast.
     */
    public static boolean canExportFileMenu(Activity activity) {
        if (CommonUtils.isPackageInstalledAndEnabled(activity, MYFILES_PACKAGE)) {
            return true;
        }
        Context context = activity.getApplicationContext();
        if (DeviceUtils.isSupportedPlatform(context)) {
            return true;
        }
        String myFilesString = activity.getResources().getString(R.string.myfiles_string);
        ToastHandler.show(activity, activity.getResources().getString(
                R.string.app_is_not_installed, myFilesString, myFilesString), Toast.LENGTH_LONG);
        return false;
    }

    /**
     * Uses the same 1 GiB default cap and timestamp naming as downloadPdf, with a text_ prefix and
     * a .txt extension.
     */
    public static DownloadFileResult downloadText(Context context, String saveFolder, Uri textUri) {
        final String TEXT_PREFIX = "text_";
        final String TEXT_EXTENSION = ".txt";

        String fileName = TEXT_PREFIX + System.currentTimeMillis() + TEXT_EXTENSION;
        long maxSize = 1073741824L;

        return downloadFile(context, saveFolder, textUri, fileName, maxSize);
    }

    /**
     * The strings are the permission names. startActivity runs only when all of them are already
     * granted. Otherwise the method returns, and the Runnable given to PermissionHelper asks for
     * them through the fragment with requestCode.
     */
    public static void startAttachActivityForResult(final Fragment fragment, final int requestCode, Runnable startActivity, final String... strings) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            LoggerBase.d(TAG, "activity is null");
            return;
        }
        Runnable requestPermission = new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "to get permissions");
                PermissionHelper.requestPermissions(fragment, requestCode, strings);
            }
        };
        if (!PermissionHelper.isPermissionGranted(activity, requestPermission, strings)) {
            return;
        }
        if (startActivity != null) {
            startActivity.run();
        }
    }

    public static void requestMyFilesAppToPickPath(int activityResultCode, Activity activity) {
        // On Android R and later, the type-5 storage permissions are checked without prompting. If
        // they are missing, a toast names the storage permission and nothing is launched. Below R
        // there is no check at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean isPermissionGranted = PermissionHelper.isPermissionGrantedWithoutNotice(activity,
                    PermissionCompat.getStoragePermissions(5));
            if (!isPermissionGranted) {
                ToastHandler.show(activity, activity.getResources()
                        .getString(R.string.need_to_allow_permission,
                                activity.getResources().getString(R.string.storage_permission_title)), Toast.LENGTH_LONG);
                return;
            }
        }
        try {
            Intent intent = null;
            /**
             * Whiteboard devices use ACTION_OPEN_DOCUMENT_TREE.
             * Otherwise, MyFiles' PICK_SELECT_PATH is used, with EXCLUDE_SD set on Android 9.
             */
            if (DeviceUtils.isWhiteBoardDevice() && DeviceUtils.isSamsungDevice()) {
                // Samsung whiteboard devices get the platform document-tree picker, with read
                // grant and default category.
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                intent = new Intent("com.sec.android.app.myfiles.PICK_SELECT_PATH");
                // EXCLUDE_SD is added only on Android 9 (API 28).
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    LoggerBase.i(TAG, "startSaveDirectoryPickerActivityForResult# " +
                            "EXCLUDE_SD is true");
                    intent.putExtra("EXCLUDE_SD", true);
                }
            }

            // The result returns to the activity under activityResultCode. A missing handler is
            // only logged.
            activity.startActivityForResult(intent, activityResultCode);
        } catch (ActivityNotFoundException e) {
            LoggerBase.d(TAG, e.getMessage());
        }
    }

}
