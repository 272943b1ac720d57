/*
 * Base for the import modes that a document-list presenter drives. Each subclass supplies its
 * titles, texts, task type and import type, plus the AbstractImportType that carries the checked
 * items into ImportManagerProvider. The shared quota listener receives the size of the remote data
 * and dismisses the progress dialog. Then, on the UI thread, it warns about a large download off
 * Wi-Fi, starts the list request, or reports the error. Subclasses that register the listener rely
 * on onDestroy to remove it from QuotaHelper, and lazily built strings are cached in the protected
 * fields.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode;

import util.SyncUtils;

import android.app.Activity;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notes.sync.quota.QuotaHelper;
import com.samsung.android.app.notes.sync.quota.QuotaListener;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;

import java.util.ArrayList;

import importer.ImportManagerProvider;

public abstract class ImportDocumentMode {
    private final static String TAG = "ST$ImportDocumentMode";

    protected final ImportDocumentModeContract.IPresenter mPresenter;
    protected String mDefaultActionBarTitle;
    protected String mNoNoteText;
    protected String mAppName;
    /**
     * Subclasses register this same instance with QuotaHelper, and onDestroy removes it by
     * identity, so it must not be replaced.
     */
    protected final QuotaListener mSyncQuotaListener = new QuotaListener() {
        @Override
        public void onUpdate(int code, long memoSizeBytes, long totalNotesCount) {
            Activity activity = mPresenter.getActivity();
            // Results that arrive after the activity is no longer usable are ignored.
            if (CommonUtil.isNotAvailableActivity(activity)) {
                return;
            }

            // This runs on whatever thread delivers the callback; only the branch below is moved
            // to the UI thread.
            mPresenter.dismissProgressDialog();
            // Converts bytes to mebibytes: 157286400 bytes gives 150.0, which reaches the 100
            // threshold below.
            final double dataSize = memoSizeBytes / 1048576.0;
            MainLogger.i(TAG, "Get MemoDataSize for Import : " + dataSize + "MB");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        // The activity is checked again because the runnable may run after it was
                        // released.
                        if (mPresenter.getActivity() != null) {
                            // Only 100 MB or more without Wi-Fi asks the user first. Smaller data,
                            // or any size on Wi-Fi, opens the cancel dialog and starts the list
                            // request at once.
                            if (dataSize >= 100 && !SyncUtils.isWiFiAvailable(mPresenter.getActivity())) {
                                mPresenter.showMemoDataWarningDialog(getTaskType(), dataSize);
                            } else {
                                mPresenter.showCancelDownloadingDialog();
                                mPresenter.registerImportListRequest();
                            }
                        }
                    } else {
                        String msg = "Fail to get data size for ImportMemo data from Account : " + code;
                        MainLogger.e(TAG, msg);
                        // Any non-zero code is reported through the presenter together with this
                        // mode's import type.
                        mPresenter.handleError(getImportType(), code, "", new Exception(msg));
                    }
                }
            });
        }
    };

    public boolean hasSpinnerLayout() {
        return true;
    }

    public abstract int getDefaultCategoryText();

    public abstract int getTaskType();

    public abstract DocTypeConstants getImportType();

    public String getDefaultActionBarTitle() {
        // Built once from the subclass's app name and cached; an empty cached value is rebuilt on
        // the next call.
        if (TextUtils.isEmpty(mDefaultActionBarTitle)) {
            mDefaultActionBarTitle = BaseUtils.getApplicationContext().getString(R.string.settings_import_data_title, getAppName());
        }
        return mDefaultActionBarTitle;
    }

    public abstract String getNoNoteBodyText();

    public abstract String getAppName();

    public abstract AbstractImportType getAbstractImportType(ArrayList<ImportItem> importItems);

    public ImportDocumentMode(ImportDocumentModeContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    public void onCreate() {

    }

    public void onDestroy() {
        // Unregister the quota listener
        QuotaHelper quotaHelper = QuotaHelper.getInstance();
        // The removal locks on the QuotaListener class, so it is serialized with any other code
        // that takes the same lock.
        synchronized (QuotaListener.class) {
            quotaHelper.listeners.remove(mSyncQuotaListener);
        }
    }

    public void startImport() {
        ArrayList<ImportItem> selectedList = mPresenter.getCheckedItems();
        // The checked items are read at call time and wrapped by the subclass's import type before
        // the import starts.
        ImportManagerProvider.getInstance().startImport(getAbstractImportType(selectedList));
    }

}
