/*
 * Shows and hides the page list's edit-mode UI: a top toolbar with a select-all checkbox and count
 * text, and a bottom bar with copy, share, delete, cut and save-as-file actions. Both views come
 * from ViewStubs and are inflated on the first show(). show() must run before forceHide(),
 * showBottomNavigation() or updateSelectedPageCount(), because those use the inflated views
 * without null checks. The PageListEditModeMenuPresenter passed to each show() answers state
 * queries and receives the actions. updateSelectedPageCount() refreshes the count, the checkbox
 * and the bar's visibility, and the RecyclerView's bottom margin follows the bar.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.AndroidCompatUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListEditModeMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PageListEditModeLayout implements PageListEditModeMenuPresenter.IView {
    private static final String TAG = Logger.createTag("PageListEditModeLayout");

    private final Activity mActivity;
    private PageListEditModeMenuPresenter mMenuPresenter;
    /**
     * ViewStubs can be inflated only once, so showToolbar and initBottomNavigation keep the
     * inflated view and check it for null to inflate only on first use.
     */
    private final ViewStub mEditModeToolbarLayout;
    private final ViewStub mEditModeBottomLayout;

    /**
     * Null until the first showToolbar(); hide() relies on this to do nothing before edit mode was
     * ever shown.
     */
    private LinearLayout mTopEditModeToolbar;
    private TextView mCheckInfoText;
    private CheckBox mSelectAll;
    private ViewGroup mSelectAllLayout;
    private BottomNavigationView mBottomNavigationView;

    /**
     * Cached from the inflated bottom menu; mShareItem keeps its reference even after the share
     * item is removed from the menu.
     */
    private MenuItem mCopyItem, mShareItem, mDeleteItem, mCutItem, mSaveAsFileItem;

    private final RecyclerView mRecyclerView;
    /**
     * Pixel size applied as the list's bottom margin while the bottom bar is visible.
     */
    private final int mBottomMargin;

    /**
     * Only looks up the two stubs and reads the margin size; no view is inflated until show().
     */
    public PageListEditModeLayout(Activity activity, View view, RecyclerView recyclerView) {
        mActivity = activity;
        mEditModeToolbarLayout = view.findViewById(R.id.comp_page_list_edit_mode_toolbar);
        mEditModeBottomLayout = view.findViewById(R.id.bottom_navigation);
        mRecyclerView = recyclerView;
        mBottomMargin = view.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_with_icon_view_height);
    }

    /**
     * Hides both bars and unchecks select-all without any checks, so it fails if show() never
     * inflated the views; jumpDrawablesToCurrentState skips the checkbox animation so the box is
     * shown already unchecked.
     */
    public void forceHide() {
        mTopEditModeToolbar.setVisibility(View.GONE);
        hideBottomNavigation();
        mSelectAll.setChecked(false);
        mSelectAll.jumpDrawablesToCurrentState();
    }

    /**
     * False before the bottom bar has been inflated.
     */
    public boolean getVisibilityBottomNavigation() {
        return mBottomNavigationView != null && mBottomNavigationView.getVisibility() == View.VISIBLE;
    }

    /**
     * Safe at any time: it acts only when the toolbar exists and isShown() is true, which also
     * needs every ancestor to be visible.
     */
    public void hide() {
        if (mTopEditModeToolbar != null && mTopEditModeToolbar.isShown()) {
            forceHide();
        }
    }

    /**
     * Resetting the margin to 0 gives the list back the space the bar used.
     */
    private void hideBottomNavigation() {
        mBottomNavigationView.setVisibility(View.GONE);
        setRecyclerViewBottomMargin(0);
    }

    /**
     * The bar, its listener and the cached items are set up only on the first call, but item state
     * is recomputed on every call from the current presenter and mode. Copy and cut are visible
     * only when isCopyEnabled() is true, delete and cut are disabled when mode is 2, and share and
     * save-as-file follow isAvailableShare().
     */
    private void initBottomNavigation(int mode) {
        if (mBottomNavigationView == null) {
            mBottomNavigationView = (BottomNavigationView) mEditModeBottomLayout.inflate();
            mBottomNavigationView.inflateMenu(R.menu.composer_page_list_edit_bottom_menu);
            mBottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    // clear the selection and disable the buttons before handling the action
                    mMenuPresenter.clearSelection();
                    // Disabled items can't be selected, so no bar action fires again until
                    // something re-enables them.
                    setBottomNavigationButtonEnabled(false);

                    final int itemId = menuItem.getItemId();
                    boolean isClickSuccess = true;
                    if (itemId == R.id.action_delete) {
                        mMenuPresenter.onDeleteClicked();
                    } else if (itemId == R.id.action_share) {
                        isClickSuccess = mMenuPresenter.onShareClicked(mActivity);
                    } else if (itemId == R.id.action_copy) {
                        isClickSuccess = mMenuPresenter.onCopyClicked(mActivity);
                    } else if (itemId == R.id.action_save_as_file) {
                        isClickSuccess = mMenuPresenter.onExportClicked(mActivity);
                    } else if (itemId == R.id.action_cut) {
                        isClickSuccess = mMenuPresenter.onCutClicked(mActivity);
                    }

                    // Share, copy, save-as-file and cut report failure through their return value,
                    // and the buttons are re-enabled in that case. Delete returns nothing, so
                    // after delete they stay disabled until setBottomNavigationButtonEnabled(true)
                    // is called again.
                    if (!isClickSuccess) {
                        setBottomNavigationButtonEnabled(true);
                    }

                    // Returning true reports the selection as handled and lets the bar show the
                    // item as selected.
                    return true;
                }
            });

            mCopyItem = mBottomNavigationView.getMenu().findItem(R.id.action_copy);
            mShareItem = mBottomNavigationView.getMenu().findItem(R.id.action_share);
            mDeleteItem = mBottomNavigationView.getMenu().findItem(R.id.action_delete);
            mCutItem = mBottomNavigationView.getMenu().findItem(R.id.action_cut);
            mSaveAsFileItem = mBottomNavigationView.getMenu().findItem(R.id.action_save_as_file);
        }

        boolean isCopyEnabled = mMenuPresenter.isCopyEnabled();
        boolean isDeleteEnabled = mode != 2;

        mCopyItem.setVisible(isCopyEnabled);
        mDeleteItem.setEnabled(isDeleteEnabled);
        mCutItem.setVisible(isCopyEnabled);
        mCutItem.setEnabled(isDeleteEnabled);
        mShareItem.setVisible(isAvailableShare());
        mSaveAsFileItem.setEnabled(!EmergencyManagerCompat.getInstance().isEmergencyMode(mActivity));
        mSaveAsFileItem.setVisible(isAvailableShare());
    }

    /**
     * False only when the note is locked and file-provider support is missing; a locked note on a
     * device with file-provider support still gets share and save-as-file.
     */
    private boolean isAvailableShare() {
        return !mMenuPresenter.isLockNote() || DeviceUtils.isSupportedFileProvider();
    }

    /**
     * May be called before the bar is inflated; it then only logs and returns. Save-as-file is not
     * touched here.
     */
    public void setBottomNavigationButtonEnabled(boolean enabled) {
        ComposerLogger.logWithBoolean("setBottomNavigationViewEnabled# enabled ", enabled, TAG);
        if (mBottomNavigationView == null) {
            LoggerBase.w(TAG, "setBottomNavigationViewEnabled# not ready");
            return;
        }

        mCopyItem.setEnabled(enabled);
        mDeleteItem.setEnabled(enabled);
        mCutItem.setEnabled(enabled);

        // In the locked, no-file-provider case the share item is removed from the menu rather than
        // disabled, and nothing in this class adds it back.
        if (mMenuPresenter.isLockNote() && !DeviceUtils.isSupportedFileProvider()) {
            mBottomNavigationView.getMenu().removeItem(mShareItem.getItemId());
        } else {
            mShareItem.setEnabled(enabled);
        }
    }

    /**
     * Changes the RecyclerView's existing layout params in place; the cast needs the parent to
     * supply MarginLayoutParams.
     */
    private void setRecyclerViewBottomMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        params.bottomMargin = margin;
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * The select-all row's click handler only asks the presenter for a change. This click never
     * toggles the checkbox itself; it changes only through updateSelectedPageCount() or
     * forceHide().
     */
    private void showToolbar() {
        if (mTopEditModeToolbar == null) {
            mTopEditModeToolbar = (LinearLayout) mEditModeToolbarLayout.inflate();
            mSelectAllLayout = mTopEditModeToolbar.findViewById(R.id.checkbox_withtext);
            mSelectAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the inverse of the current state: an unchecked box requests
                    // select-all (true), a checked box requests deselect-all (false).
                    mMenuPresenter.onSelectAllClicked(!mSelectAll.isChecked(), true);
                    NotesSamsungAnalytics.insertLog("505", "3578");
                }
            });

            mSelectAll = mSelectAllLayout.findViewById(R.id.checkbox_all);

            mCheckInfoText = mTopEditModeToolbar.findViewById(R.id.check_info);
            CharUtils.applyTextSizeUntilLargeSize(mTopEditModeToolbar.getContext(),
                    mCheckInfoText, 19.0f);
        }

        mTopEditModeToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter is stored first because the bar setup and the enable step query it. The final
     * updateSelectedPageCount(false, 0, 0, false) resets the count text and unchecks select-all.
     * With a count of 0 it also hides the bar if it was still visible from an earlier session.
     */
    public void show(int mode, PageListEditModeMenuPresenter menuPresenter) {
        mMenuPresenter = menuPresenter;
        this.showToolbar();
        this.initBottomNavigation(mode);
        this.setBottomNavigationButtonEnabled(true);
        this.updateSelectedPageCount(false, 0, 0, false);
    }

    /**
     * Needs the bar to be inflated; the margin is set before the bar appears so the list leaves
     * room for it.
     */
    public void showBottomNavigation() {
        setRecyclerViewBottomMargin(mBottomMargin);
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * The bar is shown only when the count goes from zero to more than zero without an action
     * lock, and hidden when the count drops to zero. For example, 0 → 2 shows it, 2 → 3 leaves it
     * as it is, and 3 → 0 hides it.
     */
    @Override
    public void updateSelectedPageCount(boolean isAllSelectable, int oldSelectedPages, int currentSelectedPages, boolean isActionLock) {
        ComposerLogger.appendAndLog(new StringBuilder("updateSelectedNoteCount, all/prev/current : ")
                .append(isAllSelectable).append("/").append(oldSelectedPages).append("/"), currentSelectedPages, TAG);
        Resources resources = mTopEditModeToolbar.getResources();
        String checkInfoText = resources.getString(R.string.selected_check_info, currentSelectedPages);
        mCheckInfoText.setText(checkInfoText);
        // The delete title changes only when the select-all state flips, and this comparison has
        // to come before setChecked overwrites the old state.
        if (mSelectAll.isChecked() != isAllSelectable) {
            updateDeleteButtonTitle(isAllSelectable);
        }

        mSelectAll.setChecked(isAllSelectable);
        // Computed after setChecked so the spoken description matches the new checkbox state.
        mSelectAllLayout.setContentDescription(this.getSelectAllContentDescription(currentSelectedPages));

        if (oldSelectedPages == 0 && currentSelectedPages > 0 && !isActionLock) {
            showBottomNavigation();
        } else if (currentSelectedPages == 0 && mBottomNavigationView.getVisibility() == View.VISIBLE) {
            hideBottomNavigation();
        }

        // For co-edited notes, delete is enabled only when exactly one page is selected,
        // overriding any state set earlier.
        if (mMenuPresenter.isCoeditNote()) {
            mDeleteItem.setEnabled(currentSelectedPages == 1);
        }
    }

    /**
     * Builds the select-all row's accessibility text in one of three forms: box checked, nothing
     * selected, or some pages selected. Only the checked and partial forms start with the count,
     * and the checked form uses a locale-converted number.
     */
    private String getSelectAllContentDescription(int selectedItemCount) {
        Resources resources = mTopEditModeToolbar.getResources();
        StringBuilder builder;
        if (mSelectAll.isChecked()) {
            builder = new StringBuilder()
                    .append(LocaleUtils.convertToArabicNumber(selectedItemCount))
                    .append(" ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_selected, builder, ", ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_double_tap_to_deselect_all, builder, ", ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_tick_box, builder, ", ");
            return MessageLogUtils.appendResourceString(resources, R.string.selectall_voice_ass_selected, builder);
        } else if (selectedItemCount == 0) {
            builder = new StringBuilder();
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_nothing_selected, builder, ", ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_double_tap_to_select_all, builder, ", ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_tick_box, builder, ", ");
            return MessageLogUtils.appendResourceString(resources, R.string.selectall_voice_ass_not_selected, builder);
        } else {
            builder = androidx.constraintlayout.core.parser.MessageFormatUtils.builder(selectedItemCount, " ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_selected, builder, ", ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_double_tap_to_select_all, builder, ", ");
            SepVersionLogger.appendResourceString(resources, R.string.selectall_voice_ass_tick_box, builder, ", ");
            return MessageLogUtils.appendResourceString(resources, R.string.selectall_voice_ass_not_selected, builder);
        }
    }

    /**
     * Uses the delete-all title when the select-all state is true. The content description is
     * updated only from API 26 (Android O) on, matching the version check.
     */
    private void updateDeleteButtonTitle(boolean isAllSelectable) {
        final int deleteString = isAllSelectable ? R.string.action_delete_all : R.string.action_delete;
        mDeleteItem.setTitle(deleteString);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AndroidCompatUtils.setMenuItemDescription(mDeleteItem, mActivity.getString(deleteString));
        }
    }
}
