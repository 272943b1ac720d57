/*
 * Routes a request to open a note either to an external addon composer or to an in-app conversion
 * task, choosing by device model, addon availability and lock state. startAddonComposer stores the
 * uuid, path, highlight text and start mode in mBundle, which is saved and restored with instance
 * state and read back by the unlock, convert and stub-update paths. Locked notes go through
 * AddonsSdocHelper.requestUnlock, whose result returns to onActivityResult under request code 901,
 * while addon launches return under 101. Conversions are queued on ConvertTaskManager with a
 * ConvertCallback that drives a progress dialog, asks the listener to open the result and clears
 * mBundle when done. onDestroy releases the controllers and drops the activity and listener, after
 * which startAddonComposer returns early.
 */
package com.samsung.android.support.senl.nt.app.addons;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.samsung.android.app.notes.sync.db.HashTagQueryHelper;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.ObjectBuilder;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.addons.stub.IStubManager;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.TipCardUtil;
import com.samsung.android.support.senl.nt.app.converter.ConverterDialogManager;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTask;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskFactory;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertResult;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

import java.io.File;

public class AddonsHandler {

    private static final String TAG = "AddonsHandler";

    private final Context mAppContext;
    private final AddonsProgressController mProgressController;
    private final AddonsCopyController mCopyController;

    /**
     * Cleared in onDestroy, so every use below checks it for null first.
     */
    private IAddonsListener mListener;

    private AppCompatActivity mActivity;
    private ConverterDialogManager mConverterDialogManager;
    /**
     * Holds the pending request under the keys written by saveDataToBundle; AddonsSdocHelper reads
     * the same keys.
     */
    private Bundle mBundle = new Bundle();

    /**
     * build() picks the stub manager type: NationalDisasterNetStubManager when the system property
     * reports that network, otherwise an AddonsStubManager whose presenter callbacks act on the
     * request cached in mBundle.
     */
    private final ObjectBuilder<IStubManager> mStubManager = new ObjectBuilder<IStubManager>() {
        @Override
        public IStubManager build() {
            return SystemPropertiesCompat.getInstance().isNationalDisasterNet() ? new NationalDisasterNetStubManager(mActivity)
                    : new AddonsStubManager(mActivity, new AddonsStubManager.IStubPresenter() {

                // Replays the cached request through startAddonComposer, so availability, update
                // and lock checks run again; missing entries fall back to empty strings and start
                // mode 1.
                private void openNote() {
                    final String uuid = mBundle.getString("addons_document_uuid", "");
                    final String path = mBundle.getString("addons_document_path", "");
                    final String highlighttext = mBundle.getString("highlighttext", "");
                    @AddonsConstants.StartMode int startMode = mBundle.getInt("addons_key_start_mode", 1);
                    startAddonComposer(uuid, path, highlighttext, startMode);
                }

                @Override
                public void convertNote() {
                    // Locked notes request unlock with action 1; onActivityResult then sees action
                    // 1 under code 901 and converts without the old composer.
                    if (AddonsSdocHelper.isLockedDocument(mAppContext, mBundle)) {
                        if (mListener != null) {
                            AddonsSdocHelper.requestUnlock(mBundle, 1, mListener.getLockHelper());
                        }
                    } else {
                        final String uuid = mBundle.getString("addons_document_uuid", "");
                        final String path = mBundle.getString("addons_document_path", "");
                        convert(uuid, path, false);
                    }
                }

                @Override
                public void onStubUpdateTaskFinished(boolean success) {
                    if (success) {
                        openNote();
                    } else {
                        if (mListener != null) {
                            mListener.onStubUpdateTaskFinished();
                        }
                    }
                }
            });
        }
    };

    /**
     * The copy controller shares the progress controller, so copy steps can show the overlay; the
     * stub manager's dialog listener is restored here at construction.
     */
    public AddonsHandler(@NonNull AppCompatActivity activity, @Nullable IAddonsListener listener) {
        mAppContext = activity.getApplicationContext();
        mActivity = activity;
        mListener = listener;
        mProgressController = new AddonsProgressController(activity);
        mCopyController = new AddonsCopyController(mAppContext, mProgressController);
        mStubManager.getInstance().onRestoreDialogListener();
    }

