/*
 * Import mode for memos on the device. It wraps the checked items in a MemoLocalImportType and
 * reports MEMO_LOCAL as its type. It does not override onCreate, so it never requests a quota size
 * and never registers the quota listener.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode;

import android.text.TextUtils;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.importing.core.types.MemoLocalImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;

import java.util.ArrayList;

public class ImportMemoLocalMode extends ImportMemoMode {

    public ImportMemoLocalMode(ImportDocumentModeContract.IPresenter presenter) {
        super(presenter);
    }

    @Override
    public AbstractImportType getAbstractImportType(ArrayList<ImportItem> importItems) {
        return new MemoLocalImportType(importItems);
    }

    @Override
    public DocTypeConstants getImportType() {
        return DocTypeConstants.MEMO_LOCAL;
    }

    @Override
    public String getNoNoteBodyText() {
        // The no-data message is built once with the memo app name and cached in the shared field.
        if (TextUtils.isEmpty(mNoNoteText)) {
            mNoNoteText = BaseUtils.getApplicationContext().getString(R.string.settings_import_no_data_on_device, getAppName());
        }
        return mNoNoteText;
    }
}
