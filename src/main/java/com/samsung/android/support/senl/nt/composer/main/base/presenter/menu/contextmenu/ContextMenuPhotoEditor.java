/*
 * Offers a context-menu entry that sends one selected image object of the note to an external
 * photo editor and writes the edited file back into that object. addMenu and canShow pick the
 * label and whether the entry is enabled, based on edit mode, the selection, the path's gif suffix
 * and the installed editor's version. executeMenu hands the image to a TaskPhotoEditor through the
 * TaskController, parking it as a pending task when storage permission is missing. On success the
 * result file is media-scanned and the editor is launched for a result, carrying the object's id
 * as an extra. onActivityResult reads that id back, swaps the output image into the object,
 * commits history and runs the storage-dir task on every exit path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectFindUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuConstants.ContextMenuCode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskPhotoEditor;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.util.List;

public class ContextMenuPhotoEditor extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuPhotoEditor");
    private static final String PHOTO_EDITOR_PACKAGE_NAME = "com.sec.android.mimage.photoretouching";
    private static final String PHOTO_EDITOR_ACTIVITY = "com.sec.android.mimage.photoretouching.SPEActivity";
    /**
     * Lowest editor versionCode accepted for still images; gif paths need the higher agif
     * threshold, so an editor at 305000000 enables the entry for a .jpg path but not for a .gif
     * path.
     */
    private static final int MIN_SUPPORTED_PHOTO_VERSION_CODE = 302235001;
    private static final int MIN_SUPPORTED_AGIF_VERSION_CODE = 310712001;
    /**
     * Action used to reach the editor for gif images, in place of the explicit activity component
     * used for still images.
     */
    private static final String AGIF_EDITOR_ACTION = "com.sec.android.mimage.photoretouching.motionphoto";

    private final ComposerViewPresenter mPresenter;
    private final ObjectManager mObjectManager;
    private final ComposerModel mComposerModel;
    private final ModeManager mModeManager;
    private final TaskController mTaskController;

    /**
     * The mode manager is read through the presenter's composer model, so the presenter must
     * already hold its model when this item is built.
     */
    public ContextMenuPhotoEditor(ComposerViewPresenter presenter, ControllerManager controllerManager) {
        mPresenter = presenter;
        mObjectManager = presenter.getObjectManager();
        mComposerModel = presenter.getComposerModel();
        mModeManager = presenter.getComposerModel().getModeManager();
        mTaskController = controllerManager.getTaskController();
    }

    @Override
    public void addMenu(Menu menu) {
        // The label follows the current selection: one image whose path ends in gif gets the agif
        // editor string. The item is added every time and only disabled when canShow fails.
        int resId = isAgif()
                ? R.string.composer_ctx_menu_agif_editor
                : R.string.composer_ctx_menu_photo_editor;
        menu.add(Menu.NONE, ContextMenuCode.CONTEXT_MENU_ID_PHOTO_EDITOR.getId(),
                ContextMenuCode.CONTEXT_MENU_ID_PHOTO_EDITOR.getId(), resId).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // The checks run cheapest first, so the package lookup in isPhotoEditorEnabled happens
        // only for exactly one selected image with a non-empty path.
        if (!mModeManager.isEditMode()) {
            return false;
        }

        List<SpenObjectBase> list = mObjectManager.getSelectedSafeObjectList();
        if (list == null || list.size() != 1) {
            return false;
        }

        SpenObjectBase object = list.get(0);
        // 3 : image object
        if (object.getType() != SpenObjectBase.TYPE_IMAGE) {
            return false;
        }

        // The type check above is what allows this cast.
        String path = ((SpenObjectImage) object).getImagePath();
        if (TextUtils.isEmpty(path)) {
            LoggerBase.i(TAG, "canShow# path is empty");
            return false;
        }

        // The version threshold depends on the path, so one editor install can enable the entry
        // for one image and not for another.
        return isPhotoEditorEnabled(path);
    }

    @Override
    public void executeMenu() {
        // Relies on canShow having enabled the item, that is, on exactly one image object being
        // selected.
        LoggerBase.d(TAG, "executePhotoEditor#" + mObjectManager.getSelectedSafeObjectList().get(0).getType());
        SpenObjectImage object = (SpenObjectImage) mObjectManager.getSelectedSafeObjectList().get(0);
        mObjectManager.setClickedObject(object);

        mPresenter.requestReadyForSave();

        // The input carries the activity and the image object; the task's result supplies the
        // image path that is later scanned and opened.
        TaskPhotoEditor.InputValues task = new TaskPhotoEditor.InputValues(mActivity, object);
        Task.Callback<TaskPhotoEditor.ResultValues> resultCallback = new Task.Callback<TaskPhotoEditor.ResultValues>() {
            // scanFile works asynchronously, so clearSelectObject below runs before the editor is
            // launched; the captured object still supplies its id for the launch.
            @Override
            public void onSuccess(TaskPhotoEditor.ResultValues result) {
                // The scanned uri may be null, so fall back to the uri of the file path.
                MediaScannerConnection.scanFile(mActivity, new String[]{result.getImagePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (uri == null) {
                            uri = UriFileUtils.getUriFromExtFilePath(mActivity, path);
                        }
                        // When neither the scan nor the path lookup yields a uri, the editor is
                        // never started and the result's storage dir is cleared instead.
                        if (uri == null) {
                            LoggerBase.e(TAG, "onScanCompleted# uri is null");
                            result.clearImageStorageDir();
                            return;
                        }
                        LoggerBase.i(TAG, "onScanCompleted# path: "
                                + LoggerBase.getEncode(path) + ", uri: " + LoggerBase.getEncode(uri.toString()));

                        // The object id becomes the notes_objectId extra, which onActivityResult
                        // uses to find this object again.
                        startImageEditor(object.getId(), uri, path);
                    }
                });

                mObjectManager.clearSelectObject();
            }

            @Override
            public void onError(TaskPhotoEditor.ResultValues result) {
                // The toast appears even for a null result; only the cleanup needs one.
                ToastHandler.show(mActivity, R.string.composer_failed_to_copy, Toast.LENGTH_LONG);
                if (result != null) {
                    result.clearImageStorageDir();
                }
            }
        };

        String[] permissions = PermissionCompat.getStoragePermissions(6);
        // Without storage permission the task does not run now: permission is requested through
        // the fragment tagged Composer, and the same task, input and callback are parked as the
        // controller's pending task.
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(mActivity, permissions)) {
            // Keep the task pending until the storage permission is granted.
            LoggerBase.d(TAG, "executePhotoEditor# to get WRITE_EXTERNAL_STORAGE permission");
            // The cast requires the hosting activity to be an AppCompatActivity.
            PermissionHelper.requestPermissions(((AppCompatActivity)mActivity).getSupportFragmentManager().findFragmentByTag("Composer"), 126, permissions);
            mTaskController.setPendingTask(new TaskPhotoEditor(), task, resultCallback, false);
            return;
        }

        // With permission already granted, the task runs at once with the same arguments the
        // pending path would use.
        mTaskController.execute(new TaskPhotoEditor(), task, resultCallback, false);
    }

    @Override
    public boolean isLockRelated() {
        return true;
    }

    /**
     * Takes a path directly, with no selection needed; true only when the editor package is
     * installed, enabled and new enough for that path's kind.
     */
    public boolean isPhotoEditorEnabled(String path) {
        return getPhotoEditorPackageInfo(isAgif(path)) != null;
    }

    /**
     * Returns null on every failure: package not found, application disabled, or a versionCode
     * below the threshold for the image kind. GET_ACTIVITIES is requested, but only
     * applicationInfo and versionCode are read here.
     */
    private PackageInfo getPhotoEditorPackageInfo(boolean isAgif) {
        PackageManager packageManager = mActivity.getPackageManager();
        PackageInfo packageInfo = null;

        int minSupportPhotoEditVersionCode;
        try {
            packageInfo = packageManager.getPackageInfo(PHOTO_EDITOR_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null || !packageInfo.applicationInfo.enabled) {
                LoggerBase.i(TAG, "getPhotoEditorPackageInfo# info is null or applicationInfo is not enabled");
                return null;
            }
            minSupportPhotoEditVersionCode = isAgif ? MIN_SUPPORTED_AGIF_VERSION_CODE : MIN_SUPPORTED_PHOTO_VERSION_CODE;
            // Example: a gif path needs 310712001, so an editor at 310712000 is logged and
            // rejected, while 310712001 passes.
            if (minSupportPhotoEditVersionCode > packageInfo.versionCode) {
                ComposerLogger.appendAndLog(new StringBuilder("getPhotoEditorPackageInfo# minSupportedVersionCode - minSupport:")
                        .append(minSupportPhotoEditVersionCode).append(", editor version:"), packageInfo.versionCode, TAG);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LoggerBase.e(TAG, "getPhotoEditorPackageInfo# packageName:" + PHOTO_EDITOR_PACKAGE_NAME, e);
            return null;
        }

        return packageInfo;
    }

    /**
     * Repeats canShow's selection checks without the edit-mode check or the package lookup, so the
     * label can be chosen even when the item ends up disabled.
     */
    private boolean isAgif() {
        List<SpenObjectBase> list = mObjectManager.getSelectedSafeObjectList();
        if (list == null || list.size() != 1) {
            return false;
        }

        SpenObjectBase object = list.get(0);
        // 3 : image object
        if (object.getType() != SpenObjectBase.TYPE_IMAGE) {
            return false;
        }

        String path = ((SpenObjectImage) object).getImagePath();
        if (TextUtils.isEmpty(path)) {
            LoggerBase.i(TAG, "isAgif# path is empty");
            return false;
        }

        return isAgif(path);
    }

    /**
     * Only the lowercased suffix is tested, so "A.GIF" and "a.gif" both count; the file contents
     * are never read.
     */
    private boolean isAgif(String path) {
        String extension = path.toLowerCase();
        return extension.endsWith("gif");
    }

    /**
     * The first argument must equal Activity.RESULT_OK for the edit to be applied. Every exit
     * path, success or failure, runs clearImageStorageDir.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode != Activity.RESULT_OK || data == null) {
            clearImageStorageDir();
            LoggerBase.e(TAG, "onActivityResult# resultCode failed : " + requestCode + " or data is null");
            return;
        }

        // The editor's file path comes back in the "output" extra; a missing or nonexistent file
        // aborts before the object is touched.
        String outputImageFile = data.getStringExtra("output");
        if (!ExceptionLogger.isExistingFile(outputImageFile)) {
            clearImageStorageDir();
            LoggerBase.e(TAG, "onActivityResult# outputImageFile not exist");
            return;
        }

        // notes_objectId : identify SpenObjectImage
        String objectTag = data.getStringExtra("notes_objectId");
        // The tag is the id sent by getEditorIntent; if no object with that id is found, the
        // method returns without changing the note.
        SpenObjectBase object = getFindSourceImageObject(objectTag);
        if (object == null || object.getType() != SpenObjectBase.TYPE_IMAGE ||!(object instanceof SpenObjectImage)) {
            clearImageStorageDir();
            LoggerBase.e(TAG, "onActivityResult# imageObject is null");
            return;
        }

        LoggerBase.i(TAG, "onActivityResult# " + objectTag + " = " + LoggerBase.getEncode(outputImageFile));

        // commit the SpenObjectImage
        SpenObjectImage imageObject = (SpenObjectImage) object;
        // An object with both an original image path and an original rect counts as lasso-cropped,
        // and this must be read before the rect is cleared below.
        boolean hasLassoCrop = !TextUtils.isEmpty(imageObject.getOriginalImagePath())
                && imageObject.getOriginalRect() != null;
        imageObject.setCropRect(null);
        imageObject.setOriginalRect(null);
        imageObject.setImage(outputImageFile);
        // For a lasso-cropped object the original image is replaced as well, so both image paths
        // point at the edited file.
        if (hasLassoCrop) {
            LoggerBase.i(TAG, "onActivityResult# hasLassoCrop is true.");
            imageObject.setOriginalImage(outputImageFile);
        }

        // History is committed once, after all changes to the object.
        mObjectManager.commitHistory();

        clearImageStorageDir();
    }

    private void clearImageStorageDir() {
        // Runs a TaskPhotoEditor whose input holds only the activity, with the task's default
        // callback, unlike executeMenu's input, which also carries the image object.
        TaskPhotoEditor photoEditor = new TaskPhotoEditor();
        mTaskController.execute(photoEditor, new TaskPhotoEditor.InputValues(mActivity),
                photoEditor.getDefaultCallback(), false);
    }

    /**
     * Returns true only when the intent resolves to an activity and startActivityForResult does
     * not throw; in that case the ImageEditor request code is also stored in the composer state.
     */
    private boolean startImageEditor(String objectInfo, Uri uri, String srcPath) {
        LoggerBase.i(TAG, "startImageEditor");
        boolean isSupported = false;

        if (mActivity == null) {
            LoggerBase.e(TAG, "startImageEditor# mActivity is null");
            return false;
        }

        Intent intent = getEditorIntent(objectInfo, uri, srcPath);
        try {
            // When no activity handles the action or component, nothing is launched and false is
            // returned.
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivityForResult(intent, ComposerRequestCode.ImageEditor.getId());
                mComposerModel.getComposerState().setLastRequestCode(ComposerRequestCode.ImageEditor.getId());
                isSupported = true;
            }
        } catch (ActivityNotFoundException e) {
            LoggerBase.e(TAG, "startImageEditor not founded " + intent.getPackage() + ", e=" + e.getMessage());
        } catch (Exception e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("startImageEditor failed e="), TAG);
        }

        return isSupported;
    }

    private Intent createAgifEditorIntent() {
        LoggerBase.i(TAG, "createAgifEditorIntent#");
        Intent intent = new Intent(AGIF_EDITOR_ACTION);
        intent.setPackage(PHOTO_EDITOR_PACKAGE_NAME);
        return intent;
    }

    /**
     * Addresses the editor activity explicitly and adds the service extras that still-image
     * editing sends.
     */
    private Intent createPhotoEditorIntent() {
        LoggerBase.i(TAG, "createPhotoEditorIntent#");
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(PHOTO_EDITOR_PACKAGE_NAME, PHOTO_EDITOR_ACTIVITY);
        intent.setComponent(componentName);
        intent.putExtra("service", "spe_draw");
        intent.putExtra("otherapps_service", true);
        return intent;
    }

    @NonNull
    private Intent getEditorIntent(String objectInfo, Uri imageOnlyUri, String path) {
        // The path, not the uri, picks the intent kind, using the same gif suffix test as canShow.
        Intent intent = isAgif(path) ? createAgifEditorIntent() : createPhotoEditorIntent();
        intent.putExtra("filepath", imageOnlyUri);
        intent.putExtra("notes_service", true);
        intent.putExtra("notes_objectId", objectInfo);
        // Read and write grants travel on the intent; above API level R the same grants are also
        // given directly to the editor package for this uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            mActivity.grantUriPermission(PHOTO_EDITOR_PACKAGE_NAME, imageOnlyUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * A null or empty tag returns null at once; otherwise the Finder accepts the object whose id
     * equals the tag.
     */
    private SpenObjectBase getFindSourceImageObject(String objectTag) {
        if (TextUtils.isEmpty(objectTag)) {
            return null;
        }

        return ObjectFindUtil.getObject(mComposerModel.getDoc()
                , 4
                , 3
                , objectTag
                , new ObjectFindUtil.Finder() {
                    @Override
                    public boolean find(@NonNull String findText, SpenObjectBase object) {
                        return findText.equals(object.getId());
                    }
                });
    }
}