    /************************************************************************************/
    /** public **************************************************************************** */
    /************************************************************************************/

    public void onResume() {
        final String uuid = mBundle.getString("addons_document_uuid");
        final int startMode = mBundle.getInt("addons_key_start_mode", 1);
        // Reattaches to a conversion still running after recreation: a cached uuid plus no dialog
        // manager means this handler has not started a conversion itself. Start mode 4 maps to the
        // old composer. Only when the task manager accepts the new callback is the progress dialog
        // shown again through onCreated.
        if (!TextUtils.isEmpty(uuid) && mConverterDialogManager == null) {
            MainLogger.d(TAG, "onResume, uuid: " + uuid);
            final ConvertCallback convertCallback = createConvertCallback(startMode == 4);
            if (ConvertTaskManager.getInstance().changeTaskCallback(uuid, convertCallback)) {
                convertCallback.onCreated();
            }
        }
    }

    public void onDestroy() {
        mCopyController.onDestroy();
        mProgressController.onDestroy();

        mListener = null;
        mActivity = null;
        mConverterDialogManager = null;
        // Release is called only when the stub manager reports itself valid.
        if (mStubManager.isValid()) {
            mStubManager.getInstance().release();
        }
    }

    public void onRestoreInstanceState(@Nullable Bundle bundle) {
        if (bundle != null) {
            // The restored bundle replaces the whole cache, including any values written since
            // construction.
            mBundle = bundle.getBundle("addons_key_data_bundle");
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBundle("addons_key_data_bundle", mBundle);
    }

    public void onViewChangeRestoreInstanceState(Bundle bundle) {
        mStubManager.getInstance().onViewChangeRestoreInstanceState(bundle);
    }

    public void onViewChangeSaveInstanceState(Bundle outState) {
        mStubManager.getInstance().onViewChangeSaveInstanceState(outState);
    }

    public boolean isProgressDialogShowing() {
        return mConverterDialogManager != null && mConverterDialogManager.isProgressDialogShowing();
    }

    /**
     * back key handling for the copy step
     *
     * @return true if processed back key
     */
    public boolean onBackPressed() {
        return mCopyController.onBackPressed();
    }

    /**
     * call composer from addons
     *
     * @param startMode     {@link AddonsConstants.StartMode}
     */
    public void startAddonComposer(String uuid, String path, String highlighttext, @AddonsConstants.StartMode int startMode) {
        MainLogger.v(TAG, "startAddonComposer, forceConvert : " + startMode);

        if (mActivity == null) {
            MainLogger.d(TAG, "startAddonComposer, mActivity is already destroyed");
            return;
        }
        saveDataToBundle(uuid, path, highlighttext, startMode);

        // On VST models, or when no usable addon exists, the note is converted, after an unlock if
        // it is locked. Otherwise an update dialog takes priority, then the unlock check, and only
        // then the addon launch.
        boolean isConvertCallRequired = DeviceInfo.isVSTModel() || !isAddonsAvailable();
        if (isConvertCallRequired) {
            unlockOrConvert(uuid, path, startMode);
        } else {
            if (isNeedSamsungNotesUpdate()) {
                // show dialog to request update samsung notes app
                showSamsungNotesUpdateDialog();
            } else {
                if (AddonsSdocHelper.isLockedDocument(mAppContext, mBundle)) {
                    if (mListener != null) {
                        // Action 2 makes the 901 result re-check addon availability and either
                        // connect to the addon or convert.
                        AddonsSdocHelper.requestUnlock(mBundle, 2, mListener.getLockHelper());
                    }
                } else {
                    connectToAddons(uuid, path, highlighttext, startMode);
                }
            }
        }
    }

    /**
     * receive data-result from composer
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data object with result code and extra data
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        MainLogger.d(TAG, "onActivityResult# requestCode : " + requestCode
                + ", data : " + (data == null ? "null" : "exist"));
        // The stub manager sees every result before the codes handled here; the method returns
        // true only for codes 101 and 901.
        mStubManager.getInstance().onActivityResult(requestCode, resultCode, data);
        boolean result = false;
        // Code 101 carrying a data URI is the addon composer's reply. Only RESULT_OK with action 1
        // starts a conversion; every other outcome notifies cancellation. The external copy is
        // deleted in both cases.
        if (requestCode == 101 && data != null && data.getData() != null) {
            final String uuid = data.getStringExtra("addons_document_uuid");
            final String sdocPath = data.getStringExtra("addons_document_path");
            final String copiedPath = data.getStringExtra("addons_copied_document_path");

            if (resultCode == Activity.RESULT_OK) {
                int actionType = data.getIntExtra("addons_result_action", 1);
                if (actionType == 1) {
                    convert(uuid, sdocPath, false);
                    result = true;
                }
            }
            mCopyController.deleteFile(copiedPath);
            if (!result) {
                notifyTaskCanceled();
            }
            result = true;
        } else if (requestCode == 101) {
            notifyTaskCanceled();
            result = true;
        } else if (requestCode == 901) {
            // Code 901 is the unlock result. Example: action 2 with start mode 4 and no usable
            // addon leads to convert(uuid, path, true). Action 1 always converts without the old
            // composer.
            if (resultCode == Activity.RESULT_OK && data != null) {
                final String uuid = data.getStringExtra("sdoc_uuid");
                final String sdocPath = data.getStringExtra("doc_path");
                if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(sdocPath)) {
                    int actionType = data.getIntExtra("addons_result_action", 1);
                    if (actionType != 1) {
                        final String highlighttext = data.getStringExtra("highlighttext");
                        @AddonsConstants.StartMode int startMode = data.getIntExtra("addons_key_start_mode", 1);
                        if (isAddonsAvailable()) {
                            connectToAddons(uuid, sdocPath, highlighttext, startMode);
                        } else {
                            convert(uuid, sdocPath, startMode == 4);
                        }
                    } else {
                        convert(uuid, sdocPath, false);
                    }
                    result = true;
                } else {
                    MainLogger.w(TAG, "invalid data, uuid/path : " + uuid + " / " + MainLogger.getEncode(sdocPath));
                }
            }
            // Reached when unlock was not confirmed or the uuid or path was missing.
            if (!result) {
                notifyTaskCanceled();
            }
            result = true;
        }
        return result;
    }

    /************************************************************************************/
    /** private  ************************************************************************ */
    /************************************************************************************/

    /**
     * store data in cache bundle
     */
    private void saveDataToBundle(String uuid, String path, String highlighttext, @AddonsConstants.StartMode int startMode) {
        // Entries are overwritten and never removed; resetBundle reuses this with empty values.
        mBundle.putString("addons_document_uuid", uuid);
        mBundle.putString("addons_document_path", path);
        mBundle.putString("highlighttext", highlighttext);
        mBundle.putInt("addons_key_start_mode", startMode);
    }

    /**
     * call convert or unlock
     *
     * @param startMode     {@link AddonsConstants.StartMode}
     */
    private void unlockOrConvert(String uuid, String path, @AddonsConstants.StartMode int startMode) {
        // Uses action 2 so the unlock result re-evaluates addon versus conversion, rather than
        // forcing conversion.
        if (AddonsSdocHelper.isLockedDocument(mAppContext, mBundle)) {
            if (mListener != null) {
                AddonsSdocHelper.requestUnlock(mBundle, 2, mListener.getLockHelper());
            }
        } else {
            convert(uuid, path, startMode == 4);
        }
    }

    //===============================================
    // Convert
    //===============================================

    /**
     * convert note
     *
     * @param openOldComposer true if open old composer
     */
    private void convert(final String uuid, final String uri, boolean openOldComposer) {
        MainLogger.d(TAG, "convert, sdocUuid : " + uuid + ", openOldComposer: " + openOldComposer);
        String dst = "";
        // For the old composer the output goes to a new .sdocx file in the converted-cache folder,
        // and an empty folder path aborts before any task is queued. Otherwise dst stays empty and
        // only the tip-card convert counter is increased.
        if (openOldComposer) {
            final String tempPath = DocumentCacheUtils.getConvertedCacheFolderPath(mActivity);
            if (tempPath.isEmpty()) {
                MainLogger.e(TAG, "convert, failed to make temp dir");
                return;
            }

            dst = NotesDocumentFileUtils.createSavedPathWithDir(mActivity, tempPath, ".sdocx");
        } else {
            TipCardUtil.countUpConvertTryCount("convert");
        }
        // Connected before the task is queued; ConvertCallback.onFinish disconnects again.
        ConvertTaskManager.connect(mAppContext);
        // hashCode() ties the task to this handler, the same id given to ConverterDialogManager.
        final ConvertInfo convertInfo = new ConvertInfo(uri, hashCode()).setUuid(uuid).setIsImported(false).setDstPath(dst);
        final ConvertTask task = ConvertTaskFactory.createTaskWithValidCheck(mAppContext, convertInfo, null, createConvertCallback(openOldComposer));
        ConvertTaskManager.getInstance().put(task);
    }

    private ConvertCallback createConvertCallback(boolean isOldComposer) {
        // The dialog manager is created once and shared by later callbacks. A callback's onFinish
        // drops only its own reference, so this field stays set until onDestroy.
        if (mConverterDialogManager == null) {
            mConverterDialogManager = new ConverterDialogManager(mActivity, hashCode());
        }
        return new ConvertCallback(isOldComposer, mConverterDialogManager);
    }

    /**
     * Receives task lifecycle events and translates them into dialog changes and listener calls;
     * onFinish runs after success, failure and pre-failure.
     */
    public class ConvertCallback implements ConvertTaskFactory.IConvertTaskFactoryCallback {

        private ConverterDialogManager mDialogManager;
        private final boolean mOpenOldComposer;
        private boolean mIsCancelled;

        public ConvertCallback(boolean openOldComposer, @NonNull ConverterDialogManager converterDialogManager) {
            mOpenOldComposer = openOldComposer;
            mDialogManager = converterDialogManager;
            // Cancelling the dialog only flags this callback, and the task is not stopped here. A
            // later success then skips opening the note but still runs onFinish.
            mDialogManager.setListener(new ConverterDialogManager.IDialogListener() {
                @Override
                public void requestConvert(String packageName, String classNameWithPackage) {
                }

                @Override
                public void onCancel() {
                    ConvertCallback.this.onCancel();
                }
            });
            mIsCancelled = false;
        }

        public void onCancel() {
            MainLogger.w(TAG, "ConvertCallback, onCancel");
            mIsCancelled = true;
        }

        @Override
        public void onCreated() {
            if (mDialogManager != null) {
                mDialogManager.showConvertProgressDialog();
            }
        }

        @Override
        public void onFailed(IConvertInfo info, IConvertResult result) {
            MainLogger.d(TAG, "ConvertCallback, onFailed");
            if (mDialogManager != null) {
                mDialogManager.dismiss();
            }
            onFinish();
            cancelTask();
        }

        @Override
        public void onPreFailed(ErrorMsg errorMsg) {
            //convert failed
            MainLogger.e(TAG, "ConvertCallback, onPreFailed: " + errorMsg.getStatus());

            //finished
            onFinish();
        }

        @Override
        public void onSuccess(IConvertInfo info, IConvertResult result) {
            MainLogger.d(TAG, "ConvertCallback, onSuccess, isCancelled: " + mIsCancelled);
            if (mDialogManager != null) {
                mDialogManager.dismiss();
            }
            // A note is opened only for a single-uuid result that was not cancelled, using the
            // first converted path.
            if (mListener != null && !result.hasMultipleUuids() && !mIsCancelled) {
                String newUuid = result.getUuid();
                mListener.onRequestOpenNote(mOpenOldComposer, info.getUuid(), newUuid, result.getPathList().get(0));
            }
            onFinish();
        }

        // release all resources
        private void onFinish() {
            // Resetting the bundle here stops onResume from reattaching to a task that has already
            // finished.
            ConvertTaskManager.disconnect();
            if (mDialogManager != null) {
                mDialogManager.setListener(null);
                mDialogManager = null;
            }
            resetBundle();
        }
    }

    /**
     * reset data cache
     */
    private void resetBundle() {
        // Empty uuid makes onResume's isEmpty check skip reattachment; 1 is the same default start
        // mode used elsewhere.
        saveDataToBundle("", "", "", 1);
    }

    //===============================================
    // check and show showSamsungNotesUpdateDialog
    //===============================================

    private void showSamsungNotesUpdateDialog() {
        mStubManager.getInstance().showSamsungNotesUpdateDialog();
    }

    private boolean isAddonExist() {
        return mStubManager.getInstance().isAddonExist();
    }

    private boolean isSupportedAddonsUpdate() {
        return mStubManager.getInstance().isSupportedAddonsUpdate();
    }

    private boolean isNeedSamsungNotesUpdate() {
        return mStubManager.getInstance().isNeedSamsungNotesUpdate();
    }

    /**
     * check addons is exist & supported
     *
     * @return true if addons available. otherwise, false.
     */
    private boolean isAddonsAvailable() {
        // Both checks must pass; an existing addon that does not support the update counts as
        // unavailable.
        return isAddonExist() && isSupportedAddonsUpdate();
    }

    /**
     * notify task canceled to caller
     */
    private void notifyTaskCanceled() {
        if (mListener != null) {
            mListener.onTaskCanceled();
        }
    }

    private void cancelTask() {
        notifyTaskCanceled();
    }

    //===============================================
    // Connect to addons
    //===============================================

    private void connectToAddons(String uuid, String path, String highlighttext, @AddonsConstants.StartMode int startMode) {
        // The note is first copied to an external directory. The caller then receives that
        // directory and the copied file, or onFailed, which cancels.
        mCopyController.copySdocToExternalDir(uuid, path, new AddonsCopyController.IAddonsCaller() {
            @Override
            public void onFailed() {
                cancelTask();
            }

            @Override
            public void onAddonsCalled(File externalDir, File sdocFile) {
                // Only the external copy is unlocked before being shared with the addon.
                if (!AddonsSdocHelper.unlockSdoc(mAppContext, sdocFile.getPath())) {
                    MainLogger.i(TAG, "onAddonsCalled, fail to unlock");
                    cancelTask();
                    return;
                }

                try {
                    final NotesDocumentEntity entity = NotesDataRepositoryFactory.newInstance(mAppContext)
                            .createDocumentDataRepository().get(uuid);
                    // The composer intent carries a FileProvider URI for the copy, both paths,
                    // hashtags, lock and category info. A null intent launches nothing and does
                    // not notify cancellation.
                    Intent intent = new AddonsComposerBuilder(entity, startMode)
                            .setData(FileProvider.getUriForFile(mAppContext, ShareFileProvider.AUTHORITY, sdocFile))
                            .setUuid(uuid)
                            .setPaths(externalDir.getAbsolutePath(), sdocFile.getAbsolutePath())
                            .setHighLightText(highlighttext)
                            .setHashTagData(HashTagQueryHelper.getHashTagData(uuid))
                            .setConvertingEnabled(true)
                            .setLockInfo(LockUtils.isLockedSdocType(entity.getIsLock()))
                            .setCategoryInfo(FolderManager.getInstance().getCategoryEntity(entity.getCategoryUuid()))
                            .build();
                    if (intent != null) {
                        // The opened time is recorded only when a launch is attempted, and the
                        // reply arrives as request code 101.
                        NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentDataRepository().setOpenedTime(uuid);
                        mActivity.startActivityForResult(intent, 101);
                    }
                } catch (ActivityNotFoundException e) {
                    MainLogger.e(TAG, "onAddonsCalled, ActivityNotFoundException occurs : " + e.getMessage());
                    // This case keeps the copy and does not notify the listener; a long toast is
                    // posted to the main looper only when isUPSM returns true.
                    if (SettingsCompat.getInstance().isUPSM(mAppContext)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                final int duration = Toast.LENGTH_LONG;
                                ToastHandler.show(mAppContext, R.string.open_fail_error_message_in_upsm, duration);
                            }
                        });
                    }
                } catch (Exception e) {
                    MainLogger.e(TAG, "onAddonsCalled, exception occurs : " + e.getMessage());
                    // Any other failure deletes the external copy and notifies cancellation.
                    mCopyController.deleteFile(sdocFile.getAbsolutePath());
                    cancelTask();
                }
            }
        });
    }
}
