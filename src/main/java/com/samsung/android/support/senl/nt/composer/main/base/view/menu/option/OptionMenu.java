/*
 * Base option menu for the note composer. It registers itself with the presenter and owns the
 * helper popups. It edits menu items through an OptionMenuBehavior picked in onCreateOptionsMenu.
 * Each update or disable method reads state from the presenter or a feature or device check, then
 * sets one item id on the shared OptionMenuParam before hiding, removing, retitling or re-iconing
 * that item. The methods that touch mOptionMenuBehavior need onCreateOptionsMenu to have run
 * first. Every menu rebuild goes through one runnable that skips the rebuild when the activity is
 * unavailable, either run at once or posted to the handler.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.IMenuInflater;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionInformation;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionPrint;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.page.OptionMenuPageSetting;

import java.util.List;

/**
 * Subclasses supply getTag and may override the empty hooks (onWindowFocusChanged,
 * updateOverFlowMenus) and onOptionsItemSelected, which returns false here.
 */
public abstract class OptionMenu implements OptionMenuContract.IOptionMenu, OptionMenuContract.IOptionMenuMorePopup, IMenuInflater.OverflowMenu {
    /**
     * Values for mType, which getType returns; nothing in this class assigns mType.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_VIEW = 2;
    public static final int TYPE_MDE = 3;
    public static final int TYPE_NOT_EDITABLE = 4;

    protected Activity mActivity;
    protected OptionMenuPresenter mPresenter;

    protected int mType;

    /**
     * Set to null by release, which is why release and onConfigurationChanged check it before
     * calling hidePopup.
     */
    protected OptionMenuNotesAssist mOptionMenuNotesAssist;
    protected OptionMenuMorePopup mOptionMenuMorePopup;
    protected OptionMenuShare mOptionMenuShare;
    protected OptionMenuExport mOptionMenuExport;
    protected OptionMenuPageSetting mOptionMenuPageSetting;

    /**
     * Null until onCreateOptionsMenu runs, then replaced on every call: the appbar variant when
     * the target is a Menu, the view variant otherwise.
     */
    protected OptionMenuBehavior mOptionMenuBehavior;
    /**
     * Created lazily by updateInAppCollaborationMenu; while null, release skips it and
     * replaceInAppOptionMenu returns false.
     */
    private OptionMenuInApp mOptionMenuInApp;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructed this menu.
     */
    private final Handler mHandler;
    /**
     * The same runnable serves the immediate path (invalidateOptionsMenu) and the posted path
     * (invalidateDelayOptionsMenu), so removeCallbacks on it cancels any pending rebuild.
     */
    private final Runnable mRunnableInvalidateOptionsMenu;
    /**
     * showBottomMenu and hideBottomMenu do nothing while this is null.
     */
    private OptionBottomMenu mOptionBottomMenu;

    public void onWindowFocusChanged() {
    }

    /**
     * Registers this object with the presenter before building the helpers, so the presenter
     * already holds this menu when the helpers receive it or its share sub-presenter.
     */
    public OptionMenu(Activity activity, OptionMenuPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter;
        mPresenter.setOptionMenu(this);

        mOptionMenuNotesAssist = new OptionMenuNotesAssist(mPresenter);
        mOptionMenuMorePopup = new OptionMenuMorePopup(activity, this);

        // share
        mOptionMenuShare = new OptionMenuShare(mPresenter.getOptionMenuSharePresenter());
        mOptionMenuExport = new OptionMenuExport();

        // page setting
        mOptionMenuPageSetting = new OptionMenuPageSetting(activity, presenter);

        mHandler = new Handler();
        mRunnableInvalidateOptionsMenu = new Runnable() {
            @Override
            public void run() {
                // Skips the rebuild when CommonUtil reports the activity as not available, so a
                // late call does not invalidate a menu that is no longer usable.
                if (CommonUtil.isNotAvailableActivity(mActivity)) {
                    return;
                }

                mActivity.invalidateOptionsMenu();
            }
        };
    }

    public int getType() {
        return mType;
    }

    /**
     * Closes every popup, drops the notes assist helper and cancels a posted rebuild so it cannot
     * run after release.
     */
    public void release() {
        mOptionMenuShare.hidePopupMenu();
        mOptionMenuExport.hidePopupMenu();
        mOptionMenuPageSetting.hidePopup();
        mOptionMenuMorePopup.hidePopup();

        if (mOptionMenuNotesAssist != null) {
            mOptionMenuNotesAssist.hidePopup();
            mOptionMenuNotesAssist = null;
        }

        mHandler.removeCallbacks(mRunnableInvalidateOptionsMenu);

        if (mOptionMenuInApp != null) {
            mOptionMenuInApp.release();
        }
    }


