/*
 * Import mode for memos held in the cloud account. Unless the cancel-downloading flag has already
 * ended, onCreate posts a delayed SwitchActionRunnable on the current looper. startQuotaSync is a
 * static way to reach the private requestDataSize, which registers the shared quota listener and
 * asks QuotaHelper for quota 0. The reply is handled by the listener in ImportDocumentMode, and
 * onDestroy unregisters it.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.importing.core.types.MemoCloudImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notes.sync.quota.QuotaHelper;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.labs.actionbar.SwitchActionRunnable;

import java.util.ArrayList;

public class ImportMemoSCloudMode extends ImportMemoMode {
    public ImportMemoSCloudMode(ImportDocumentModeContract.IPresenter presenter) {
        super(presenter);
    }

    @Override
    public AbstractImportType getAbstractImportType(ArrayList<ImportItem> importItems) {
        return new MemoCloudImportType(importItems);
    }

    @Override
    public DocTypeConstants getImportType() {
        return DocTypeConstants.MEMO_SCLOUD;
    }

    @Override
    public String getNoNoteBodyText() {
        if (TextUtils.isEmpty(mNoNoteText)) {
            // The message variant is chosen by CscFeature's brand check; either way it is filled
            // with the app name and cached.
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
        // Request the memo data size after a short delay
        new Handler(Looper.myLooper()).postDelayed(new SwitchActionRunnable(this, 8)
                , 500L);
    }

    public static void startQuotaSync(ImportMemoSCloudMode mode) {
        mode.requestDataSize();
    }

    private void requestDataSize() {
        // Checked again because the flag may have changed during the delay; once it has ended, no
        // listener is registered.
        if (mPresenter.getIsCancelDownloadingEnded()) {
            return;
        }
        // get the data size of MEMO
        QuotaHelper.getInstance().registerListener(mSyncQuotaListener);
        // Registering first lets the listener receive the reply to this request.
        QuotaHelper.getInstance().requestQuota(0);
    }
}
