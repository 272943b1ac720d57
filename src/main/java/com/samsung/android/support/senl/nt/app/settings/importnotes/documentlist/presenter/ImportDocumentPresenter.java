/*
 * Presenter for the import-notes document list that links the view, dialogs, category spinner and
 * recycler adapter to a mode object chosen from the import type. The constructor builds a listener
 * chain (ImportRequestListener to ImportHandler to ImportDocumentResult) that calls back into this
 * presenter to add list items and categories. The view then drives the screen: initDialog picks
 * the first dialog and, for MEMO_LOCAL, starts the list request. registerImportListRequest creates
 * a ParcelMapWriter and asks it for the import list with that listener.
 * unregisterImportListRequest, called on list end, error or onDestroy, detaches and stops it.
 * Mode-backed getters need mMode, which is set only for the three handled import types.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter;

import util.SyncUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.controllers.ParcelMapWriter;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.ImportPresenterContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.request.ImportHandler;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.request.ImportRequestListener;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.ImportCategorySpinnerAdapter;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.ImportDocumentAdapterContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.ImportDocumentRecyclerViewAdapter;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter.holder.ImportDocumentRecyclerViewHolder;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.model.ImportDocumentModel;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportDocumentMode;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportDocumentModeContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportMemoLocalMode;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportMemoSCloudMode;
import com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.presenter.mode.ImportScrapbookMode;

import java.util.ArrayList;

public class ImportDocumentPresenter implements ImportDocumentResultContract.IPresenter {
    /**
     * Delay in milliseconds before a MEMO_LOCAL list request is sent, passed to postDelayed.
     */
    private static final int DELAY_IMPORT_LIST_REQUEST = 500;
    private static final String TAG = "ST$" + ImportDocumentPresenter.class.getSimpleName();
    private final ImportPresenterContract.IRecyclerView mRecyclerView;
    /**
     * Listener given to every list request and to errors reported by the mode, so all list events
     * and errors end up in ImportDocumentResult through ImportHandler.
     */
    private final ImportBaseTask.Listener mImportDocumentListener;
    /**
     * Created lazily by initializeSpinnerAdapter and null until then; addCategorySpinnerItem and
     * getCategorySpinnerItem check for null, but getCategorySpinnerCount, getCategorySpinnerTitle
     * and measureCategorySpinnerContentWidth need it to exist.
     */
    private ImportCategorySpinnerAdapter mCategorySpinnerAdapter;
    private final ImportDocumentPresenterContract.IListPopupWindow mSpinnerPopupMenu;
    private final ImportDocumentPresenterContract.IView mView;
    /**
     * Current list request: set by registerImportListRequest and cleared by
     * unregisterImportListRequest; the delayed MEMO_LOCAL runnable reads it to skip a request that
     * was dropped during the delay.
     */
    private ParcelMapWriter mImportListRequest = null;
    private ImportDocumentMode mMode;
    private final ImportDocumentPresenterContract.IDialog mDialog;
    private final ImportDocumentRecyclerViewAdapter mAdapter;
    /**
     * Set only through setIsCancelDownloadingEnded and read by the mode through its callback
     * object.
     */
    private boolean mIsCancelDownloadingEnded = false;

    public ImportDocumentPresenter(DocTypeConstants importType, final ImportDocumentPresenterContract.IView view,
                                   ImportDocumentPresenterContract.IListPopupWindow spinnerPopupMenu,
                                   final ImportDocumentPresenterContract.IDialog dialog,
                                   ImportPresenterContract.IRecyclerView recyclerView) {
        mView = view;
        mRecyclerView = recyclerView;
        mSpinnerPopupMenu = spinnerPopupMenu;
        mDialog = dialog;

        // ImportDocumentResult gets this presenter so list results can add rows and categories,
        // read the item count and unregister the request.
        ImportHandler handler = new ImportHandler(new ImportDocumentResult(view, dialog, this));
        mImportDocumentListener = new ImportRequestListener(handler);

        // Callback object handed to the mode, so the mode reaches checked items, the activity, the
        // dialogs, list registration, error reporting and the cancel flag without a reference to
        // the presenter itself.
        ImportDocumentModeContract.IPresenter mPresenter = new ImportDocumentModeContract.IPresenter() {
            @Override
            public ArrayList<ImportItem> getCheckedItems() {
                return getRecyclerViewCheckedItems();
            }

            @Override
            public Activity getActivity() {
                return view.getActivity();
            }

            @Override
            public void showMemoDataWarningDialog(int size, double result) {
                dialog.showNoteDataWarningDialog(size, result);
            }

            @Override
            public void showCancelDownloadingDialog() {
                dialog.showCancelDownloadingDialog();
            }

            @Override
            public void dismissProgressDialog() {
                dialog.dismissProgressDialog();
            }

            @Override
            public void registerImportListRequest() {
                ImportDocumentPresenter.this.registerImportListRequest();
            }

            @Override
            public void handleError(DocTypeConstants importType, int error, String category, Exception e) {
                // Mode errors go through the same listener as list-request errors, so
                // ImportDocumentResult.onError handles both the same way.
                mImportDocumentListener.onImportError(importType, error, category, e);
            }

            @Override
            public boolean getIsCancelDownloadingEnded() {
                return ImportDocumentPresenter.this.getIsCancelDownloadingEnded();
            }

        };
        // Check and long-press events from the adapter go straight to the view, which refreshes
        // its selected count.
        mAdapter = new ImportDocumentRecyclerViewAdapter(new ImportDocumentAdapterContract() {
            @Override
            public void onItemChecked() {
                view.updateSelectedItemCount();
            }

            @Override
            public void onItemLongPressed() {
                view.onItemLongPressed();
            }

        });
        // Runs after mAdapter is assigned, so getCheckedItems called by the mode always has an
        // adapter to read.
        initMode(importType, mPresenter);
    }

    private ArrayList<ImportItem> getRecyclerViewCheckedItems() {
        return mAdapter.getCheckedItems();
    }

    /**
     * Maps each of the three supported import types to its mode; any other value only logs, and
     * mMode stays null.
     */
    private void initMode(@NonNull DocTypeConstants importType, ImportDocumentModeContract.IPresenter presenter) {
        switch (importType) {
            case MEMO_LOCAL:
                mMode = new ImportMemoLocalMode(presenter);
                break;
            case MEMO_SCLOUD:
                mMode = new ImportMemoSCloudMode(presenter);
                break;
            case SCRAPBOOK_SCLOUD:
                mMode = new ImportScrapbookMode(presenter);
                break;
            default:
                MainLogger.e(TAG, "unexpected importType: " + importType);
                break;
        }

    }

    @Override
    public void addCategorySpinnerItem(String category) {
        if (mCategorySpinnerAdapter != null) {
            mCategorySpinnerAdapter.add(category);
        }
    }

    @Override
    public void addRecyclerViewItem(ImportDocumentModel item) {
        mAdapter.add(item);
    }

    public String getAppName() {
        return mMode.getAppName();
    }

    public int getCategorySpinnerCount() {
        return mCategorySpinnerAdapter.getCount();
    }

    public Object getCategorySpinnerItem(int index) {
        if (mCategorySpinnerAdapter == null) {
            return null;
        }
        return mCategorySpinnerAdapter.getItem(index);
    }

    public String getCategorySpinnerTitle(int index) {
        return mCategorySpinnerAdapter.getTitle(index);
    }

    public int getCheckedItemCount() {
        return mAdapter.getCheckedItemCount();
    }

    public String getDefaultActionBarTitle() {
        return mMode.getDefaultActionBarTitle();
    }

    public int getDefaultCategoryText() {
        return mMode.getDefaultCategoryText();
    }

    public DocTypeConstants getImportType() {
        return mMode.getImportType();
    }

    public boolean getIsCancelDownloadingEnded() {
        return mIsCancelDownloadingEnded;
    }

    /**
     * ImportDocumentResult.onUpdated compares this count with the total to decide when listing is
     * complete; -1 comes back only while mAdapter is null.
     */
    @Override
    public int getItemCount() {
        if (mAdapter == null) {
            return -1;
        }

        return mAdapter.getItemCount();
    }

    public String getNoNoteBodyText() {
        return mMode.getNoNoteBodyText();
    }

    public String getSelectedCategory() {
        return mAdapter.getSelectedCategory();
    }

    public int getSelectedCategoryType() {
        return mAdapter.getSelectedCategoryType();
    }

    public boolean hasSpinnerLayout() {
        return mMode.hasSpinnerLayout();
    }

    /**
     * MEMO_LOCAL shows the cancel-downloading dialog and starts the list request at once. Other
     * types check the network: with no data network, error 4 goes to the listener; with data but
     * no Wi-Fi, the progress dialog is shown; with Wi-Fi and a cloud type, the cancel-downloading
     * dialog is shown. The cloud branches do not register the list request here.
     */
    public void initDialog() {
        DocTypeConstants importType = mMode.getImportType();
        if (importType == DocTypeConstants.MEMO_LOCAL) {
            mDialog.showCancelDownloadingDialog();
            registerImportListRequest();
        } else if (!SyncUtils.isDataNetworkAvailable(mView.getContext())) {
            MainLogger.i(TAG, "onError() Network is not Connected.");
            // Reported as MEMO_SCLOUD for either cloud type; error 4 makes
            // ImportDocumentResult.onError show the network-connection-failed dialog and clear the
            // list state.
            mImportDocumentListener.onImportError(DocTypeConstants.MEMO_SCLOUD,
                    4, "", null);
        } else if (!SyncUtils.isWiFiAvailable(mView.getContext())) {
            mDialog.showProgressDialog();

        } else if (importType == DocTypeConstants.MEMO_SCLOUD
                || importType == DocTypeConstants.SCRAPBOOK_SCLOUD) {
            mDialog.showCancelDownloadingDialog();
        }

    }

    public void initRecyclerView() {
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * An existing adapter is reused, so repeated calls only attach it to the popup again; the
     * contract reads the popup and view on each call rather than copying their values.
     */
    public void initializeSpinnerAdapter() {
        if (mCategorySpinnerAdapter == null) {
            mCategorySpinnerAdapter = new ImportCategorySpinnerAdapter(new ImportCategorySpinnerAdapter.Contract() {

                @Override
                public ListView getSpinnerListView() {
                    return mSpinnerPopupMenu.getSpinnerListView();
                }

                @Override
                public Context getContext() {
                    return mView.getContext();
                }

                @Override
                public LayoutInflater getLayoutInflater() {
                    return mView.getLayoutInflater();
                }

                @Override
                public String getDefaultTitle() {
                    return mView.getDefaultTitle();
                }

                @Override
                public int getSelectedCategoryPosition() {
                    return mSpinnerPopupMenu.getSelectedCategoryPosition();
                }

            });

        }
        mSpinnerPopupMenu.setAdapter(mCategorySpinnerAdapter);
    }

    /**
     * Measures every spinner row with unconstrained specs to find the widest. The result is at
     * least popupMinWidth and at most the decor width minus both side margins, returned early once
     * exceeded. Example: decor 1080 and margin 24 give a cap of 1032; rows of 300 and 500 with a
     * minimum of 200 give 500; a row of 1100 returns 1032 at once.
     */
    public int measureCategorySpinnerContentWidth() {
        Resources resources = mView.getContext().getResources();
        int popupMinWidth = (int) resources.getDimension(R.dimen.note_picker_category_spinner_list_popup_width);
        int popUpMaxWidth =
                mView.getActivity().getWindow().getDecorView().getWidth()
                        - (int) (resources.getDimension(R.dimen.note_picker_category_spinner_margin_left_right) * 2);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        final int count = mCategorySpinnerAdapter.getCount();

        int maxWidth = 0;
        View itemView = null;
        int prevType = 0;

        TypedValue maxWidthTypedValue = new TypedValue();
        resources.getValue(R.dimen.memo_list_category_spinner_list_popup_max_width_ratio, maxWidthTypedValue, true);

        for (int i = 0; i < count; i++) {
            final int positionType = mCategorySpinnerAdapter.getItemViewType(i);

            // A view is recycled only within one view type; resetting to null makes getView create
            // a fresh view when the type changes.
            if (positionType != prevType) {
                prevType = positionType;
                itemView = null;
            }

            itemView = mCategorySpinnerAdapter.getView(i, itemView, mSpinnerPopupMenu.getSpinnerListView());

            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }

            if (maxWidth > popUpMaxWidth) {
                return popUpMaxWidth;
            }
        }
        return Math.max(popupMinWidth, maxWidth);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void onCreate() {
        mMode.onCreate();
    }

    /**
     * The mode is told first, then the request is dropped so no further list events reach the
     * listener.
     */
    public void onDestroy() {
        mMode.onDestroy();
        unregisterImportListRequest();
    }

    /**
     * Each call replaces mImportListRequest with a new ParcelMapWriter for the mode's type.
     * MEMO_LOCAL requests the list after DELAY_IMPORT_LIST_REQUEST on the calling thread's looper;
     * the cloud types request it at once.
     */
    public void registerImportListRequest() {
        MainLogger.i(TAG, "registerImportListRequest() importType : "+ mMode.getImportType());
        mImportListRequest = new ParcelMapWriter(mMode.getAbstractImportType(null));

        if (mMode.getImportType() == DocTypeConstants.MEMO_LOCAL) {
            // Looper.myLooper() is the calling thread's looper, so this branch must run on a
            // thread that has one, such as the main thread; a null looper makes the Handler
            // constructor throw.
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If unregisterImportListRequest ran during the delay, the field is null and
                    // no request is sent.
                    if (mImportListRequest == null) {
                        return;
                    }

                    mImportListRequest.requestImportList(mView.getContext(), mImportDocumentListener);
                }
            }, DELAY_IMPORT_LIST_REQUEST);
        } else {
            mImportListRequest.requestImportList(mView.getContext(), mImportDocumentListener);
        }
    }

    /**
     * Every row's check box can change, so the whole list is redrawn.
     */
    public void setAllItemChecked(boolean checked) {
        mAdapter.setAllItemChecked(checked);
        mAdapter.notifyDataSetChanged();
    }

    public void setCheckItem(ImportDocumentRecyclerViewHolder holder, boolean checked) {
        mAdapter.setCheckItem(holder, checked);
        mAdapter.notifyDataSetChanged();
    }

    public void setIsCancelDownloadingEnded(boolean isCancelDownloadingEnded) {
        mIsCancelDownloadingEnded = isCancelDownloadingEnded;
    }

    /**
     * The adapter filters by the chosen category, so the full data set is refreshed after the
     * change.
     */
    public void setSelectedCategory(String selectedCategory, int selectedCategoryType) {
        mAdapter.setCategory(selectedCategory, selectedCategoryType);
        mAdapter.notifyDataSetChanged();
    }

    public void startImport() {
        MainLogger.i(TAG, "startImport()");
        mMode.startImport();
    }

    /**
     * The import listener is detached before the helper is stopped, so stopping delivers no
     * further callbacks. With no request held it does nothing, so a second call has no effect.
     */
    @Override
    public void unregisterImportListRequest() {
        if (mImportListRequest != null) {
            MainLogger.i(TAG, "unregisterImportListRequest()");
            if (mImportListRequest.importHelperAdapter != null) {
                mImportListRequest.importHelperAdapter.getImportHelper().setImportListener(null);
                mImportListRequest.importHelperAdapter.getImportHelper().stop();
            }
            mImportListRequest = null;
        }
    }

    /**
     * Returns true when the adapter existed and toggled the given positions, false otherwise.
     */
    public boolean toggleRecyclerViewSelectState(ArrayList<Integer> item) {
        if (mAdapter != null) {
            mAdapter.toggleSelectState(item);
            return true;
        }

        return false;
    }
}