    /**
     * Only picks the behavior here; subclasses that override this are expected to keep the call so
     * the update methods have a behavior to use.
     */
    public void onCreateOptionsMenu(@NonNull OptionMenuParam param) {
        LoggerBase.i(getTag(), "onCreateOptionsMenu");

        if (param.getTarget() instanceof Menu) {
            mOptionMenuBehavior = new OptionMenuBehaviorAppbar();
        } else {
            mOptionMenuBehavior = new OptionMenuBehaviorView();
        }
    }


    public void onPrepareOptionsMenu(@NonNull OptionMenuParam param) {
        LoggerBase.i(getTag(), "onPrepareOptionsMenu");
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull OptionMenuParam param, int itemId) {
        return false;
    }

    /**
     * Returns false and sets a holding time of 700 on both the ComposerActivity and Menu tags when
     * UserInputSkipper accepts the event; returns true when the skipper rejects it.
     */
    private boolean isNotValidEvent() {
        if (UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ComposerActivity, UserInputSkipper.Tag.Menu)) {
            UserInputSkipper.setHoldingEventTime(700L, UserInputSkipper.Tag.ComposerActivity);
            UserInputSkipper.setHoldingEventTime(700L, UserInputSkipper.Tag.Menu);
            return false;
        }

        return true;
    }

    /**
     * Home, tablet sort pages, read mode and text-only mode return false at once without touching
     * the skipper or its holding time; any other id goes through the check above. Example: itemId
     * == android.R.id.home gives false with no hold set.
     */
    public boolean isNotValidEvent(int itemId) {
        if (itemId != android.R.id.home && itemId != R.id.action_tablet_sort_pages
                && itemId != R.id.action_read_mode && itemId != R.id.action_text_only_mode) {
            return isNotValidEvent();
        }

        return false;
    }

    /**
     * Closes the same popups as release but keeps the notes assist instance and any pending
     * rebuild.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        mOptionMenuShare.hidePopupMenu();
        mOptionMenuExport.hidePopupMenu();
        mOptionMenuPageSetting.hidePopup();
        mOptionMenuMorePopup.hidePopup();

        if (mOptionMenuNotesAssist != null) {
            mOptionMenuNotesAssist.hidePopup();
        }
    }

    public abstract String getTag();

    /**
     * When the lock menu is unsupported the item is hidden and nothing else changes. Otherwise a
     * locked note gets the "unlock" title with the lock icon, and an unlocked note gets the "lock"
     * title with the unlock icon.
     */
    public void updateLock(OptionMenuParam param) {
        if (!mPresenter.isSupportedLockMenu()) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_lock));
            return;
        }

        int lockString;
        Drawable lockDrawable = null;
        if (mPresenter.isLockNote()) {
            lockString = R.string.action_more_unlock;
            lockDrawable = AppCompatResources.getDrawable(mActivity, R.drawable.comp_appbar_ic_lock);
        } else {
            lockString = R.string.action_more_lock;
            lockDrawable = AppCompatResources.getDrawable(mActivity, R.drawable.comp_appbar_ic_unlock);
        }
        // The child id is set again before each behavior call because the param is one shared
        // object that every update method overwrites.
        mOptionMenuBehavior.setTitle(param.setChildResId(R.id.action_lock), lockString);
        mOptionMenuBehavior.setIcon(param.setChildResId(R.id.action_lock), lockDrawable);
    }

    /**
     * Picks the title and icon from the presenter's favorite state: a favorite note offers "remove
     * from favorite" with the on icon, any other note offers "add" with the off icon.
     */
    public void updateFavoriteMenu(OptionMenuParam param) {
        int favoriteString;
        Drawable favoriteDrawable;
        if (mPresenter.isFavorite()) {
            favoriteString = R.string.composer_remove_from_favorite;
            favoriteDrawable = AppCompatResources.getDrawable(mActivity, R.drawable.comp_appbar_ic_favorite_on);
        } else {
            favoriteString = R.string.composer_add_to_favorite;
            favoriteDrawable = AppCompatResources.getDrawable(mActivity, R.drawable.comp_appbar_ic_favorite_off);
        }
        mOptionMenuBehavior.setTitle(param.setChildResId(R.id.action_add_favorite), favoriteString);
        mOptionMenuBehavior.setIcon(param.setChildResId(R.id.action_add_favorite), favoriteDrawable);
    }

    /**
     * Only ever shows the item (MDE mode with write permission); in any other case it keeps
     * whatever visibility it already had.
     */
    public void updateSaveToDevice(OptionMenuParam param) {
        if (mPresenter.isMde() && mPresenter.hasWritePermission()) {
            mOptionMenuBehavior.showMenu(param.setChildResId(R.id.action_save_to_device));
        }
    }

    public void disableSendToReminder(OptionMenuParam param) {
        if (!mPresenter.isAvailableReminder(mActivity)) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_send_to_reminder));
        }
    }

    public void disablePrint(OptionMenuParam param) {
        if (!ActionPrint.isSupported(mActivity)) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_print));
        }
    }

    public void disableInformation(OptionMenuParam param) {
        if (!ActionInformation.isFeatureEnabled()) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_information));
        }
    }

    public void disablePinToHomeWidget(OptionMenuParam param) {
        if (!mPresenter.isSupportedPinToHome(mActivity)) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_pin_to_home));
        }
    }

    /**
     * Hides the phone sort-pages item whenever the presenter reports single mode.
     */
    public void disableMenuInRollingMode(OptionMenuParam param) {
        if (mPresenter.isSingleMode()) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_sort_pages));
        }
    }

    /**
     * True only when all three hold: the text-only feature is on, the display type is the sub
     * display, and the note was started with text only.
     */
    private boolean canShowTextOnlyModeMenu() {
        if (!FeatureInfo.isTextOnlyEnabledFeature()) {
            return false;
        }

        if (DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(mActivity) != DisplayDeviceTypeCompat.DISPLAY_DEVICE_TYPE_SUB) {
            return false;
        }

        if (!mPresenter.isStartWithTextOnly()) {
            return false;
        }

        return true;
    }

    public void updateTextOnlyMode(OptionMenuParam param) {
        boolean canShow = canShowTextOnlyModeMenu();
        // Records the result on the presenter before the early return, so the presenter learns
        // that the mode is unusable even when the item is hidden.
        mPresenter.setCanUseTextOnlyMode(canShow);
        if (!canShow) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_text_only_mode));
            return;
        }

        Drawable drawable;
        if (mPresenter.isEnableTextOnlyMode()) {
            drawable = AppCompatResources.getDrawable(mActivity, R.drawable.comp_appbar_ic_text_only_mode_on);
        } else {
            drawable = AppCompatResources.getDrawable(mActivity, R.drawable.comp_appbar_ic_text_only_mode_off);
        }
        mOptionMenuBehavior.setIcon(param.setChildResId(R.id.action_text_only_mode), drawable);

        // With the voice assistant on, the description reads "selected" or "not selected" followed
        // by ", " and the reading-mode label, matching the on or off icon.
        if (VoiceAssistantTTS.isVoiceAssistantEnabled(mActivity)) {
            String voiceAssistantSpeechString;
            if (mPresenter.isEnableTextOnlyMode()) {
                voiceAssistantSpeechString = mActivity.getResources().getString(R.string.rich_text_font_color_popup_selected) + ", " +
                        mActivity.getResources().getString(R.string.composer_reading_mode);
            } else {
                voiceAssistantSpeechString = mActivity.getResources().getString(R.string.rich_text_font_color_popup_not_selected) + ", " +
                        mActivity.getResources().getString(R.string.composer_reading_mode);
            }
            mOptionMenuBehavior.setContentDescription(param.setChildResId(R.id.action_text_only_mode), voiceAssistantSpeechString);
        }

        // While text-only mode is on, sort pages, change template and page setting are hidden.
        if (mPresenter.isEnableTextOnlyMode()) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_sort_pages));
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_change_template));
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_page_setting));
        }
    }

    /**
     * In the PDF reader read mode is removed while notes assist and the input-form toggle stay; in
     * any other case read mode stays and notes assist and the input-form toggle are removed.
     */
    public void updateNotesAssistAndReadingModeMenu(OptionMenuParam param) {
        if (mPresenter.isPDFReader()) {
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_read_mode));
        } else {
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_notes_assist));
        }

        if (!mPresenter.isPDFReader()) {
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_turn_on_off_input_form));
        }
    }


    // ------------------------------------------------------------------------------------------ //
    // Pagelist Menu
    // ------------------------------------------------------------------------------------------ //
    public void updatePageListMenu(OptionMenuParam param) {
        // Applies only to tablet layouts; the icon and the spoken description both follow the
        // presenter's isClickedPageList state.
        if (!ResourceUtils.isTabletLayout(mActivity)) {
            return;
        }

        boolean isSelected = mPresenter.isClickedPageList();
        Drawable drawable = AppCompatResources.getDrawable(mActivity,
                isSelected ? R.drawable.comp_appbar_ic_sort_page_selected : R.drawable.comp_appbar_ic_sort_page_unselected);
        mOptionMenuBehavior.setIcon(param.setChildResId(R.id.action_tablet_sort_pages), drawable);

        if (VoiceAssistantTTS.isVoiceAssistantEnabled(mActivity)) {
            String voiceAssistantSpeechString;
            if (isSelected) {
                voiceAssistantSpeechString = mActivity.getResources().getString(R.string.rich_text_font_color_popup_selected);
            } else {
                voiceAssistantSpeechString = mActivity.getResources().getString(R.string.rich_text_font_color_popup_not_selected);
            }
            mOptionMenuBehavior.setContentDescription(param.setChildResId(R.id.action_tablet_sort_pages), voiceAssistantSpeechString);
        }
    }

    /**
     * In in-app collaboration mode both full-screen items are removed; otherwise only the item
     * that does not match the layout is removed, so tablets keep the tablet item.
     */
    public void updateFullScreenMenu(@NonNull OptionMenuParam param) {
        if (mPresenter.isInAppCollaborationMode()) {
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_full_screen_mode));
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_tablet_full_screen_mode));
        } else {
            if (ResourceUtils.isTabletLayout(mActivity)) {
                mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_full_screen_mode));
            } else {
                mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_tablet_full_screen_mode));
            }
        }
    }

    /**
     * Keeps exactly one sort item. Example: a tablet in single mode fails the first test, so the
     * tablet item is removed and action_sort_pages stays.
     */
    public void updateSortPageMenu(OptionMenuParam param) {
        if (ResourceUtils.isTabletLayout(mActivity) && !mPresenter.isSingleMode()) {
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_sort_pages));
        } else {
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_tablet_sort_pages));
        }
    }

    public void updateHashTagMenu(OptionMenuParam param) {
        // The id is set on its own line because hideMenu receives the param itself rather than the
        // result of setChildResId.
        param.setChildResId(R.id.action_add_edit_hash_tag);
        if (!FeatureInfo.isHashTagFeatureEnabled()) {
            mOptionMenuBehavior.hideMenu(param);
        }
    }

    public void updateInAppCollaborationMenu(OptionMenuParam param) {
        // When the presenter asks for removal, the item is removed and no OptionMenuInApp is
        // created or updated.
        if (mPresenter.needToRemoveInAppCollaborationMenu()) {
            LoggerBase.d(getTag(), "updateInAppCollaborationMenu# remove menu");
            mOptionMenuBehavior.removeMenu(param.setChildResId(R.id.action_start_in_app_collaboration));
            return;
        }

        final boolean isLarge = mPresenter.needToShowInAppCollaborationMenu();
        if (mOptionMenuInApp == null) {
            // isLarge is fixed into the helper only when it is first created; later calls pass the
            // current value through updateMenuView instead.
            mOptionMenuInApp = new OptionMenuInApp(mActivity, isLarge);
        }

        mOptionMenuInApp.updateMenuView(param, isLarge, mPresenter.getBackgroundColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sends the same captured param through onOptionsItemSelected, so a
                // subclass handles it like a normal menu selection, and then an analytics event is
                // logged.
                OptionMenu.this.onOptionsItemSelected(param, R.id.action_start_in_app_collaboration);
                NotesSamsungAnalytics.insertLog("673", "6696");
            }
        });
    }

    public void updateOverFlowMenus(List<MenuItem> menuItems) {
    }

    /**
     * Linear scan that returns the index of the first item with menuId, or -1 when none matches or
     * the list is empty.
     */
    private int findMenuItemInOverFlowMenus(List<MenuItem> menuItems, int menuId) {
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            if (menuItems.get(i).getItemId() == menuId) {
                return i;
            }
        }

        return -1;
    }

    public boolean removeOverFlowMenuItem(List<MenuItem> menuItems, int menuId) {
        int identifier = findMenuItemInOverFlowMenus(menuItems, menuId);
        if (identifier >= 0) {
            // identifier is an int, so this is List.remove(int) and removes by position, not by
            // object.
            menuItems.remove(identifier);
            return true;
        }

        return false;
    }

    /**
     * Changes only the first matching item; returns false when the id is absent or that list entry
     * is null.
     */
    public boolean setOverFlowMenuItemEnabled(List<MenuItem> menuItems, int menuId, boolean isEnable) {
        int identifier = findMenuItemInOverFlowMenus(menuItems, menuId);
        if (identifier >= 0) {
            MenuItem menuItem = menuItems.get(identifier);
            if (menuItem != null) {
                menuItem.setEnabled(isEnable);
                return true;
            }
        }

        return false;
    }


    // ------------------------------------------------------------------------------------------ //
    // Coedit menu badge
    // ------------------------------------------------------------------------------------------ //
    private boolean mIsChangedDisableCoeditBadge = false;

    /**
     * Rebuilds the menu only after disableCoeditBadge has set the flag; nothing in this class
     * resets the flag.
     */
    public void updateCoeditBadge() {
        if (mIsChangedDisableCoeditBadge) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Returns true unconditionally, so disableCoeditBadge returns before its preference write and
     * isDisableCoeditBadge depends only on isEnabledToStartCoedit.
     */
    private boolean isDisableCoeditBadgeInPreference() {
        return true;
    }

    /**
     * Runs each time the overflow popup opens; it returns early when coedit cannot start or the
     * preference already marks the badge disabled.
     */
    public void disableCoeditBadge() {
        LoggerBase.i(getTag(), "disableCoeditBadge#");

        if (!mPresenter.isEnabledToStartCoedit()) {
            return;
        }

        if (isDisableCoeditBadgeInPreference()) {
            return;
        }

        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_coedit_option_menu_badge_disable", true);
        mIsChangedDisableCoeditBadge = true;
    }

    /**
     * False whenever coedit cannot start, so updateStartCoeditNote reaches its hide branch first
     * in that case.
     */
    public boolean isDisableCoeditBadge() {
        if (!mPresenter.isEnabledToStartCoedit()) {
            return false;
        }

        return isDisableCoeditBadgeInPreference();
    }

    /**
     * There are three cases: coedit unavailable hides both items; badge not disabled puts badge
     * text on both; badge disabled in MDE hides share-with-collaborators and retitles the other to
     * copying into a new shared notebook.
     */
    public void updateStartCoeditNote(OptionMenuParam param) {
        if (!mPresenter.isEnabledToStartCoedit()) {
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_coedit_share_with_collaborators));
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_coedit_add_to_shared_notebook));

        } else if (!isDisableCoeditBadge()) {
            mOptionMenuBehavior.setBadgeText(param.setChildResId(R.id.action_coedit_share_with_collaborators));
            mOptionMenuBehavior.setBadgeText(param.setChildResId(R.id.action_coedit_add_to_shared_notebook));

        } else {
            if (mPresenter.isMde()) {
                mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_coedit_share_with_collaborators));
                mOptionMenuBehavior.setTitle(param.setChildResId(R.id.action_coedit_add_to_shared_notebook), R.string.coedit_copy_to_new_shared_notebook);
            }
        }
    }


    // ------------------------------------------------------------------------------------------ //
    // Overflow menu control
    // ------------------------------------------------------------------------------------------ //
    @Override
    public void showOverflowMenu(List<MenuItem> menuItems) {
        // Subclasses can prune or disable items in updateOverFlowMenus before the popup shows the
        // list; the badge is then disabled because the overflow has been opened.
        updateOverFlowMenus(menuItems);
        mOptionMenuMorePopup.showPopup(menuItems);
        disableCoeditBadge();
    }

    @Override
    public void hideOverflowMenu() {
        mOptionMenuShare.hidePopupMenu();
        mOptionMenuExport.hidePopupMenu();
        mOptionMenuPageSetting.hidePopup();
        mOptionMenuMorePopup.hidePopup();
        mOptionMenuNotesAssist.hidePopup();
    }

    public void invalidateDelayOptionsMenu() {
        // Removes a pending post before posting, so several calls before the looper runs collapse
        // into one rebuild.
        mHandler.removeCallbacks(mRunnableInvalidateOptionsMenu);
        mHandler.post(mRunnableInvalidateOptionsMenu);
    }

    @Override
    public void invalidateOptionsMenu() {
        // Runs on the caller's thread right away, with the same activity check as the posted path.
        mRunnableInvalidateOptionsMenu.run();
    }

    @Override
    public void attachBottomMenu() {
        FeatureInfo.isAiFeatureEnabled();
    }

    @Override
    public void showBottomMenu() {
        if (mOptionBottomMenu == null) {
            return;
        }
        mOptionBottomMenu.show();
    }

    @Override
    public void hideBottomMenu() {
        if (mOptionBottomMenu == null) {
            return;
        }
        mOptionBottomMenu.hide(true);
    }

    @Override
    public boolean replaceInAppOptionMenu(boolean progress) {
        // Returns false when updateInAppCollaborationMenu never created the helper; otherwise the
        // helper's own result for the progress swap is returned.
        if (mOptionMenuInApp == null) {
            return false;
        }
        return mOptionMenuInApp.replaceMenuToProgress(progress);
    }
}
