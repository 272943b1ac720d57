/*
 * Builds and drives the composer's edit-mode options menu. It inflates one menu resource. On each
 * prepare pass it runs a fixed sequence of update helpers that show, hide, retitle or re-icon
 * items from presenter state such as co-edit, MDE, delete-only, collaboration and read-only. Item
 * clicks pass two guard checks and a shared precondition step. They then branch to presenter
 * actions, lazily created popup or dialog helpers, and analytics logs, and a second dispatcher
 * handles view-mode items afterwards. Helper popups are held in fields, and the lifecycle
 * overrides hide or drop them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.mde.OptionMenuLeave;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation.STTGuideTip;

import java.util.List;

public class OptionMenuEditMode extends OptionMenu {

    private static final String TAG = Logger.createTag("OptionMenuEditMode");

    /**
     * Created lazily on the first Add click and set back to null in release(); every other use is
     * null-checked because it may not exist yet.
     */
    private OptionMenuAdd mOptionMenuAdd;
    /**
     * Only created when the constructor finds the pen setting changeable; otherwise it stays null,
     * so each use is guarded.
     */
    private OptionMenuSmartTip mOptionMenuSmartTip;
    /**
     * Created on the first Leave click and reused for later clicks.
     */
    private OptionMenuLeave mOptionMenuLeave;
    /**
     * Created on the first Delete click and reused for later clicks.
     */
    private OptionMenuDelete mOptionMenuDelete;

    public OptionMenuEditMode(Activity activity, OptionMenuPresenter optionMenuPresenter) {
        super(activity, optionMenuPresenter);
        // Overrides the type code kept by the base class with 1 for this menu.
        mType = 1;
        if (ComposerSpenUtils.isSpenSupportChangeable()) {
            mOptionMenuSmartTip = new OptionMenuSmartTip(activity, this, optionMenuPresenter);
        }

        // When the STT flag is on, the guide tip is shown once here; onConfigurationChanged and
        // onWindowFocusChanged later only call STTGuideTip.update().
        if (FeatureInfo.STT_ENABLED) {
            STTGuideTip.show(activity);
        }
    }

    /**
     * Only hides Delete when the presenter reports no delete permission; it never shows it, so
     * otherwise the item keeps whatever visibility earlier steps gave it.
     */
    private void disableDelete(OptionMenuParam optionMenuParam) {
        if (!mPresenter.hasDeletePermission()) {
            mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_delete));
        }
    }

    /**
     * Second dispatcher, called after the main if-chain in onOptionsItemSelected for every item
     * id. It returns true only for the view-mode ids it handles, and that makes the click count as
     * consumed even when the main chain left handled false.
     */
    private boolean doOptionsItemSelectedForViewModeMenu(int menuItemId) {
        if (menuItemId == R.id.action_print) {
            // On a new note with no content, print is refused with a toast, and the click still
            // counts as handled.
            if (mPresenter.isEmptyOnNewNote()) {
                ToastHandler.show(mActivity, R.string.save_as_file_empty_content, Toast.LENGTH_SHORT);
                return true;
            }
            // Print, lock, pin-to-home and send-to-reminder run through saveAndExecute with a
            // string resource for the save step, while search, information and save-to-device call
            // the presenter directly.
            mPresenter.saveAndExecute(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onClickPrintBtn();
                }
            }, R.string.save_to_print);

        } else if (menuItemId == R.id.action_lock) {
            mPresenter.saveAndExecute(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onClickLockUnlock();
                }
            }, R.string.save_to_lock);

        } else if (menuItemId == R.id.action_search) {
            mPresenter.onClickSearchBtn();

        } else if (menuItemId == R.id.action_pin_to_home) {
            mPresenter.saveAndExecute(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onClickPinToHome();
                }
            }, R.string.save_to_add_to_home_screen);

        } else if (menuItemId == R.id.action_send_to_reminder) {
            mPresenter.saveAndExecute(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onClickSendToReminder();
                }
            }, R.string.save_to_add_to_reminder);
        } else if (menuItemId == R.id.action_information) {
            mPresenter.onClickNoteInformation();
        } else if (menuItemId == R.id.action_save_to_device) {
            mPresenter.onClickSaveToDeviceBtn(R.string.composer_save_to_device_success);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs before every dispatched click. It marks the menu dirty, calls completeComposing for all
     * ids except the five listed, and always releases AI drawing. Finger drawing, full screen,
     * collaboration and notes assist therefore leave composing untouched.
     */
    private void executePreCondition(int menuItemId) {
        mPresenter.setMenuDirty();
        if (menuItemId != R.id.action_turn_on_off_finger_drawing
                && menuItemId != R.id.action_full_screen_mode
                && menuItemId != R.id.action_tablet_full_screen_mode
                && menuItemId != R.id.action_start_in_app_collaboration
                && menuItemId != R.id.action_notes_assist) {
            mPresenter.completeComposing();
        }
        mPresenter.releaseAiDrawing();
    }

    @StringRes
    private int getFingerDrawingTitle() {
        // The title names the action to take: in pen-only mode it offers turning finger drawing
        // on, otherwise turning it off.
        return mPresenter.isSpenOnlyMode() ? R.string.composer_turn_on_finger_drawing
                : R.string.composer_turn_off_finger_drawing;
    }

    /**
     * The title names the action to take: hide while the toolbar is showing, show while it is
     * hidden.
     */
    private int getShowToolbarMenuTitle() {
        return mPresenter.isToolbarShowing() ? R.string.composer_opt_hide_toolbar : R.string.composer_opt_show_toolbar;
    }

    /**
     * Hides the AI context menu, creates the add helper on first use and opens its popup, then
     * logs an analytics event. For the ids, a co-edit note takes priority over tablet layout,
     * which takes priority over the default.
     */
    private boolean onAddMenu() {
        mPresenter.hideAiContextMenu();

        if (mOptionMenuAdd == null) {
            mOptionMenuAdd = new OptionMenuAdd(mActivity, mPresenter);
        }
        mOptionMenuAdd.showAddMenuPopup();

        String screenId;
        String eventId;
        if (mPresenter.isCoeditNote()) {
            screenId = "683";
            eventId = "4019";
        } else if (ResourceUtils.isTabletLayout(mActivity)) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            eventId = "8114";
        } else {
            screenId = "401";
            eventId = "4019";
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId);

        return true;
    }

    private boolean onDelete() {
        // Example: an MDE note, or a device whose feature set disables the recycle bin, gets
        // delete type 2; any other note gets 1. Selection is cleared before the confirm dialog
        // opens.
        int deleteType = (mPresenter.isMde() || FloatingFeature.getInstance().isDisableRecycleBinModel())
                ? 2
                : 1;
        if (mOptionMenuDelete == null) {
            mOptionMenuDelete = new OptionMenuDelete(mActivity, mPresenter);
        }
        mPresenter.clearSelectionForEachMode();
        mOptionMenuDelete.showDeleteConfirmDialog(deleteType);
        return true;
    }

    private boolean onExportMenu() {
        // Returns false (unhandled) when export is unavailable, so no log or popup follows. With
        // PDF overlay text on, the turn-off-translation dialog opens with argument 0 instead of
        // the popup; share passes 1.
        if (!ContentPickerUtils.canExportFileMenu(mActivity)) {
            return false;
        }

        if (mPresenter.getComposerViewPresenter().getPdfManager().isOverlayTextEnabled()) {
            mPresenter.getComposerViewPresenter().getDialogPresenterManager().showTurnOffTranslationDialog(0);
            return true;
        }

        // Screen id priority: co-edit first, then in-app collaboration, then the default.
        String sceneId = mPresenter.isCoeditNote() ? "683"
                : mPresenter.isInAppCollaborationMode() ? "672"
                : "401";

        NotesSamsungAnalytics.insertLog(sceneId, "3425");

        mPresenter.clearSelectionForEachMode();
        mOptionMenuExport.showPopupMenu(mActivity, mPresenter.getOptionMenuSharePresenter());
        return true;
    }

    /**
     * Navigates up first, then logs with ids chosen by tablet versus phone layout.
     */
    private boolean onNavigateUp() {
        mPresenter.onClickNaviUpBtn();
        String sceneId;
        String eventId;
        if (ResourceUtils.isTabletLayout(mActivity)) {
            sceneId = ComposerSAConstants.SCREEN_NONE;
            eventId = "8100";
        } else {
            sceneId = "401";
            eventId = "3401";
        }
        NotesSamsungAnalytics.insertLog(sceneId, eventId);
        return true;
    }

    private boolean onShareMenu() {
        // Unlike export, share clears the selection before the overlay-text check, so selection is
        // cleared even when the translation dialog is shown instead of the popup.
        mPresenter.clearSelectionForEachMode();
        if (mPresenter.getComposerViewPresenter().getPdfManager().isOverlayTextEnabled()) {
            mPresenter.getComposerViewPresenter().getDialogPresenterManager().showTurnOffTranslationDialog(1);
            return true;
        }

        String screenId = mPresenter.isCoeditNote() ? "683"
                : mPresenter.isInAppCollaborationMode() ? "672"
                : "401";

        NotesSamsungAnalytics.insertLog(screenId, "3424");

        mOptionMenuShare.showPopupMenu(mActivity, mPresenter.getOptionMenuSharePresenter());
        return true;
    }

    /**
     * Toggles first, then reads the toolbar state for the title; reading it before the toggle
     * would set the title for the previous state.
     */
    private boolean onToggleToolbarVisibility(OptionMenuParam optionMenuParam) {
        mPresenter.onToggleToolbarVisibility();
        mOptionMenuBehavior.setTitle(optionMenuParam, getShowToolbarMenuTitle());
        return true;
    }

    /**
     * Hides Edit cover for co-edit and MDE notes; otherwise the item is left as it is.
     */
    private void updateAiOptionMenu(OptionMenuParam optionMenuParam) {
        if (mPresenter.isCoeditNote() || mPresenter.isMde()) {
            mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_edit_cover));
        }
    }

    /**
     * No-op unless the note is delete-only; then the four editing entries are hidden. Because this
     * runs after updateFingerDrawingMenu, it overrides that method's show call.
     */
    private void updateDeleteOnlyState(OptionMenuParam optionMenuParam) {
        if (!mPresenter.isDeleteOnly()) {
            return;
        }
        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_add));
        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_turn_on_off_finger_drawing));
        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_turn_on_off_auto_change_mode));
        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_change_template));
    }

    private void updateFingerDrawing(OptionMenuParam optionMenuParam) {
        mOptionMenuBehavior.setTitle(optionMenuParam.setChildResId(R.id.action_turn_on_off_finger_drawing),
                getFingerDrawingTitle());
    }

    /**
     * When the pen cannot be used, both the finger-drawing and auto-change-mode entries are hidden
     * and the finger-drawing smart tip is blocked. Otherwise the entry is shown and retitled from
     * the current mode.
     */
    private void updateFingerDrawingMenu(@NonNull OptionMenuParam optionMenuParam) {
        if (ComposerSpenUtils.canUseSpen(mActivity)) {
            mOptionMenuBehavior.showMenu(optionMenuParam.setChildResId(R.id.action_turn_on_off_finger_drawing));
            updateFingerDrawing(optionMenuParam);
        } else {
            mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_turn_on_off_finger_drawing));
            mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_turn_on_off_auto_change_mode));
            mPresenter.getOptionMenuFingerDrawingPresenter().blockSmartTip();
        }
    }

    /**
     * Works on the overflow item list rather than the menu param, and only for PDF reader notes.
     * Outside input-form mode, the input-form toggle is removed when the current page has no input
     * field. In a two-column layout, the next page must also lack one. Example: two columns, page
     * index 3 without fields and 4 with fields keeps the item; if both lack fields it is removed.
     * In input-form mode hasPage stays false, so the item stays.
     */
    private void updateInputFormMenu(List<MenuItem> menuItemList) {
        ComposerViewPresenter composerViewPresenter = mPresenter.getComposerViewPresenter();
        if (!composerViewPresenter.getComposerModel().isPDFReader()) {
            return;
        }

        boolean hasPage = false;
        if (!mPresenter.isInputFormMode()) {
            DocPageInfo docPageInfo = composerViewPresenter.getPageManager().getDocPageInfo();
            int currentPageIndex = composerViewPresenter.getCurrentPageIndex();

            if (!composerViewPresenter.getPdfManager().hasInputField(currentPageIndex)) {
                hasPage = true;
                if (docPageInfo.getPageLayoutColumn() == 2) {
                    hasPage = !composerViewPresenter.getPdfManager().hasInputField(currentPageIndex + 1);
                }
            }
        }

        if (hasPage) {
            if ((removeOverFlowMenuItem(menuItemList, R.id.action_turn_on_off_input_form))) {
                LoggerBase.d(getTag(), "updateInputFormMenu# remove input fields");
            }
        }
    }

    /**
     * The title reflects the current mode: hide while input fields are shown, show while they are
     * hidden.
     */
    private void updateInputFormMode(OptionMenuParam optionMenuParam) {
        int titleResId = (mPresenter.isInputFormMode()) ? R.string.composer_hide_input_fields
                : R.string.composer_show_input_fields;
        mOptionMenuBehavior.setTitle(optionMenuParam.setChildResId(R.id.action_turn_on_off_input_form), titleResId);
    }

    private void updateLeave(OptionMenuParam optionMenuParam) {
        if (mPresenter.isLeaveEnabled()) {
            mOptionMenuBehavior.showMenu(optionMenuParam.setChildResId(R.id.action_leave));
        }
    }

    /**
     * The icon follows read-only mode. With the voice assistant on, the content description also
     * follows it, reusing the selected and not-selected strings.
     */
    private void updateReadMode(OptionMenuParam optionMenuParam) {
        int iconResId = (mPresenter.isReadOnlyMode()) ? R.drawable.comp_appbar_ic_reading_mode_on
                : R.drawable.comp_appbar_ic_reading_mode_off;
        Drawable icon = AppCompatResources.getDrawable(mActivity, iconResId);
        mOptionMenuBehavior.setIcon(optionMenuParam.setChildResId(R.id.action_read_mode), icon);

        if (VoiceAssistantTTS.isVoiceAssistantEnabled(mActivity)) {
            String description = mPresenter.isReadOnlyMode() ? mActivity.getResources().getString(R.string.rich_text_font_color_popup_selected) :
                    mActivity.getResources().getString(R.string.rich_text_font_color_popup_not_selected);
            mOptionMenuBehavior.setContentDescription(optionMenuParam.setChildResId(R.id.action_read_mode), description);
        }
    }

    /**
     * The child id is set once and the same param serves both branches: the entry is retitled in
     * in-app collaboration mode and hidden otherwise.
     */
    private void updateShowToolbarMenu(OptionMenuParam optionMenuParam) {
        optionMenuParam.setChildResId(R.id.action_show_toolbar);
        if (mPresenter.isInAppCollaborationMode()) {
            mOptionMenuBehavior.setTitle(optionMenuParam, getShowToolbarMenuTitle());
        } else {
            mOptionMenuBehavior.hideMenu(optionMenuParam);
        }
    }

    /**
     * When view mode is supported, search, add-to, print and lock are hidden here;
     * doOptionsItemSelectedForViewModeMenu still dispatches print and lock if they are clicked.
     */
    private void updateViewModeOptionMenu(OptionMenuParam optionMenuParam) {
        if (!mPresenter.isSupportedViewMode()) {
            return;
        }

        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_search));
        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_add_to));
        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_print));
        mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_lock));
    }

    @MenuRes
    public int getMenuRes() {
        return R.menu.composer_edit_menu;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Closes this class's own add popup and smart tip before the base class hides the overflow.
     */
    @Override
    public void hideOverflowMenu() {
        if (mOptionMenuAdd != null) {
            mOptionMenuAdd.hideAddMenuPopup();
        }

        if (null != mOptionMenuSmartTip) {
            mOptionMenuSmartTip.hideSmartTip();
        }

        super.hideOverflowMenu();
    }

    /**
     * A touch outside a settings popup invalidates every click before the base checks run;
     * showOverflowMenu applies the same test.
     */
    @Override
    public boolean isNotValidEvent(int menuItemId) {
        if (mPresenter.isSettingPopupTouchOutside()) {
            return true;
        }
        return super.isNotValidEvent(menuItemId);
    }

    /**
     * On a configuration change the add popup is dismissed, while the smart tip and the STT guide
     * tip are asked to update.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mOptionMenuAdd != null) {
            mOptionMenuAdd.hideAddMenuPopup();
        }
        if (null != mOptionMenuSmartTip) {
            mOptionMenuSmartTip.onConfigurationChanged();
        }

        STTGuideTip.update();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull OptionMenuParam optionMenuParam) {
        super.onCreateOptionsMenu(optionMenuParam);

        // Without an inflater nothing is inflated, and the sort, save and assist/reading updates
        // are skipped too.
        if (optionMenuParam.getMenuInflater() == null) {
            LoggerBase.e(getTag(), "onCreateOptionsMenu# getMenuInflater is null");
            return;
        }

        // Inflation must come before the update calls, which act on the inflated items.
        optionMenuParam.getMenuInflater().inflateMenu(getMenuRes(), (Menu) optionMenuParam.getTarget(), this);
        updateSortPageMenu(optionMenuParam);
        updateSaveMenu(optionMenuParam);
        updateNotesAssistAndReadingModeMenu(optionMenuParam);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull OptionMenuParam optionMenuParam, int itemId) {
        LoggerBase.i(getTag(), "onOptionsItemSelected# " + mOptionMenuBehavior.getTitle(optionMenuParam));

        // Clicks during a running progress are ignored and reported unhandled before any
        // precondition runs.
        if (mPresenter.isRunningProgress()) {
            LoggerBase.i(getTag(), "isRunningProgress true ");
            return false;
        }

        if (isNotValidEvent(itemId)) {
            LoggerBase.i(getTag(), "isValidEvent false");
            return false;
        }

        // The precondition runs for every valid id, including ids that neither dispatcher handles.
        executePreCondition(itemId);
        // Starts true, so branches that produce no result count as consumed; only the final else
        // or a helper returning false leaves it false.
        boolean handled = true;

        if (itemId == android.R.id.home) {
            handled = onNavigateUp();

        } else if (itemId == R.id.action_add) {
            handled = onAddMenu();

        } else if (itemId == R.id.action_notes_assist) {
            mOptionMenuNotesAssist.showPopup(mActivity);

        } else if (itemId == R.id.action_turn_on_off_input_form) {
            handled = mPresenter.onClickInputFormBtn();

        } else if (itemId == R.id.action_start_in_app_collaboration) {
            mPresenter.onClickInAppCollaboration();

        } else if (itemId == R.id.action_read_mode) {
            // Read mode changes which icons the menu shows, so the menu is invalidated to run
            // prepare again.
            mPresenter.onClickReadModeBtn();
            invalidateOptionsMenu();

        } else if (itemId == R.id.action_tablet_sort_pages || itemId == R.id.action_sort_pages) {
            // The first flag tells the log whether the tablet variant of the sort entry was
            // clicked.
            mPresenter.insertSALogClickPageListBtn(itemId == R.id.action_tablet_sort_pages, true);
            mPresenter.onClickPageListBtn();

        } else if (itemId == R.id.action_share) {
            handled = onShareMenu();

        } else if (itemId == R.id.action_export) {
            handled = onExportMenu();

        } else if (itemId == R.id.action_delete) {
            handled = onDelete();

        } else if (itemId == R.id.action_change_template) {
            String screenId, eventId;
            mPresenter.onClickChangeTemplate();
            screenId = mPresenter.isInAppCollaborationMode() ? "672"
                    : !mPresenter.isCoeditNote() ? "401" :
                    "683";
            eventId = "3413";
            NotesSamsungAnalytics.insertLog(screenId, eventId);

        } else if (itemId == R.id.action_page_setting) {
            mPresenter.onClickPageSetting();
            showPageSetting();
            String screenId = mPresenter.isInAppCollaborationMode() ? "672"
                    : !mPresenter.isCoeditNote() ? "401"
                    : "683";
            NotesSamsungAnalytics.insertLog(screenId, "3803");

        } else if (itemId == R.id.action_add_favorite) {
            mPresenter.onClickFavoriteBtn();
            String screenId = mPresenter.isInAppCollaborationMode() ? "672"
                    : "401";
            NotesSamsungAnalytics.insertLog(screenId, "3411");

        } else if (itemId == R.id.action_add_edit_hash_tag) {
            mPresenter.onClickHashTagBtn();

        } else if (itemId == R.id.action_turn_on_off_finger_drawing) {
            mPresenter.onClickFingerDrawing();
            // Retitles the clicked item right away, using the state after the toggle.
            mOptionMenuBehavior.setTitle(optionMenuParam, getFingerDrawingTitle());

        } else if (itemId == R.id.action_save) {
            mPresenter.onClickSave();

        } else if (itemId == R.id.action_full_screen_mode || itemId == R.id.action_tablet_full_screen_mode) {
            mPresenter.onFullScreenModeOn();
            String screenId = !mPresenter.isCoeditNote() ? "401"
                    : "683";
            NotesSamsungAnalytics.insertLog(screenId, "3804");

        } else if (itemId == R.id.action_show_toolbar) {
            handled = onToggleToolbarVisibility(optionMenuParam);
            NotesSamsungAnalytics.insertLog("672", "6679");

        } else if (itemId == R.id.action_leave) {
            if (mOptionMenuLeave == null) {
                mOptionMenuLeave = new OptionMenuLeave(mActivity, mPresenter);
            }
            mOptionMenuLeave.showLeaveConfirmDialog();

        } else if (itemId == R.id.action_coedit_share_with_collaborators) {
            mPresenter.onClickCoeditShareWithCollaborators();
            // The co-edit badge is refreshed after each of the two co-edit actions.
            updateCoeditBadge();
            NotesSamsungAnalytics.insertLog("401", "7500");

        } else if (itemId == R.id.action_coedit_add_to_shared_notebook) {
            mPresenter.onClickCoeditAddToSharedNotebook();
            updateCoeditBadge();
            NotesSamsungAnalytics.insertLog("401", "7503");

        } else if (itemId == R.id.action_coedit_internal_snap_refresh) {
            mPresenter.onClickCoeditInternalSnapRefresh();
        } else if (itemId == R.id.action_text_only_mode) {
            mPresenter.onClickTextOnlyModeBtn();
        } else if (itemId == R.id.action_edit_cover) {
            mPresenter.onClickEditCoverBtn();
        } else if (itemId == R.id.action_convert_to_note) {
            mPresenter.onClickConvertToNoteBtn();
        } else {
            handled = false;
        }

        // Checked for every id after the main chain; a true result overrides handled.
        if (doOptionsItemSelectedForViewModeMenu(itemId)) {
            return true;
        }

        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull OptionMenuParam optionMenuParam) {
        // Order matters, because later helpers can hide items that earlier ones showed. For
        // example, a delete-only note loses finger drawing even when the pen is usable, and the
        // MDE block at the end hides favorite and lock last.
        super.onPrepareOptionsMenu(optionMenuParam);

        mOptionMenuShare.setShareMenu(mOptionMenuBehavior, optionMenuParam, mPresenter.isLockNote());
        mOptionMenuExport.setExportMenu(mOptionMenuBehavior, mActivity, optionMenuParam, mPresenter.isLockNote());
        updateReadMode(optionMenuParam);
        updateInputFormMode(optionMenuParam);
        updateFullScreenMenu(optionMenuParam);
        updateHashTagMenu(optionMenuParam);
        updateFingerDrawingMenu(optionMenuParam);
        disableMenuInRollingMode(optionMenuParam);
        updateFavoriteMenu(optionMenuParam);
        updatePageListMenu(optionMenuParam);
        updatePageSetting(optionMenuParam);
        updateShowToolbarMenu(optionMenuParam);
        updateInAppCollaborationMenu(optionMenuParam);
        updateLeave(optionMenuParam);
        disableDelete(optionMenuParam);
        updateStartCoeditNote(optionMenuParam);
        updateDeleteOnlyState(optionMenuParam);
        updateTextOnlyMode(optionMenuParam);
        updateViewModeOptionMenu(optionMenuParam);
        updateLock(optionMenuParam);
        updateAiOptionMenu(optionMenuParam);
        disableSendToReminder(optionMenuParam);
        disablePinToHomeWidget(optionMenuParam);
        disablePrint(optionMenuParam);
        disableInformation(optionMenuParam);

        // Save to device is updated only when view mode is not supported.
        if (!mPresenter.isSupportedViewMode()) {
            updateSaveToDevice(optionMenuParam);
        }

        if (mPresenter.isMde()) {
            mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_add_favorite));
            mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_lock));
        }
    }

    @Override
    public void onWindowFocusChanged() {
        if (null != mOptionMenuSmartTip) {
            mOptionMenuSmartTip.onWindowFocusChanged();
        }

        STTGuideTip.update();
    }

    /**
     * Only the add helper is dropped; the smart tip is hidden but kept.
     */
    @Override
    public void release() {
        if (mOptionMenuAdd != null) {
            mOptionMenuAdd.hideAddMenuPopup();
            mOptionMenuAdd = null;
        }

        if (null != mOptionMenuSmartTip) {
            mOptionMenuSmartTip.hideSmartTip();
        }

        super.release();
    }

    @Override
    public void showOverflowMenu(List<MenuItem> menuItemList) {
        // A touch outside a settings popup suppresses the overflow; once the base shows it, the AI
        // context menu is hidden.
        if (mPresenter.isSettingPopupTouchOutside()) {
            return;
        }
        super.showOverflowMenu(menuItemList);
        mPresenter.hideAiContextMenu();
    }

    public void showPageSetting() {
        mOptionMenuPageSetting.show(false);
    }

    /**
     * MDE notes always hide the hash-tag entry; other notes defer to the base class.
     */
    @Override
    public void updateHashTagMenu(OptionMenuParam optionMenuParam) {
        if (mPresenter.isMde()) {
            mOptionMenuBehavior.hideMenu(optionMenuParam.setChildResId(R.id.action_add_edit_hash_tag));
        } else {
            super.updateHashTagMenu(optionMenuParam);
        }
    }

    /**
     * The overflow item list is adjusted here only by the input-form check.
     */
    @Override
    public void updateOverFlowMenus(List<MenuItem> menuItemList) {
        updateInputFormMenu(menuItemList);
    }

    /**
     * In single mode the page-setting entry is turned into a background-color entry with a
     * matching title and icon; other modes leave it untouched here.
     */
    public void updatePageSetting(OptionMenuParam optionMenuParam) {
        if (mPresenter.isSingleMode()) {
            mOptionMenuBehavior.setTitle(optionMenuParam.setChildResId(R.id.action_page_setting), R.string.background_color);
            mOptionMenuBehavior.setIcon(optionMenuParam.setChildResId(R.id.action_page_setting), AppCompatResources.getDrawable(mActivity, R.drawable.comp_appbar_ic_bg_color));
        }
    }

    /**
     * With auto-save on, Save is removed from the menu rather than hidden; this runs from
     * onCreateOptionsMenu, not on each prepare.
     */
    public void updateSaveMenu(OptionMenuParam optionMenuParam) {
        if (mPresenter.isAutoSaveOptionEnabled()) {
            mOptionMenuBehavior.removeMenu(optionMenuParam.setChildResId(R.id.action_save));
        }
    }
}
