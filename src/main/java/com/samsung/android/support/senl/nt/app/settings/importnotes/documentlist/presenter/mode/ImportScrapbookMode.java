/*
 * Import mode for scrapbooks stored in the cloud account. It has no memo base class, so it defines
 * its own app name, category text, task type 201 and SCRAPBOOK_SCLOUD type. Its lifecycle matches
 * the cloud memo mode. Unless the cancel-downloading flag has ended, onCreate posts a delayed
 * SwitchActionRunnable. requestDataSize registers the shared quota listener and asks QuotaHelper
 * for quota 2. The reply runs through ImportDocumentMode's listener, which passes getTaskType to
 * the warning dialog when the data is large.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.importing.core.types.ScrapbookCloudImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notes.sync.quota.QuotaHelper;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.labs.actionbar.SwitchActionRunnable;

import java.util.ArrayList;

public class ImportScrapbookMode extends ImportDocumentMode {

    public ImportScrapbookMode(ImportDocumentModeContract.IPresenter presenter) {
        super(presenter);
    }

    @Override
    public AbstractImportType getAbstractImportType(ArrayList<ImportItem> importItems) {
        return new ScrapbookCloudImportType(importItems);
    }

    @Override
    public String getAppName() {
        // Cached after the first lookup; it also feeds the action bar title and the no-data text.
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = BaseUtils.getApplicationContext().getString(R.string.settings_import_downloading_dialog_scrapbook);
        }
        return mAppName;
    }

    @Override
    public int getDefaultCategoryText() {
        return R.string.settings_import_memo_all_scrapbooks;
    }

    @Override
    public int getTaskType() {
        return 201;
    }

    @Override
    public DocTypeConstants getImportType() {
        return DocTypeConstants.SCRAPBOOK_SCLOUD;
    }

    @Override
    public String getNoNoteBodyText() {
        if (TextUtils.isEmpty(mNoNoteText)) {
            // The message variant is chosen by CscFeature's brand check, then cached with the app
            // name filled in.
            mNoNoteText = BaseUtils.getApplicationContext().getString(CscFeature.getInstance().isSecBrandAsGalaxy() ?
                    R.string.settings_import_no_data_on_samsungaccount_jp : R.string.settings_import_no_data_on_samsungaccount
                    , getAppName());
        }
        return mNoNoteText;
    }

    @Override
    public void onCreate() {
        if (mPresenter.getIsCancelDownloadingEnded()) {
            return;
        }
        // Request the scrapbook data size after a short delay
        new Handler(Looper.myLooper()).postDelayed(new SwitchActionRunnable(this, 9)
                , 500L);
    }

    public static void startQuotaSync(ImportScrapbookMode mode) {
        mode.requestDataSize();
    }

    private void requestDataSize() {
        // Rechecked after the delay; if the flag ended meanwhile, neither the registration nor the
        // request happens.
        if (mPresenter.getIsCancelDownloadingEnded()) {
            return;
        }
        // get the data size of scrapbooks
        QuotaHelper.getInstance().registerListener(mSyncQuotaListener);
        // The listener is registered first so that it receives the reply to this request.
        QuotaHelper.getInstance().requestQuota(2);
    }
}
