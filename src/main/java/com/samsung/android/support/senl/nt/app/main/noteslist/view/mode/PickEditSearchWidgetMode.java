/*
 * Widget-picking variant of search: checks go through the parent's widget path with its limit of
 * 10, done sends the picked list back to the widget, and cards of dimmed notes are greyed out and
 * cannot be toggled.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;

public class PickEditSearchWidgetMode extends PickEditSearchMode {
    private static final String TAG = "PickEditSearchWidgetMode";

    public PickEditSearchWidgetMode(ModeParams modeParams) {
        super(modeParams);
    }

    @Override
    public int getSearchCallerModeIndex() {
        return 24;
    }

    @Override
    public int getModeIndex() {
        return 25;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void handleActionDone() {
        sendNoteListToWidget();
    }

    @Override
    public void onBindViewHolder(CommonHolderInfo holderInfo, CheckBox checkBox, TextView textView) {
        super.onBindViewHolder(holderInfo, checkBox, textView);
        // Adds the dimming step that the parent's bind does not run.
        onBindViewHolder(holderInfo);
    }

    @Override
    public void onViewAttachedToWindow(CommonHolderInfo holderInfo, CheckBox checkBox, TextView textView) {
        super.onViewAttachedToWindow(holderInfo, checkBox, textView);
        onViewAttachedToWindow(holderInfo);
    }

    @Override
    public void onDataChanged(int notifyType) {
        setNoNotesLayoutVisibility();
        mPresenter.recalculateCheckedData();
        // Only the toolbar title is refreshed; the parent's select-all and count updates are not
        // used here.
        int checkedNotesCount = mPresenter.getCheckedDataCount();

        mActionMenuController.setEditCustomToolbarTitle(checkedNotesCount);
    }

    @Override
    public void onItemChecked(String uuid, boolean checked) {
        // Every check goes through the widget limit.
        onItemCheckedForWidget(uuid, checked);
    }

    @Override
    public void onSelectAll() {
        // Select-all is bounded by the room left under the limit.
        onSelectAllForListWidget(true);
    }

    @Override
    public void onLayout() {
        super.onLayout();
        mActionMenuController.enableEditCustomToolbarTitle();
    }

    @Override
    public void onNoteSelected(MainEntryParam mainEntryParam) {
        String checkedUuid = mainEntryParam.getUuid();
        // Dimmed notes ignore taps, so their check state never changes.
        if (mPresenter.isUuidInCheckedDimedNotes(checkedUuid)) {
            return;
        }
        super.onNoteSelected(mainEntryParam);
    }

    @Override
    public void setBottomNavigationDoneViewEnabled() {
        int checkedDataCount = mPresenter.getCheckedDataCount();
        // Done is enabled only for 1 to 10 checked items: 0 or 11 disables it, 10 enables it.
        setBottomNavigationDoneViewEnabled(checkedDataCount <= 10 && checkedDataCount > 0);
    }

    @Override
    public void setNoHolderLayout() {
        TextView noNoteText = mNoHolderLayout.findViewById(R.id.no_note);
        TextView noNoteTextForSub = mNoHolderLayout.findViewById(R.id.no_note_sub);
        TextView noNoteTextForSearch = mNoHolderLayout.findViewById(R.id.no_result);

        noNoteText.setVisibility(View.GONE);
        noNoteTextForSub.setVisibility(View.GONE);
        noNoteTextForSearch.setVisibility(View.VISIBLE);
    }
}
