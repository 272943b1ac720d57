/*
 * Shows notes filtered by the selected hashtags (mode 17) and serves as the base for the tag
 * detail and tag edit modes. The selected tag set lives in the presenter's state info. Back,
 * navigate-up and an empty data set all clear that set by handing an empty set to the presenter.
 * Menu items and keys switch to mode 3 for search, switch to mode 18 for editing, or open the
 * view-by popup. The toolbar subtitle tracks the displayed note count after each layout and data
 * change.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

import java.util.HashSet;

public class HashTagMode extends BaseMode {
    private static final String TAG = "HashTagMode";

    public HashTagMode(ModeParams params) {
        super(params);
    }

    @Override
    public int getModeIndex() {
        return 17;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onBackKeyDown() {
        // The first back press only clears a non-empty tag selection and consumes the key. Later
        // presses fall through to the base handling or the back-stack history.
        if (clearSelectedTag()) {
            return true;
        }

        // On a tablet layout the base handling is skipped and back-stack history decides. On a
        // phone the base handling runs first, and history is used only when it reports the key
        // unhandled.
        if (NotesUtils.isTabletLayout(mFragment.getContext()) || !super.onBackKeyDown()) {
            return backStackHistory();
        }
        return true;
    }

    @Override
    public void onLayout() {
        super.onLayout();
        setTipCard(1);
        mActionMenuController.setDisplayHomeAsUpEnabled(true);
        setToolbarTitle();
        setToolbarSubTitle();
    }

    @Override
    public void onDataChanged(int count) {
        super.onDataChanged(count);
        setToolbarSubTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.noteslist_select, menu);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        // The search key always switches to mode 3. F does so only with Ctrl held; otherwise it
        // falls through to the base handling like any other key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return mNotesView.setMode(3);
            case KeyEvent.KEYCODE_F:
                if (event.isCtrlPressed()) {
                    return mNotesView.setMode(3);
                }
                break;
        }
        return super.onCustomKeyEvent(keyCode, event);
    }

    public void setToolbarTitle() {
        mActionMenuController.setToolbarTitle(R.string.tags_title);
    }

    public void setToolbarSubTitle() {
        if (mContext == null) {
            return;
        }

        // The count from the presenter's display list picks the plural form. For example, 1
        // selects the singular quantity and 5 the plural, each formatted with the number.
        int count = mPresenter.getDocumentMap().getCommonDisplayListSize();
        String title = mContext.getResources().getQuantityString(R.plurals.plurals_count_notes, count, count);
        mActionMenuController.setToolbarSubTitle(title);
    }

    public void setTipCard(int caller) {
        // Leaves the tip card untouched whenever hasCreatePostLogic reports true.
        if (hasCreatePostLogic()) {
            return;
        }

        SepVersionLogger.logInt("setTipCard# caller : ", caller, getTag());
        mPresenter.getTipCardHelper().clearTipCard(true);
    }

    @Override
    public void onDataChangedBase(int count) {
        if (count == 0) {
            // nothing left to show, so drop the tag selection
            clearSelectedTag();
        }
        super.onDataChangedBase(count);
    }

    @Override
    public boolean onItemLongPressed(String uuid) {
        // Long press is ignored for callers other than 0, 1 and 2, which matches removing the edit
        // item in onPrepareOptionsMenu.
        if (!isSupportedEditMode()) {
            return false;
        }

        // The analytics detail code differs between tablet and phone layouts.
        CommonSamsungAnalytics.insertLog("115",
                NotesUtils.isTabletLayout(mFragment.getContext())
                        ? "8023"
                        : "1005");
        CommonSamsungAnalytics.insertLog("122");
        setEditMode(true);
        super.onItemLongPressed(uuid);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu taps are throttled through UserInputSkipper. An event the check rejects is dropped.
        // An accepted event sets a 300 ms holding time on the MemoList tag, so the check can
        // reject input that follows within it.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList)) {
            return false;
        }

        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.MemoList);

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onNavigateUp();
        } else if (itemId == R.id.action_edit) {
            CommonSamsungAnalytics.insertLog("115",
                    NotesUtils.isTabletLayout(mFragment.getContext())
                            ? "8025"
                            : "1006");
            CommonSamsungAnalytics.insertLog("122");

            setEditMode(true);
        } else if (itemId == R.id.action_search) {
            CommonSamsungAnalytics.insertLog("115",
                    NotesUtils.isTabletLayout(mFragment.getContext())
                            ? "8021"
                            : "0001");
            CommonSamsungAnalytics.insertLog("221");
            mNotesView.setMode(3);
        } else if (itemId == R.id.action_viewby) {
            CommonSamsungAnalytics.insertLog("115",
                    NotesUtils.isTabletLayout(mFragment.getContext())
                            ? "8027"
                            : "1015");
            mPresenter.showViewByPopupMenu();
        } else {
            SepVersionLogger.logInt("unexpected itemId: ", itemId, getTag());
            return false;
        }
        return true;
    }

    @Override
    public boolean setEditMode(boolean locked) {
        // The base edit state is set first; the view then switches to mode 18 and the result of
        // that switch is returned.
        super.setEditMode(locked);

        return mNotesView.setMode(18);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // remove unnecessary options
        menu.removeItem(R.id.action_pin_to_favorites);
        menu.removeItem(R.id.action_add_folder);
        menu.removeItem(R.id.action_pdf);
        if (!isSupportedEditMode()) {
            menu.removeItem(R.id.action_edit);
        }
    }

    private boolean isSupportedEditMode() {
        int caller = mPresenter.getStateInfo().getCaller();
        return (caller == 0)
                || (caller == 1)
                || (caller == 2);
    }

    private void onNavigateUp() {
        clearSelectedTag();
        finishActivity();
    }

    public boolean clearSelectedTag() {
        // Returns true only when a selection existed and an empty set was sent to the presenter.
        // Back handling uses this result to decide whether the key was consumed.
        if (!mPresenter.getStateInfo().getSelectedTags().isEmpty()) {
            mPresenter.onHashTagSelected(new HashSet<>());
            return true;
        }
        return false;
    }

    public void finishActivity() {
        // Returns without finishing when there is no fragment or when CommonUtil reports the
        // activity not available.
        if (mFragment == null) {
            return;
        }
        Activity activity = mFragment.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        activity.finish();
    }

    @Override
    public void setNoHolderLayout() {
        setBaseNoHolderLayout();
    }
}
