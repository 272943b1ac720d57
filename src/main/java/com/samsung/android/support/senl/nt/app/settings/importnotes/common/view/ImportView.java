/*
 * Drives the views of a multi-select import list: the bottom navigation's done action, the
 * collapsing toolbar with its select-all row and selection text, and the PenRecyclerView of items.
 * The host activity and menu handling come from an ImportViewContract, and most methods that touch
 * the activity return early when the contract is null or the activity is unavailable.
 * initializeToolbar must run before updateSelectedItemCount, which does nothing while the
 * select-all views are null. The class never assigns mRecyclerView or mNoNote, so they must be set
 * before setAdapter uses them.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.listener.OffsetUpdateListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.penrecyclerview.PenRecyclerView;
import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.app.settings.importnotes.common.ImportPresenterContract;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

public class ImportView implements ImportPresenterContract.IRecyclerView {
    private static final String TAG = "ImportView";

    protected PenRecyclerView mRecyclerView;
    protected TextView mNoNote;

    protected BottomNavigationView mBottomNaviView;
    protected CollapsingToolbarLayout mCollapsingToolbar;
    protected CheckBox mSelectAll;
    protected TextView mCheckInfoText;
    protected View mSelectAllLayout;

    private final ImportViewContract mContract;

    /**
     * Gives the anonymous navigation listener the contract of its enclosing view.
     */
    public static ImportViewContract getContract(ImportView view) {
        return view.mContract;
    }

    public ImportView(ImportViewContract contract) {
        mContract = contract;
    }

    /**
     * Null when the view was built without a contract.
     */
    public Activity getActivity() {
        return (mContract == null) ? null : mContract.getActivity();
    }

    public void initBottomNaviView() {
        mBottomNaviView = (BottomNavigationView) ViewModeUtils.getInflatedView(getActivity(), R.id.bottom_navigation, R.id.inflate_bottom_navigation);
        // When the bottom navigation can't be obtained, no menu or listener is set, and
        // onPrepareOptionsMenu later skips it.
        if (mBottomNaviView == null) {
            return;
        }

        mBottomNaviView.inflateMenu(R.menu.import_item);
        mBottomNaviView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                MainLogger.i(TAG, "onNavigationItemSelected() " + item.getItemId());

                // The contract decides what a tapped item does, and its return value tells the
                // navigation bar whether the selection was handled.
                return getContract(ImportView.this).onOptionsItemSelected(item);
            }
        });
    }

    public void onPrepareOptionsMenu(int size) {
        if (mContract == null) {
            return;
        }

        Activity activity = mContract.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        if (mBottomNaviView != null) {
            // The done action is enabled only for a non-zero size: 0 disables it and 3 enables it.
            boolean activate = (size != 0);
            Menu menu = mBottomNaviView.getMenu();
            MenuItem doneItem = menu.findItem(R.id.action_done);
            if (doneItem != null) {
                doneItem.setEnabled(activate);
            }
        }
    }

    public void onViewCreated() {
        if (mContract == null) {
            return;
        }

        Activity activity = mContract.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        // Adjusts the list's bottom padding once the view exists; onConfigurationChanged repeats
        // this.
        ViewModeUtils.updateRecyclerViewPaddingBottom(activity, mRecyclerView, false);
    }

    public void initializeToolbar() {
        if (mContract == null) {
            return;
        }

        Activity activity = mContract.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        // Initialize main toolbar for MultiSelect
        mCollapsingToolbar = activity.findViewById(R.id.collapsing_toolbar);
        // These lookups are not null-checked, so the activity layout must contain the collapsing
        // toolbar, select-all row, checkbox, check info text and app bar.
        mSelectAllLayout = mCollapsingToolbar.findViewById(R.id.checkbox_withtext);
        // The row, not the checkbox, is the accessible control: it is reported as checkable and
        // mirrors mSelectAll, which is read when the node info is built, after the assignment
        // below.
        mSelectAllLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                boolean checked = mSelectAll.isChecked();
                info.setChecked(checked);
            }
        });
        mSelectAll = mCollapsingToolbar.findViewById(R.id.checkbox_all);
        mSelectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the visible row checkboxes to the opposite of the current select-all state;
                // mSelectAll itself is only set by updateSelectedItemCount.
                boolean checked = mSelectAll.isChecked();
                setAllItemChecked(!checked);
            }
        });
        mCheckInfoText = mCollapsingToolbar.findViewById(R.id.check_info);
        CharUtils.applyTextSizeUntilLargeSize(activity, mCheckInfoText, 19.0F);
        AppBarLayout appBar = activity.findViewById(R.id.appbar_layout);
        // Registered on the app bar so its scroll offset changes reach the listener built around
        // mCheckInfoText and mNoNote.
        OffsetUpdateListener offsetUpdateListener = new OffsetUpdateListener(activity, mCheckInfoText);
        offsetUpdateListener.setVerticalView(mNoNote);
        appBar.addOnOffsetChangedListener(offsetUpdateListener);
    }

    @Override
    public void updateSelectedItemCount(int totalItemCount, int checkedItemCount, String info) {
        if (mContract == null) {
            return;
        }

        Activity activity = mContract.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }

        // The cast requires an AppCompatActivity host.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        // Returns quietly until initializeToolbar has found the select-all views.
        if (actionBar == null || mSelectAll == null || mSelectAllLayout == null || mCollapsingToolbar == null) {
            return;
        }

        // A total of -1 leaves the toolbar, checkbox and description unchanged.
        if (totalItemCount == -1) {
            return;
        }

        // With no items the caller's info is kept and Up is shown; otherwise info is rebuilt and
        // Up is hidden. For example, 5 items with 0 checked give the select-items prompt, and 5
        // items with 2 checked give the selected-count string for 2.
        if (totalItemCount == 0) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            if (checkedItemCount == 0) {
                info = activity.getString(R.string.settings_import_select_items);
            } else {
                info = activity.getString(R.string.selected_check_info, checkedItemCount);
            }

            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        mCollapsingToolbar.setTitle(info);
        // An empty list puts the text in the action bar title; otherwise it goes to mCheckInfoText
        // and the action bar title is cleared.
        if (totalItemCount == 0) {
            actionBar.setTitle(info);
            mCheckInfoText.setText("");
        } else {
            actionBar.setTitle(null);
            mCheckInfoText.setText(info);
        }

        //set select all button checked or unchecked
        if (checkedItemCount == totalItemCount && checkedItemCount != 0) {
            mSelectAll.setChecked(true);
        } else {
            mSelectAll.setChecked(false);
        }

        //TextView announcements
        String a11y = "";
        // The spoken description has three forms: all selected with a deselect-all hint, none
        // selected, or a partial count with a select-all hint.
        if (mSelectAll.isChecked()) {
            a11y = ContentUtils.convertToArabicNumber(checkedItemCount) + " " + activity.getString(R.string.selectall_voice_ass_selected) +
                    ", " + activity.getString(R.string.selectall_voice_ass_double_tap_to_deselect_all) +
                    ", " + activity.getString(R.string.selectall_voice_ass_tick_box);
        } else {
            if (checkedItemCount == 0) {
                a11y = activity.getString(R.string.selectall_voice_ass_nothing_selected)
                        + ", " + activity.getString(R.string.selectall_voice_ass_double_tap_to_select_all) +
                        ", " + activity.getString(R.string.selectall_voice_ass_tick_box);
            } else {
                a11y = ContentUtils.convertToArabicNumber(checkedItemCount) + " " + activity.getString(R.string.selectall_voice_ass_selected) +
                        ", " + activity.getString(R.string.selectall_voice_ass_double_tap_to_select_all) +
                        ", " + activity.getString(R.string.selectall_voice_ass_tick_box);
            }
        }
        mSelectAllLayout.setContentDescription(a11y);

        // Rebuilds the options menu so it reflects the new selection.
        activity.invalidateOptionsMenu();
    }

    public void onConfigurationChanged() {
        if (mContract == null) {
            return;
        }

        Activity activity = mContract.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return;
        }
        // Re-applies the bottom padding after a configuration change, and is skipped when the list
        // is not set.
        if (mRecyclerView != null) {
            ViewModeUtils.updateRecyclerViewPaddingBottom(activity, mRecyclerView, false);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // No null guard: mRecyclerView must already be assigned.
        mRecyclerView.setAdapter(adapter);
    }

    public void setAllItemChecked(boolean checked) {
        if (mRecyclerView == null) {
            return;
        }

        // Only child views currently attached to the RecyclerView are walked, not every adapter
        // item, and rows without a checkbox are skipped.
        int childCount = mRecyclerView.getChildCount();
        for (int position = 0; position < childCount; position++) {
            View child = mRecyclerView.getChildAt(position);
            if (child == null) {
                continue;
            }

            CheckBox checkBox = child.findViewById(R.id.checkbox);
            if (checkBox != null) {
                checkBox.setChecked(checked);
            }
        }
    }

    public void setFastScrollerEnabled(int itemCount) {
        if (mRecyclerView == null) {
            return;
        }

        // The fast scroller is on from 70 items: 70 turns it on and 69 turns it off.
        mRecyclerView.seslSetFastScrollerEnabled(itemCount >= 70);
    }

    public boolean onCustomKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_A:
                // Ctrl+A on key down checks every visible row and consumes the key; A without
                // Ctrl, or on key up, is not consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
                    setAllItemChecked(true);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                // Pressing Ctrl starts drag multi-selection only on the first down event, not on
                // auto-repeats, and releasing it cancels; without a list the key is not consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (mRecyclerView != null) {
                        mRecyclerView.startDragMouseMultiSelection();
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mRecyclerView != null) {
                        mRecyclerView.cancelDragMouseMultiSelection();
                        return true;
                    }
                }
                return false;
            default:
                break;
        }
        // Reached only for keycodes other than A and the two Ctrl keys.
        MainLogger.e(TAG, "unexpected keycode: " + keyCode);
        return false;
    }

    public void onItemLongPressed() {
        if (mRecyclerView != null) {
            // Hands the long press to the list to begin long-press multi-selection; nothing
            // happens without a list.
            mRecyclerView.seslStartLongPressMultiSelection();
        }
    }
}
