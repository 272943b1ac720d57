/*
 * Imports S Note files from local storage, by one of two paths chosen by isLocalNotePickerNeeds.
 * When it returns true, the constructor returns early and onCreate opens a picker; the picker's
 * result comes back through onActivityResult and goes straight to startImportDirectly. Otherwise
 * the constructor registers a receiver for media mount, unmount and scan-finished broadcasts and
 * creates the list writer, and requestImportList fills the folder list from it. onResume and
 * onDestroy then pass pending refreshes to that receiver, and onDestroy also unregisters it. These
 * receiver calls assume isLocalNotePickerNeeds gives the same answer as it did in the constructor,
 * because mMediaMountReceiver is only set when it returned false.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.controllers.ParcelMapWriter;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.importing.core.types.SnoteLocalImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.kmxservice.sdk.e2ee.kmx.AiNoticeCallback;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.receiver.ExternalStorageMountReceiver;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import app.sync.util.SyncUtils;

public class ImportSNoteLocalMode extends ImportSNoteMode {
    private static final String TAG = "ImportSNoteLocalMode";
    private ExternalStorageMountReceiver mMediaMountReceiver;
    private static final String ACTION_MEDIA_SCAN_FINISHED = "android.intent.action.MEDIA_SCANNER_FINISHED";
    private static final String MEDIA_SCAN_DATA_SCHEME = "file";

    public ImportSNoteLocalMode(ImportFolderPresenterContract presenterContract,
                                ImportFolderMode.Contract callback) {
        super(presenterContract, callback);
        // In picker mode, no receiver is registered and mSnoteImportListRequest stays null.
        if (isLocalNotePickerNeeds()) {
            return;
        }

        registerMediaMountReceiver();
        // The writer's type is built with null items because it only fetches the list; the chosen
        // items are later wrapped in a new type by getAbstractImportType.
        mSnoteImportListRequest = new ParcelMapWriter(new SnoteLocalImportType(null));
    }

    /**
     * A non-OK result or null data finishes the activity without importing. Otherwise the picked
     * paths become ImportItems and start the import, and startImportDirectly finishes the activity
     * itself.
     */
    private void onActivityResultFromLocalNotePickerActivity(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = ContentPickerUtils.getPathListFromResult(BaseUtils.getApplicationContext(), data);
            List<ImportItem> importItems = SyncUtils.createImportItems(paths);
            // An empty list is logged here as an error, and the activity is finished without
            // starting an import.
            if (importItems.isEmpty()) {
                mPresenterContract.activityFinish();
                MainLogger.e(TAG, "importItems is empty");
                return;
            }

            startImportDirectly(importItems);
        } else {
            mPresenterContract.activityFinish();
        }
    }

    /**
     * This needs mMediaMountReceiver to be set, so it may only run in non-picker mode.
     */
    private void receiverHandlePendingRefresh() {
        mMediaMountReceiver.handlePendingRefresh();
    }

    /**
     * One receiver instance is registered with two filters, one for mounted and one for unmounted,
     * and both also accept scan-finished. Each filter needs the "file" data scheme to match these
     * broadcasts, which carry a file URI of the volume.
     */
    private void registerMediaMountReceiver() {
        mMediaMountReceiver = new ExternalStorageMountReceiver(mPresenterContract);

        IntentFilter mediaMountedFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        mediaMountedFilter.addAction(ACTION_MEDIA_SCAN_FINISHED);
        mediaMountedFilter.addDataScheme(MEDIA_SCAN_DATA_SCHEME);

        IntentFilter externalStorageMountedFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        externalStorageMountedFilter.addAction(ACTION_MEDIA_SCAN_FINISHED);
        externalStorageMountedFilter.addDataScheme(MEDIA_SCAN_DATA_SCHEME);
        // From Android 13 (TIRAMISU) registration goes through AiNoticeCallback instead of
        // Context.registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AiNoticeCallback.registerReceiver(BaseUtils.getApplicationContext(), mMediaMountReceiver, mediaMountedFilter);
            AiNoticeCallback.registerReceiver(BaseUtils.getApplicationContext(), mMediaMountReceiver, externalStorageMountedFilter);
        } else {
            BaseUtils.getApplicationContext().registerReceiver(mMediaMountReceiver, mediaMountedFilter);
            BaseUtils.getApplicationContext().registerReceiver(mMediaMountReceiver, externalStorageMountedFilter);
        }
    }

    /**
     * Context.unregisterReceiver removes every filter registered for this receiver. If the
     * receiver is not registered, the resulting IllegalArgumentException is logged instead of
     * propagating.
     */
    private void unregisterMediaMountReceiver() {
        try {
            BaseUtils.getApplicationContext().unregisterReceiver(mMediaMountReceiver);
        } catch (IllegalArgumentException e) {
            MainLogger.e(TAG, "unregisterMediaMountReceiver# IllegalArgumentException: " + e.getMessage());
        }
    }

    @Override
    public AbstractImportType getAbstractImportType(List<ImportItem> importItems) {
        return new SnoteLocalImportType(importItems);
    }

    @Override
    public DocTypeConstants getImportType() {
        return DocTypeConstants.SNOTE_LOCAL;
    }

    /**
     * This is true only when the platform check fails and the device runs API 29 (Q) or later. For
     * example, an unsupported device on API 28 gets false and uses the receiver path.
     */
    @Override
    public boolean isLocalNotePickerNeeds() {
        return !DeviceUtils.isSupportedPlatform(BaseUtils.getApplicationContext())
                && Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 is the request code of the local note picker
        if (requestCode == 3) {
            onActivityResultFromLocalNotePickerActivity(resultCode, data);
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The picker opens only in picker mode and only while a presenter exists. Its result
        // returns to onActivityResult.
        if (!DeviceUtils.isSupportedPlatform(BaseUtils.getApplicationContext())
                && isLocalNotePickerNeeds()
                && mPresenterContract != null) {
            mPresenterContract.startLocalNotePickerActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any pending refresh is handed to the receiver before it is unregistered.
        if (!isLocalNotePickerNeeds()) {
            receiverHandlePendingRefresh();
            unregisterMediaMountReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLocalNotePickerNeeds()) {
            receiverHandlePendingRefresh();
        }
    }

    @Override
    public void requestImportList() {
        // This uses the writer created in the constructor. Results go to the listener chain set up
        // in ImportSNoteMode.
        mSnoteImportListRequest.request(BaseUtils.getApplicationContext(), mImportSnoteListener);
    }

}
