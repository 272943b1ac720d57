/*
 * Lists and imports S Note data from Samsung Account through SnoteNetworkImportType.
 * requestImportList first checks for a data network and reports a failure through the same
 * listener that receives list results. Otherwise it sends the list request 500 ms later on the
 * calling thread's looper. The root-folder and no-data strings switch to their _jp variants when
 * the CSC brand flag is set.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode;

import util.SyncUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.controllers.ParcelMapWriter;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.importing.core.types.SnoteNetworkImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;

import java.util.List;

public class ImportSNoteSCloudMode extends ImportSNoteMode {
    private static final String TAG = "ImportSNoteSCloudMode";

    public ImportSNoteSCloudMode(ImportFolderPresenterContract presenterContract,
                                 ImportFolderMode.Contract callback) {
        super(presenterContract, callback);

        // Unlike the local mode, the writer is always created here, so requestImportList can use
        // it right after construction.
        mSnoteImportListRequest = new ParcelMapWriter(new SnoteNetworkImportType(null));
    }

    @Override
    public AbstractImportType getAbstractImportType(List<ImportItem> importItems) {
        return new SnoteNetworkImportType(importItems);
    }

    @Override
    public DocTypeConstants getImportType() {
        return DocTypeConstants.SNOTE_SCLOUD;
    }

    @Override
    public int getNoNoteTextRes() {
        // When the brand is set as Galaxy, the _jp string is used.
        return CscFeature.getInstance().isSecBrandAsGalaxy()
                ? R.string.settings_import_no_data_on_samsungaccount_jp
                : R.string.settings_import_no_data_on_samsungaccount;
    }

    @Override
    public int getRootFolderRes() {
        return CscFeature.getInstance().isSecBrandAsGalaxy()
                ? R.string.import_rootname_samsung_account_jp
                : R.string.import_rootname_samsung_account;
    }

    @Override
    public void requestImportList() {
        final Context context = BaseUtils.getApplicationContext();

        // With no data network, the error is reported at once and no request is scheduled.
        if (!SyncUtils.isDataNetworkAvailable(context)) {
            MainLogger.i(TAG, "registerImportListRequest(). Network is not Connected.");
            // 4: no network connection
            mImportSnoteListener
                    .onImportError(DocTypeConstants.SNOTE_SCLOUD, 4, "", null);
            return;
        }

        // The calling thread needs a Looper, such as the main thread. Otherwise Looper.myLooper()
        // returns null and the Handler cannot be built.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If unregisterImportListRequest runs during the 500 ms delay, the writer is null
                // and no request is sent.
                if (mSnoteImportListRequest != null) {
                    mSnoteImportListRequest.request(context, mImportSnoteListener);
                }
            }
        }, 500);
    }

}
