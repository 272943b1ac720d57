/*
 * Shared settings for the two memo modes: the memo app name string, task type 200 and the all-memo
 * category text. The import type, empty-list text and AbstractImportType are left to the local and
 * cloud subclasses.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;

public abstract class ImportMemoMode extends ImportDocumentMode {

    public ImportMemoMode(ImportDocumentModeContract.IPresenter presenter) {
        super(presenter);
    }

    @Override
    public String getAppName() {
        // Cached after the first lookup; the action bar title and no-data text are built from it.
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = BaseUtils.getApplicationContext().getString(R.string.settings_import_downloading_dialog_memo);
        }
        return mAppName;
    }

    @Override
    public int getTaskType() {
        return 200;
    }

    @Override
    public int getDefaultCategoryText() {
        return R.string.settings_import_memo_all_memo;
    }

}
