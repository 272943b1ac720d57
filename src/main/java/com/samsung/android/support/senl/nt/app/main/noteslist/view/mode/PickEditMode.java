/*
 * Runs the notes list as a picking screen: taps toggle a note's check state, a bottom tab of
 * folders is shown while nothing selectable is checked, and the done action hands the picked notes
 * on. Shared state lives in the presenter's checked data, which every check, select-all and
 * data-change path reads back to refresh the selected count and the bottom navigation.
 * EditModeView takes the edit-mode key, checkbox and focus work, and PickerTabView drives the
 * folder tab. For the widget flow, a separate set of methods caps the checked notes at 10 and
 * returns them to the calling widget.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.room.util.ValueLogUtils;

import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.app.notes.widget.broadcast.WidgetBroadcast;
import com.samsung.android.sdk.composer.pdf.ValueLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl.EditModeView;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.widget.PickerTabView;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class PickEditMode extends BaseMode implements EditModeView.Contract {
    private static final String TAG = "PickEditMode";

    /**
     * Helper that handles the shared edit-mode key events, checkbox state, layout and focus
     * changes for this mode.
     */
    protected final EditModeView mEditModeView;
    /**
     * Folder tab at the bottom of the list; its visibility is switched against the bottom
     * navigation in onLayout, onPrepareOptionsMenu and onModeEnd.
     */
    protected final PickerTabView mPickerTabView;

    public PickEditMode(ModeParams modeParams) {
        super(modeParams);
        mEditModeView = new EditModeView(modeParams, this);
        mPickerTabView = new PickerTabView(mFragment);
        mPickerTabView.setTabContract(new PickerTabView.TabViewContract() {
            @Override
            public void onTabSelected(String uuid) {
                // Checked data is cleared before the folder switch so that selections from the
                // previous folder do not carry over into the new list.
                mPresenter.clearCheckedData();
                mNotesView.onFolderSelected(uuid);
            }

            @Override
            public void setNotesListBottomViewMargin(int size) {
                mActionMenuController.setNotesListBottomViewMargin(size);
            }
        });
    }

    public int getModeSearchIndex() {
        return 9;
    }

    @Override
    public int getModeIndex() {
        return 8;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        // Tapping a note flips its current check state instead of opening it, so a second tap on
        // the same note unchecks it.
        onItemChecked(mainEntryParam.getUuid(), !mPresenter.isUuidInCheckedNotes(mainEntryParam.getUuid()));
    }

    @Override
    public boolean onContextClick(CommonHolderInfo holderInfo) {
        return false;
    }

    @Override
    public boolean onItemLongPressed(String itemKey) {
        // Folders do not start a long-press selection here; only note keys go on to the base
        // handling.
        if (mPresenter.getDocumentMap().getFolderData(itemKey) != null) {
            return false;
        }
        return super.onItemLongPressed(itemKey);
    }

    @Override
    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_A: // Ctrl+A
                // Ctrl+A acts only on the key-down event with Ctrl held, so the key-up or a plain
                // A is left unhandled.
                if (event.getAction() != KeyEvent.ACTION_DOWN || (event.getMetaState() & KeyEvent.META_CTRL_ON) != KeyEvent.META_CTRL_ON) {
                    return false;
                }
                // no notes
                if (mPresenter.getDocumentMap().getNoteDataCount() == 0) {
                    return false;
                }
                // After selecting all, the break falls through to the base key handling below.
                onSelectAll();
                break;
            case KeyEvent.KEYCODE_SEARCH: {
                // The search key switches to the search mode but returns false, so the event is
                // not reported as consumed.
                mNotesView.setMode(getModeSearchIndex());
                return false;
            }
            case KeyEvent.KEYCODE_F: // Ctrl+F
                // Without Ctrl, F breaks to the base handling rather than being passed to the edit
                // helper.
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                    mNotesView.setMode(getModeSearchIndex());
                    return false;
                }
                break;
            default: {
                // Every other key goes to the edit-mode helper, and its result is returned without
                // reaching the base handling.
                return mEditModeView.onCustomKeyEventEdit(keyCode, event);
            }
        }
        return callCustomKeyEventBase(keyCode, event);
    }

    @Override
    public boolean callCustomKeyEventBase(int keyCode, KeyEvent event) {
        return onCustomKeyEventBase(keyCode, event);
    }

    @Override
    public void onBindViewHolder(CommonHolderInfo holderInfo, CheckBox checkBox, TextView textView) {
        super.onBindViewHolder(holderInfo, checkBox, textView);
    }

    /**
     * Dims and disables the card of a note in the presenter's dimmed set (alpha 0.4, not
     * clickable). The three-argument bind in this class does not call it; the widget subclass
     * does.
     */
    public void onBindViewHolder(CommonHolderInfo holderInfo) {
        boolean isDimmed = mPresenter.isUuidInCheckedDimedNotes(holderInfo.getUuid());
        holderInfo.getRootCardView().setEnabled(!isDimmed);
        holderInfo.getRootCardView().setAlpha(!isDimmed ? 1.0F : 0.4F);
    }

    @Override
    public void onViewAttachedToWindow(CommonHolderInfo holderInfo, CheckBox checkBox, TextView textView) {
        super.onViewAttachedToWindow(holderInfo, checkBox, textView);
    }

    /**
     * Same dimming as on bind, applied again when a recycled card reattaches.
     */
    public void onViewAttachedToWindow(CommonHolderInfo holderInfo) {
        boolean isDimmed = mPresenter.isUuidInCheckedDimedNotes(holderInfo.getUuid());
        holderInfo.getRootCardView().setEnabled(!isDimmed);
        holderInfo.getRootCardView().setAlpha(!isDimmed ? 1.0F : 0.4F);
    }

    @Override
    public void onModeEnd() {
        mEditModeView.onModeEndEdit();
        // Hides the folder tab when leaving the mode so it does not stay over the next mode's
        // list.
        mPickerTabView.setBottomTab(View.GONE, mPresenter.getStateInfo().getFolderUuid());
    }

    @Override
    public void onLayout() {
        onLayoutBase();
        mEditModeView.onLayout();
        // Only a mode whose index is 8 shows the tab; subclasses that return another index, such
        // as 9 in the search variant, get GONE here.
        int tabIndex = getModeIndex() == 8 ? View.VISIBLE : View.GONE;
        mPickerTabView.setBottomTab(tabIndex, mPresenter.getStateInfo().getFolderUuid());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.noteslist_pick, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search is removed from the menu when the repository reports zero notes for this query.
        boolean isEnableSearch = mPresenter.getDocumentMap().getMainListRepository().getAllNoteCount(
                0, true) != 0;
        if (!isEnableSearch) {
            menu.removeItem(R.id.action_search);
        }

        // When no more notes are checked than are dimmed, there is nothing new to submit, so the
        // bottom navigation is hidden and the folder tab shown. For example, 3 checked with 3
        // dimmed shows the tab, while 4 checked with 3 dimmed shows the navigation.
        if (mPresenter.getCheckedDataCount() <= getCheckedDimedNotesCount()) {
            mActionMenuController.showBottomNavigation(false, false);
            mPickerTabView.setBottomTab(View.VISIBLE, mPresenter.getStateInfo().getFolderUuid());
        } else {
            mActionMenuController.inflateBottomNavigationMenu(
                    R.menu.noteslist_pick_edit_bottom,
                    new NavigationBarView.OnItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            // Clicks go to whichever mode is current at click time, not
                            // necessarily this instance.
                            return mNotesView.getMode().onOptionsItemSelected(item);
                        }
                    });
            // While a long press is in progress the navigation is left as it is; the done item's
            // enabled state is still refreshed.
            if (!mRecyclerView.isLongPressed()) {
                mActionMenuController.showBottomNavigation(true);
                mPickerTabView.setBottomTab(View.GONE, mPresenter.getStateInfo().getFolderUuid());
            }
            setBottomNavigationDoneViewEnabled();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu clicks that arrive inside the holding window set by an earlier click are dropped,
        // and each accepted click starts a new 300 ms window.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return false;
        }
        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);
        int id = item.getItemId();

        if (id == R.id.action_cancel) {
            CommonSamsungAnalytics.insertLog("667", "6633");
            mFragment.getActivity().onBackPressed();
            return true;
        } else if (id == R.id.action_done) {
            handleActionDone();
            return true;
        } else if (id == R.id.action_search) {
            // The search and all-notes items change mode or folder but still fall through to
            // return false.
            mNotesView.setMode(getModeSearchIndex());
        } else if (id == R.id.action_select_all_notes) {
             mNotesView.onFolderSelected(FolderConstants.AllNotes.UUID);
        }
        return false;
    }

    public void handleActionDone() {
        mFragmentContract.importNoteToSpace();
    }

    @Override
    public boolean onBackKeyDown() {
        // With the activity unavailable, nothing is done and false reports the back key as
        // unhandled.
        if (!CommonUtil.isNotAvailableActivity(mFragment.getActivity())) {
            CommonSamsungAnalytics.insertLog("666");
            String parentUuid = mPresenter.getDocumentMap().getBackFolderHistory();
            // With no folder left in the back history, the activity is finished unless the
            // previous mode has the same index as this one. The folder selection below runs in
            // both cases.
            if (parentUuid == null) {
                if (mPresenter.getStateInfo().getPrevModeIndex() != getModeIndex()) {
                    mFragment.getActivity().finish();
                }
            }
            mNotesView.onFolderSelected(parentUuid);
            return true;
        }
        return false;
    }

    @Override
    public void onDataChanged(int notifyType) {
        setNoNotesLayoutVisibility();
        // Checked data is recalculated first so the counts below reflect the changed list.
        mPresenter.recalculateCheckedData();
        int checkedNotesCount = mPresenter.getCheckedNotesCount();
        int totalNotesCount = mPresenter.getDocumentMap().getNoteDataCount();
        // If every note is checked and at least one exists, select-all is re-applied so the
        // all-selected state matches; otherwise only the count is updated.
        if ((totalNotesCount > 0) && (totalNotesCount == checkedNotesCount)) {
            onSelectAll(true);
        } else {
            mActionMenuController.updateSelectedNoteCount(false, checkedNotesCount);
        }
        // Select-all is offered only when the list has notes.
        mActionMenuController.setEnabledSelectAll(totalNotesCount > 0);
    }

    @Override
    public void updateCheckBoxState(CommonHolderInfo holderInfo, CheckBox checkBox) {
        mEditModeView.updateCheckBoxStateEdit(holderInfo, checkBox);
    }

    @Override
    public void onItemChecked(String uuid, boolean checked) {
        mPresenter.setCheck(uuid, checked, true);
        int checkedNotesCount = mPresenter.getCheckedNotesCount();
        int totalNotesCount = mPresenter.getDocumentMap().getNoteDataCount();
        // The first argument is true when the checked count equals the total, which marks the
        // all-selected state.
        mActionMenuController.updateSelectedNoteCount(checkedNotesCount == totalNotesCount, checkedNotesCount);
    }

    public void onItemCheckedForWidget(String uuid, boolean checked) {
        // The limit is checked before the presenter is changed, so a blocked check leaves the
        // selection as it was.
        if (maxListWidget(checked)) {
            return;
        }
        mPresenter.setCheck(uuid, checked, true);
        // The widget flow shows the count in the custom toolbar title instead of the
        // selected-count update.
        mActionMenuController.setEditCustomToolbarTitle(mPresenter.getCheckedDataCount());
    }

    // Shows a toast and returns true when a widget already holds the maximum of 10 checked notes
    private boolean maxListWidget(boolean checked) {
        // Unchecking is never blocked.
        if (!checked) {
            return false;
        }
        int checkedNoteCount = mPresenter.getCheckedNotesUUIDForWidgetList().size();
        // The count comes from the widget UUID list: with 10 already there a new check is refused
        // and the toast shown, while with 9 it is allowed.
        if (checkedNoteCount >= 10) {
            ValueLogUtils.logValue("maxListWidget# checkedNoteCount : ", checkedNoteCount, getTag());
            String message = mFragment.getResources()
                    .getQuantityString(R.plurals.plurals_max_select_note_for_widget, 10, 10);
            ToastHandler.show(mFragment.getContext(), message, Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    public void onSelectAll() {
        onSelectAll(true);
    }

    @Override
    public void onSelectAll(boolean checked) {
        ValueLogger.log("onSelectAll: ", checked, getTag());
        if (mPresenter.getLongPressFlag()) {
            CommonSamsungAnalytics.insertStatusLog("9901", "1");
        }
        mPresenter.selectAllNotes(checked);
        mActionMenuController.updateSelectedNoteCount(checked, mPresenter.getCheckedNotesCount(),
                getCurrentOptionsMenuStatus() == getLastOptionsMenuStatus());
    }

    public void onSelectAllForListWidget(boolean checked) {
        ValueLogUtils.logFlag("onSelectAllForListWidget# ", checked, TAG);
        if (mPresenter.getLongPressFlag()) {
            CommonSamsungAnalytics.insertStatusLog("9901", "1");
        }
        // The second argument is the capacity left under the limit of 10; with 4 notes checked, at
        // most 6 more are selected.
        mPresenter.selectAllForListWidget(checked, 10 - mPresenter.getCheckedNotesCount());
        mActionMenuController.updateSelectedNoteCount(checked, mPresenter.getCheckedNotesCount(),
                getCurrentOptionsMenuStatus() == getLastOptionsMenuStatus());
        // The toast also appears when select-all exactly reaches 10, telling the user the limit is
        // now in effect.
        if (mPresenter.getCheckedNotesCount() >= 10) {
            MainLogger.d(TAG, "onSelectAllForListWidget# checkedNoteCount : " + mPresenter.getCheckedNotesCount());
            String message = mFragment.getResources()
                    .getQuantityString(R.plurals.plurals_max_select_note_for_widget, 10, 10);
            ToastHandler.show(mFragment.getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mEditModeView.onWindowFocusChangedEdit(hasFocus);
    }

    @Override
    public void releaseEditMode() {
    }

    @Override
    public void onSubFolderSelected(String folderUuid) {
        mNotesView.onFolderSelected(folderUuid);
    }

    @Override
    public void setNoHolderLayout() {
        TextView noNoteText = mNoHolderLayout.findViewById(R.id.no_note);
        TextView noNoteTextForSub = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noNoteTextForSearch = mNoHolderLayout.findViewById(R.id.no_result);

        noNoteText.setVisibility(View.VISIBLE);
        noNoteText.setText(R.string.no_notes);
        noNoteTextForSub.setVisibility(View.GONE);
        noNoteTextForSearch.setVisibility(View.GONE);
    }

    @Override
    public void showBottomNavigation(boolean show) {
        mActionMenuController.showBottomNavigation(show);
    }

    public void setBottomNavigationDoneViewEnabled() {
        // Done is enabled as soon as anything is checked.
        setBottomNavigationDoneViewEnabled(mPresenter.getCheckedDataCount() > 0);
    }

    public void setBottomNavigationDoneViewEnabled(boolean enabled) {
        Menu bottomNavigationMenu = mActionMenuController.getBottomNavigationMenu();
        // The bottom menu may not have been inflated yet, and then nothing is changed.
        if (bottomNavigationMenu == null) {
            return;
        }

        MenuItem menuItem = bottomNavigationMenu.findItem(R.id.action_done);
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }
    }

    public int getCheckedDimedNotesCount() {
        return mPresenter.getCheckedDimedNotesCount();
    }

    public void sendNoteListToWidget() {
        Intent intent = mFragment.getActivity().getIntent();

        // When the intent carries the pick flag, the widget UUID list travels back in the result
        // intent; otherwise the checked UUIDs are broadcast to the widget id from the intent,
        // which defaults to -1 when absent.
        if (intent.getBooleanExtra("widget_setting_action_pick", false)) {
            intent.putStringArrayListExtra("note_uuid_list", mPresenter.getCheckedNotesUUIDForWidgetList());
        } else {
            int widgetId = intent.getIntExtra("appWidgetId", -1);
            WidgetBroadcast.sendPickNoteListBroadcast(mFragment.getActivity(), widgetId, mPresenter.getCheckedNotesUUID());
        }
        // The result is set to OK and the activity finished on both paths.
        mFragment.getActivity().setResult(Activity.RESULT_OK, intent);
        mFragment.getActivity().finish();
    }
}
