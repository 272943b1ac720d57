/*
 * Drives the option menu while a note is being viewed. onCreateOptionsMenu inflates the menu once,
 * onPrepareOptionsMenu shows or hides items each time the menu is prepared, and
 * onOptionsItemSelected routes taps to the presenter. Subclasses hook in through
 * updateConvertToNoteTegMenu and doOptionsItemSelectedForOther, and ids left unhandled fall to
 * OptionMenu. The delete helper is created on first use and then reused.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.view.Menu;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * View-mode option menu: the note is read, not written. Edit switches to edit mode; the items
 * that write into the note (add, finger drawing, template, page setting, toolbar) are hidden, and
 * the items about the whole note (share, export, delete, lock, favorite, tags ...) stay.
 */
public class OptionMenuViewMode extends OptionMenu {
    private static final String TAG = Logger.createTag("OptionMenuViewMode");

    protected OptionMenuDelete mOptionMenuDelete;

    public OptionMenuViewMode(Activity activity, OptionMenuPresenter presenter) {
        super(activity, presenter);
        mType = 2;
    }

    @MenuRes
    public int getMenuRes() {
        // The resource named for edit mode is inflated here too; view mode differs by the items
        // onPrepareOptionsMenu hides and shows.
        return R.menu.composer_edit_menu;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull OptionMenuParam param) {
        super.onCreateOptionsMenu(param);
        // Without an inflater nothing is inflated, and the assist and reading-mode update is
        // skipped as well.
        if (param.getMenuInflater() == null) {
            LoggerBase.e(getTag(), "onCreateOptionsMenu# getMenuInflater is null");
            return;
        }
        param.getMenuInflater().inflateMenu(getMenuRes(), (Menu) param.getTarget(), this);
        updateNotesAssistAndReadingModeMenu(param);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull OptionMenuParam param) {
        // The base preparation runs first, so every show and hide below takes effect after it.
        super.onPrepareOptionsMenu(param);
        // Share and export menus are built according to whether the note is locked.
        mOptionMenuShare.setShareMenu(mOptionMenuBehavior, param, mPresenter.isLockNote());
        mOptionMenuExport.setExportMenu(mOptionMenuBehavior, mActivity, param, mPresenter.isLockNote());
        // Edit is shown, while every item that writes into the note, save included, is hidden.
        mOptionMenuBehavior.showMenu(param.setChildResId(R.id.action_edit));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_add));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_turn_on_off_finger_drawing));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_turn_on_off_auto_change_mode));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_change_template));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_page_setting));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_show_toolbar));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_save));
        updateFullScreenMenu(param);
        updateHashTagMenu(param);
        updateFavoriteMenu(param);
        updatePageListMenu(param);
        updateLock(param);
        disableMenuInRollingMode(param);
        disableSendToReminder(param);
        disablePinToHomeWidget(param);
        disablePrint(param);
        disableInformation(param);
        updateSaveToDevice(param);
        updateConvertToNoteTegMenu(param);
        if (!mPresenter.hasDeletePermission()) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_delete));
        }
    }

    /** A plain note has nothing to convert; menus of convertible documents show the item. */
    public void updateConvertToNoteTegMenu(OptionMenuParam param) {
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_convert_to_note));
    }

    /** Items that only a subclass's menu holds; true when handled. */
    public boolean doOptionsItemSelectedForOther(int menuItemID) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull OptionMenuParam param, int itemId) {
        LoggerBase.i(getTag(), "onOptionsItemSelected# " + mOptionMenuBehavior.getTitle(param));
        // Taps are ignored while a progress is running or when the base rejects the event;
        // returning false leaves the item unhandled.
        if (mPresenter.isRunningProgress() || isNotValidEvent(itemId)) {
            return false;
        }
        mPresenter.setMenuDirty();

        if (itemId == android.R.id.home) {
            mPresenter.onClickNaviUpBtn();
        } else if (itemId == R.id.action_edit) {
            mPresenter.onClickEditBtn(1);
        } else if (itemId == R.id.action_delete) {
            // Notes of a shared space, and devices without a recycle bin, delete for good.
            int deleteType = (mPresenter.isMde() || FloatingFeature.getInstance().isDisableRecycleBinModel()) ? 2 : 1;
            // The delete helper is created on the first delete tap and reused; the selection is
            // cleared before its dialog opens.
            if (mOptionMenuDelete == null) {
                mOptionMenuDelete = new OptionMenuDelete(mActivity, mPresenter);
            }
            mPresenter.clearSelectionForEachMode();
            mOptionMenuDelete.showDeleteConfirmDialog(deleteType);
        } else if (itemId == R.id.action_share) {
            mPresenter.clearSelectionForEachMode();
            mOptionMenuShare.showPopupMenu(mActivity, mPresenter.getOptionMenuSharePresenter());
        } else if (itemId == R.id.action_export) {
            // Export returns false, leaving the tap unhandled, when files can't be exported; the
            // selection is not cleared then.
            if (!ContentPickerUtils.canExportFileMenu(mActivity)) {
                return false;
            }
            mPresenter.clearSelectionForEachMode();
            mOptionMenuExport.showPopupMenu(mActivity, mPresenter.getOptionMenuSharePresenter());
        } else if (itemId == R.id.action_lock) {
            mPresenter.onClickLockUnlock();
        } else if (itemId == R.id.action_add_favorite) {
            mPresenter.onClickFavoriteBtn();
        } else if (itemId == R.id.action_add_edit_hash_tag) {
            mPresenter.onClickHashTagBtn();
        } else if (itemId == R.id.action_search) {
            mPresenter.onClickSearchBtn();
        } else if (itemId == R.id.action_read_mode) {
            mPresenter.onClickReadModeBtn();
        } else if (itemId == R.id.action_tablet_sort_pages || itemId == R.id.action_sort_pages) {
            mPresenter.onClickPageListBtn();
        } else if (itemId == R.id.action_full_screen_mode || itemId == R.id.action_tablet_full_screen_mode) {
            mPresenter.onFullScreenModeOn();
        } else if (itemId == R.id.action_print) {
            mPresenter.onClickPrintBtn();
        } else if (itemId == R.id.action_pin_to_home) {
            mPresenter.onClickPinToHome();
        } else if (itemId == R.id.action_send_to_reminder) {
            mPresenter.onClickSendToReminder();
        } else if (itemId == R.id.action_information) {
            mPresenter.onClickNoteInformation();
        } else if (itemId == R.id.action_save_to_device) {
            mPresenter.onClickSaveToDeviceBtn(R.string.composer_save_to_device_success);
        } else if (itemId == R.id.action_convert_to_note) {
            mPresenter.onClickConvertToNoteBtn();
        } else if (!doOptionsItemSelectedForOther(itemId)) {
            return super.onOptionsItemSelected(param, itemId);
        }
        return true;
    }
}
