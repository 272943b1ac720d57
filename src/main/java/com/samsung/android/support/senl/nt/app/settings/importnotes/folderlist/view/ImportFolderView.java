/*
 * Drives the import folder screen by building a presenter, a dialog helper and a list adapter
 * around itself, and serving as the callback target of all three through the contracts it
 * implements. Lifecycle, menu and back-key events from the host go to the presenter, which holds
 * the folder list, current folder and check states; the view reads them back to draw rows, the
 * title count and the folder path. Two refresh paths are posted to the UI thread: updateLayout
 * toggles the no-note text, bottom navigation, path divider and select-all bar, and
 * updateFolderLayout redraws the path, clears checks and scrolls to the top.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.common.widget.FolderPathLayout;
import com.samsung.android.support.senl.nt.app.common.widget.IFolderPathLayoutListener;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.view.ImportView;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.view.ImportViewContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.adapter.ImportFolderAdapter;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.adapter.ImportFolderAdapterContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.adapter.holder.ImportFolderHolder;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenter;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.ImportFolderPresenterContract;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view.dialog.ImportFolderDialog;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.view.dialog.ImportFolderDialogContract;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.view.penrecyclerview.OnPenMultiSelectionListener;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

import java.util.ArrayList;

public class ImportFolderView extends ImportView implements ImportFolderPresenterContract, ImportFolderDialogContract, ImportFolderAdapterContract {
    private static final String TAG = "ST$ImportFolderView";
    private final ImportFolderViewContract mImportFolderViewContract;
    private final ImportFolderPresenter mPresenter;
    private final ImportFolderDialog mDialog;
    private final ImportFolderAdapter mAdapter;

    private FolderPathLayout mFolderPathLayout;

    public ImportFolderView(DocTypeConstants docTypeConstants, String savedCurrentFolder, ImportViewContract importViewContract, ImportFolderViewContract importFolderViewContract) {
        super(importViewContract);
        // The presenter is built first because the dialog helper takes it; each helper is also
        // handed this view as its callback contract.
        mPresenter = new ImportFolderPresenter(docTypeConstants, savedCurrentFolder, this);
        mDialog = new ImportFolderDialog(mPresenter, this);
        mAdapter = new ImportFolderAdapter(this);
        mImportFolderViewContract = importFolderViewContract;
    }

    private void initFolderPathLayout() {
        // The path bar is inflated on demand and can be null; every later use in this class checks
        // for that.
        mFolderPathLayout = (FolderPathLayout) ViewModeUtils.getInflatedView(getActivity(), R.id.folderpath_layout_container, R.id.inflate_folderpath_layout_container);
        if (mFolderPathLayout == null) {
            return;
        }
        mFolderPathLayout.setFolderHomeButtonVisibility(false);
        // The bar reads the current folder from the presenter. Picking a segment makes that folder
        // current, then updateFolderLayout redraws the path and clears checks, and the options
        // menu is rebuilt.
        mFolderPathLayout.setIFolderPathLayoutListener(new IFolderPathLayoutListener() {
            @Override
            public String getFolderUuid() {
                return mPresenter.getCurrentFolder();
            }

            @Override
            public void onFolderLayoutSelected(String selectedId) {
                MainLogger.d(TAG, "onFolderLayoutSelected: " + selectedId);
                mPresenter.setCurrentFolder(selectedId);
                updateFolderLayout();
                getActivity().invalidateOptionsMenu();
                CommonSamsungAnalytics.insertLog("552", "5513");
            }
        });
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        mPresenter.onRestoreInstanceState(savedInstanceState);
        // Presenter state is restored before dialog state, the same order onSaveInstanceState
        // writes them.
        mDialog.onRestoreDialogState(savedInstanceState);
    }

    private void setCheckItem(int position, boolean checked) {
        mPresenter.setItemChecked(position, checked);
        // Every single check change is followed by a redraw of the selected count.
        updateSelectedItemCount();
    }

    private void updateBottomNaviView() {
        // Shown only outside local note picker mode with at least one item, for example 3 items
        // and no picker. The list area then gets a bottom margin equal to the navigation height;
        // with 0 items the margin goes back to 0.
        boolean isVisible = !mPresenter.isLocalNotePickerNeeds() && mPresenter.getItemCount() != 0;
        mBottomNaviView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        FrameLayout layout = getActivity().findViewById(R.id.import_list_area);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        int bottomMargin = 0;
        if (isVisible) {
            bottomMargin = layout.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_text_view_height);
        }
        params.bottomMargin = bottomMargin;
        layout.setLayoutParams(params);
    }

    private void updateFolderNameContainer() {
        String currentFolderName = mPresenter.getCurrentFolder();
        // An empty current folder leaves the path bar as it was.
        if (TextUtils.isEmpty(currentFolderName) || mFolderPathLayout == null) {
            return;
        }

        // The current folder is a slash-separated path, so "Notes/Work" becomes the segments
        // {"Notes", "Work"} for the path bar.
        String[] s = currentFolderName.split("/");
        mFolderPathLayout.updateCurrentPath(s);
    }

    private void updateFolderPathDivider() {
        // Same visibility rule as the bottom navigation; while hidden, the path bar is also
        // disabled.
        boolean visible = !(mPresenter.isLocalNotePickerNeeds() || mPresenter.getItemCount() == 0);
        FrameLayout layout = getActivity().findViewById(R.id.import_list_area);
        View divider = layout.findViewById(R.id.folderpath_divider);

        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mFolderPathLayout != null) {
            mFolderPathLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            mFolderPathLayout.setEnabled(visible);
        }
    }

    private void updateNoNoteView() {
        boolean visible = !mPresenter.isLocalNotePickerNeeds() && mPresenter.getItemCount() == 0;
        mNoNote.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The message is announced for accessibility only when it is shown.
        mNoNote.announceForAccessibility(visible ? mNoNote.getText() : null);
    }

    private void updateSelectAllLayout() {
        boolean visible = !(mPresenter.isLocalNotePickerNeeds() || mPresenter.getItemCount() == 0);
        mSelectAllLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar ab = activity.getSupportActionBar();
        // While the select-all bar is visible, the action bar title and up arrow are removed;
        // nothing here restores them when the bar hides.
        if (ab != null && visible) {
            ab.setTitle(null);
            ab.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * These static pass-throughs to private members are called from the anonymous listeners and
     * runnables in this class, with ImportFolderView.this.
     */
    public static ImportFolderPresenter getPresenter(ImportFolderView folderView) {
        return folderView.mPresenter;
    }

    public static void setCheckedItem(ImportFolderView folderView, int position, boolean checked) {
        folderView.setCheckItem(position, checked);
    }

    public static void refreshBottomNaviView(ImportFolderView folderView) {
        folderView.updateBottomNaviView();
    }

    public static void refreshFolderNameContainer(ImportFolderView folderView) {
        folderView.updateFolderNameContainer();
    }

    public static void refreshFolderPathDivider(ImportFolderView folderView) {
        folderView.updateFolderPathDivider();
    }

    public static void refreshNoNoteView(ImportFolderView folderView) {
        folderView.updateNoNoteView();
    }

    public static void refreshSelectAllLayout(ImportFolderView folderView) {
        folderView.updateSelectAllLayout();
    }

    public void initLayout() {
        // Needs the activity's import_list_area to be inflated already, since every view here is
        // looked up inside it; the path bar is set up last.
        FrameLayout importLayout = getActivity().findViewById(R.id.import_list_area);
        mNoNote = importLayout.findViewById(R.id.nonote);
        mNoNote.setText(mPresenter.getNoNoteText());
        mRecyclerView = importLayout.findViewById(R.id.recyclerview);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()), RecyclerView.VERTICAL);
        mRecyclerView.setOnPenMultiSelectionListener(new OnPenMultiSelectionListener() {
            @Override
            public void onSelectedItemPosition(ArrayList<Integer> arrayList, int i, int i1, int type) {
                getPresenter(ImportFolderView.this).toggleSelectedState(arrayList);
                updateSelectedItemCount();
            }
        });
        mRecyclerView.seslSetLongPressMultiSelectionListener(new RecyclerView.SeslLongPressMultiSelectionListener() {
            // Positions already crossed in the current long-press drag. A position's first touch
            // checks it and a second touch unchecks it, so dragging over 2, 3 and back onto 3
            // leaves only 2 checked.
            final ArrayList<Integer> selectedItemPositionList = new ArrayList<>();

            @Override
            public void onItemSelected(RecyclerView parent, View view, int position, long id) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                // Rows not laid out have no holder and are skipped, so neither the checkbox nor
                // the presenter changes for them.
                if (holder == null) {
                    MainLogger.i(TAG, "holder is null!!");
                    return;
                }
                boolean fixedCheck = false;
                if (selectedItemPositionList.contains(position)) {
                    // Boxed so the position is removed by value, not taken as a list index.
                    selectedItemPositionList.remove(Integer.valueOf(position));
                } else {
                    selectedItemPositionList.add(position);
                    fixedCheck = true;
                }
                ((ImportFolderHolder) holder).mCheckBox.setChecked(fixedCheck);
                setCheckedItem(ImportFolderView.this, position, fixedCheck);
            }

            @Override
            public void onLongPressMultiSelectionStarted(int stPos, int edPos) {
                // Cleared at both start and end, so each drag begins with an empty record.
                selectedItemPositionList.clear();
            }

            @Override
            public void onLongPressMultiSelectionEnded(int stPos, int edPos) {
                selectedItemPositionList.clear();
            }
        });
        InputMethodCompat inputCompat = InputMethodCompat.getInstance();
        // With a hardware keyboard connected, the list takes focus at once for key navigation.
        if (inputCompat.isKeyboardConnected(getActivity())) {
            mRecyclerView.requestFocus();
        }
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus entering the list is passed on to its first visible child, if there is
                // one.
                if (hasFocus) {
                    View child = mRecyclerView.getChildAt(0);
                    if (child != null) {
                        child.requestFocus();
                    }
                }
            }
        });
        mRecyclerView.seslSetGoToTopEnabled(true);
        initBottomNaviView();
        initFolderPathLayout();
    }

    @Override
    public void onFolderClicked(String folderName) {
        mPresenter.onFolderClicked(folderName);
    }

    @Override
    public void onItemChecked() {
        mPresenter.onItemChecked();
    }

    public void onCreate(Bundle savedInstanceState) {
        mPresenter.onCreate();
        // Without saved state the folder content is loaded now; with saved state, presenter and
        // dialog are restored instead of reloading.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            startContentLoadingDialog();
        }
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        MainLogger.d(TAG, "onViewStateRestored# ");
        // Restores presenter and dialog state again when the view is rebuilt with a saved bundle.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated() {
        MainLogger.d(TAG, "onViewCreated# ");
        // initLayout comes first because the updates after it use the views it looks up;
        // super.onViewCreated runs last.
        initLayout();
        initializeToolbar();
        updateFolderNameContainer();
        updateLayout();
        updateSelectedItemCount();
        super.onViewCreated();
    }

    public void onResume() {
        mPresenter.onResume();
    }

    public void onDestroy() {
        mPresenter.onDestroy();
    }

    public void onPrepareOptionsMenu() {
        super.onPrepareOptionsMenu(mPresenter.getCheckedItemCount());
    }

    public void onSaveInstanceState(Bundle outState) {
        mPresenter.onSaveInstanceState(outState);
        mDialog.onSaveInstanceState(outState);
    }

    @Override
    public void setAllItemChecked(boolean isAllItemChecked) {
        // The base class updates its select-all state first, then the presenter records the choice
        // and the count is redrawn. The analytics value is "1" for select-all and "0" for clear.
        super.setAllItemChecked(isAllItemChecked);
        mPresenter.setAllItemChecked(isAllItemChecked);
        updateSelectedItemCount();
        CommonSamsungAnalytics.insertLog("552", "5511", isAllItemChecked ? "1" : "0");
    }

    @Override
    public void updateSelectedItemCount() {
        // Recomputed from the presenter on each call, so it reflects checks made from any path.
        super.updateSelectedItemCount(mPresenter.getItemCount(), mPresenter.getCheckedItemCount(), mPresenter.getDefaultActionBarTitle());
    }

    public void onActionDoneOptionsItemSelected() {
        mPresenter.onActionDone();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onBackKeyDown() {
        // At the root the key is not consumed and false is returned, leaving it to the host.
        // Otherwise the presenter moves up one level, the folder view and menu are redrawn, and
        // true is returned.
        if (mPresenter.isRootFolder()) {
            return false;
        }
        MainLogger.i(TAG, "onBackKeyDown# ");
        mPresenter.moveToUpperFolder();
        updateFolderLayout();
        getActivity().invalidateOptionsMenu();
        return true;
    }

    @Override
    public String getContainerContentDescription(CharSequence headerTitle, int itemCount) {
        return mPresenter.getContainerContentDescription(headerTitle, itemCount);
    }

    @Override
    public void dismissFileDownloadingDialog() {
        mDialog.dismissFileDownloadingDialog();
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return mImportFolderViewContract.getChildFragmentManager();
    }

    @Override
    public void showErrorDialog() {
        mDialog.showErrorDialog(getActivity());
    }

    @Override
    public void showFileDownloadingDialog(String cmd, DocTypeConstants docTypeConstants) {
        mDialog.showFileDownloadingDialog(cmd, docTypeConstants);
    }

    @Override
    public void startContentLoadingDialog() {
        MainLogger.d(TAG, "startContentLoadingDialog");
        // Loading is skipped in local note picker mode, and while a download dialog is already
        // running, so a repeated trigger does not restart it.
        if (mPresenter.isLocalNotePickerNeeds()) {
            MainLogger.i(TAG, "startContentLoadingDialog# isLocalNotePickerNeeds: false");
            return;
        }
        if (mDialog.isFileDownloadInProgress()) {
            MainLogger.i(TAG, "startContentLoadingDialog#  Loading inProgress");
            return;
        }
        // The presenter is reinitialised and the adapter refreshed before the downloading dialog
        // is shown for the presenter's app name and import type.
        mPresenter.initPresenter();
        mAdapter.notifyDataSetChanged();
        showFileDownloadingDialog(mPresenter.getAppName(), mPresenter.getImportType());
    }

    @Override
    public boolean isFragmentResumed() {
        // The mount receiver reads this to choose between reloading now and deferring to a pending
        // refresh.
        return mImportFolderViewContract.isResumed();
    }

    @Override
    public void startLocalNotePickerActivity() {
        mImportFolderViewContract.startLocalNotePickerActivity();
    }

    @Override
    public void startSNBAKPickerActivity() {
        mImportFolderViewContract.startSNBAKPickerActivity();
    }

    @Override
    public void startRequestAuthorizationActivity(Intent intent) {
        mImportFolderViewContract.startRequestAuthorizationActivity(intent);
    }

    @Override
    public void startGoogleDriveActivity(Intent intent) {
        mImportFolderViewContract.startGoogleDriveActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mPresenter.getItemCount();
    }

    @Override
    public void notifyItemChanged(int pos) {
        mAdapter.notifyItemChanged(pos);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ImportFolderInfo getImportFolderInfo(int pos) {
        return mPresenter.getImportFolderInfo(pos);
    }

    @Override
    public String getItemContainerContentDescription(CharSequence folderName, CharSequence folderItemCount, int folderPosInList) {
        return mPresenter.getItemContainerContentDescription(folderName, folderItemCount, folderPosInList);
    }

    @Override
    public void activityFinish() {
        Activity activity = getActivity();
        // Finishing is skipped when the activity is no longer usable.
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.finish();
    }

    @Override
    public Context getContext() {
        return mImportFolderViewContract.getContext();
    }

    @Override
    public void updateFolderLayout() {
        Activity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        // runOnUiThread lets presenter callbacks from other threads call this; on the UI thread
        // the runnable runs directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImportFolderView.refreshFolderNameContainer(ImportFolderView.this);
                // A folder change clears every check, sets the fast scroller from the new item
                // count and returns the list to the top.
                ImportFolderView.this.setAllItemChecked(false);
                setFastScrollerEnabled(getPresenter(ImportFolderView.this).getItemCount());
                ImportFolderView.this.mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void updateLayout() {
        Activity activity = getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            // The four refreshes share one rule: picker mode or an empty list hides the path,
            // navigation and select-all bar. The no-note text shows only for an empty list outside
            // picker mode.
            @Override
            public void run() {
                ImportFolderView.refreshFolderPathDivider(ImportFolderView.this);
                ImportFolderView.refreshBottomNaviView(ImportFolderView.this);
                ImportFolderView.refreshNoNoteView(ImportFolderView.this);
                ImportFolderView.refreshSelectAllLayout(ImportFolderView.this);
            }
        });
    }
}
