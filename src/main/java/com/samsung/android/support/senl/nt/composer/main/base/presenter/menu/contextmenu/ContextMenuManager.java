/*
 * Builds the composer's context menu and dispatches its actions to a set of ContextMenuItem
 * objects, each registered under a menu item id. init creates the id-to-item map, adding some
 * entries only for certain platform versions or when recognition is supported, and onAttachView
 * and onDetachView hand the current activity to every registered item. createContextMenu walks
 * that map in registration order to fill the menu and routes clicks to executeMenuItem. It then
 * removes the close entry if nothing else is enabled and strips editing entries in delete only
 * mode. executeMenuItem, onPerformContextMenuAction and the activity and permission result
 * callbacks all find their item by id in the same map, so init must run before any of them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.AiMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ContextMenuManager implements ContextMenuContract {
    private static final String TAG = Logger.createTag("ContextMenuManager");

    private ComposerViewPresenter mPresenter;
    private QuickSaveTimerController mQuickSaveTimerController;
    private TaskController mTaskController;
    /**
     * Keyed by menu item id. Because it is a LinkedHashMap, the order of the puts in init decides
     * the order in which addContextMenu offers items to the menu. Putting an id a second time
     * replaces the item but keeps its first position. The map stays null until init runs.
     */
    LinkedHashMap<Integer, ContextMenuItem> mContextMenuItemMap;
    /**
     * Set by onAttachView and cleared by onDetachView. While it is null, addCloseMenu adds nothing
     * and initRecognitionRelatedMenu registers nothing.
     */
    private Activity mActivity;
    private HwToolbarPresenter mHwToolbarPresenter;
    /**
     * Optional, and set only through setMenuManagerContract. While it is null, createContextMenu
     * never takes its AI drawing early return.
     */
    private MenuPresenterContract.IMenuManager mMenuManagerContract;

    /**
     * Used by the anonymous click listener in createContextMenu, which logs under the same tag as
     * the rest of the class.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * The close entry is added only when an activity is attached, isDexMode reports false, and
     * initCloseContextMenuId has resolved a positive id.
     */
    private void addCloseMenu(Menu contextMenu) {
        if (mActivity == null) {
            return;
        }

        if (!DesktopModeCompat.getInstance().isDexMode(mActivity)) {
            // Both 0 and -1 mean that no close id was resolved: 0 is set on API 23 or lower or
            // returned when getIdentifier finds nothing, and -1 remains if resolution failed. In
            // either case no close item is added.
            if (ContextMenuConstants.CONTEXT_MENU_ID_CLOSE > 0) {
                contextMenu.add(Menu.NONE, ContextMenuConstants.CONTEXT_MENU_ID_CLOSE,
                        Menu.NONE, mActivity.getResources().getString(R.string.composer_string_close));
            }
        }
    }

    /**
     * Checks the selection for a lock once, before the loop. Items marked lock related are skipped
     * whenever any selected object is locked, even on a reinflate. Otherwise a reinflate adds
     * every item without consulting canShow, while a normal build adds only the items whose
     * canShow returns true.
     */
    private void addContextMenu(Menu menu, boolean reInflate) {
        boolean hasObjectLock = hasObjectLock();
        for (ContextMenuItem contextMenuItem : mContextMenuItemMap.values()) {
            if (hasObjectLock && contextMenuItem.isLockRelated()) {
                continue;
            }

            if (reInflate || contextMenuItem.canShow()) {
                contextMenuItem.addMenu(menu);
            }
        }
    }

    /**
     * Returns null for an id with no registered item.
     */
    @Nullable
    private ContextMenuItem getContextMenuItem(int id) {
        return mContextMenuItemMap.get(id);
    }

    /**
     * Returns true as soon as one selected object reports a lock. A null or empty selection is
     * logged and counts as unlocked. Example: with three selected objects where the second is
     * locked, the loop checks two objects and returns true.
     */
    private boolean hasObjectLock() {
        List<SpenObjectBase> objectList = mPresenter.getObjectManager().getSelectedObjectList();
        if (objectList == null || objectList.isEmpty()) {
            LoggerBase.i(TAG, "hasObjectLock# getSelectedObjectList is empty");
            return false;
        }

        for (SpenObjectBase object : objectList) {
            if (object.getLockState()) {
                return true;
            }
        }

        return false;
    }

    // No annotation menu items are registered.
    private void initAnnotationMenu(ComposerViewPresenter presenter) {
    }

    /**
     * Resolves the close id only while the static field still holds -1, so later calls return
     * immediately. Because the field is static, every instance shares the result. On API 23 (M) or
     * lower the id becomes 0; above that it is the framework's floatingToolbarClose id, which is 0
     * if that id does not exist. An exception is logged and leaves the field unchanged.
     */
    private void initCloseContextMenuId() {
        try {
            if (ContextMenuConstants.CONTEXT_MENU_ID_CLOSE != -1) {
                return;
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                ContextMenuConstants.CONTEXT_MENU_ID_CLOSE = 0;
            } else {
                ContextMenuConstants.CONTEXT_MENU_ID_CLOSE = Resources.getSystem()
                        .getIdentifier("floatingToolbarClose", "id", "android");
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "Resources floatingToolbarClose  ", e);
        }
    }

    /**
     * Registers the two page-width sizing items, one after the other.
     */
    private void initFitToPageWidthMenu(ComposerViewPresenter presenter) {
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_FIT_TO_PAGE_WIDTH.getId(), new ContextMenuFitToPageWidth(presenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_RESIZE_TO_DEFAULT.getId(), new ContextMenuResizeToDefault(presenter));
    }

    /**
     * The value handed to setContextMenu after an item runs. It is true only for the select all
     * id; every other id gives false, including the close id and the raw id 100.
     */
    private boolean isShowContextMenu(int contextId) {
        return contextId == ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SELECT_ALL.getId();
    }

    /**
     * Does nothing unless delete only mode is on. It runs after the items have been added and
     * their listeners attached, and removes each item that adds, edits, restyles, recognises,
     * anchors or annotates content. Items not listed here, such as cut, copy, delete and select
     * all, stay in the menu. Removing an id that was never added leaves the menu unchanged.
     */
    private void updateDeleteOnlyState(Menu contextMenu) {
        if (!mPresenter.getComposerModel().getModeManager().isDeleteOnlyMode()) {
            return;
        }

        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE_AS_PLAIN_TEXT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CLIPBOARD.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_ADD_TEXT_BOX.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_BRING_TO_FRONT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_SEND_TO_BACK.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_CHANGE_STYLE.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_RENAME.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CROP.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_LASSO_CROP.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_DRAWING.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PHOTO_EDITOR.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_WEB_CLIP.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SCAN_TEXT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_HBD_TRANSLATE.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_LOCK.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_FORMULA.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_FORMULA_CALCULATION.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_ANCHOR_TO_TEXT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_REMOVE_ANCHOR_TO_TEXT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_TEXT_WRAP.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CONVERT_TO_TEXT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_TEXT_RECOGNITION.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_ALIGNMENT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_FIT_TO_PAGE_WIDTH.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_RESIZE_TO_DEFAULT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_HIGHLIGHT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_UNDERLINE.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_STRIKEOUT.getId());
        contextMenu.removeItem(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_REMOVE_ANNOTATION.getId());
    }

    /**
     * Returns true if any item is enabled, the close entry included, so a menu that holds only an
     * enabled close item still counts. An empty menu returns false.
     */
    @Override // from ContextMenuContract
    public boolean canShowContextMenu(Menu contextMenu) {
        // close menu is always added
        int menuSize = contextMenu.size();
        for (int i = 0; i < menuSize; i++) {
            if (contextMenu.getItem(i).isEnabled()) {
                return true;
            }
        }

        return false;
    }

    // The close menu is always added
    // So, it is checked whether menus are added for other than a close menu and not shown them
    public void checkIfShowContextMenu(Menu contextMenu) {
        // Looks for any enabled item other than close. If none is found, the close item is removed
        // as well. Example: a menu holding close and a disabled copy loses close and ends up with
        // no items.
        boolean valid = false;
        int menuSize = contextMenu.size();
        for (int i = 0; i < menuSize; i++) {
            MenuItem item = contextMenu.getItem(i);
            if (item.isEnabled() && item.getItemId() != ContextMenuConstants.CONTEXT_MENU_ID_CLOSE) {
                valid = true;
                break;
            }
        }

        if (!valid) {
            contextMenu.removeItem(ContextMenuConstants.CONTEXT_MENU_ID_CLOSE);
        }
    }

    /**
     * Always returns true. While AI drawing is active it returns before marking the menu dirty and
     * adds nothing. The steps run in a set order: the close entry first when reinflating, then the
     * registered items, then click listeners, then the close check, the quick save timer reset and
     * finally the delete only pruning.
     */
    @Override // from ContextMenuContract
    public boolean createContextMenu(Menu contextMenu, boolean reInflate) {
        LoggerBase.i(TAG, "createContextMenu#");
        if (mMenuManagerContract != null && mMenuManagerContract.isAiDrawingActivated()) {
            return true;
        }

        mPresenter.getComposerModel().setMenuDirty("ContextMenu");

        // The close entry is added only on a reinflate, ahead of the registered items.
        if (reInflate) {
            addCloseMenu(contextMenu);
        }

        addContextMenu(contextMenu, reInflate);

        // Listeners are attached only on a normal build and only to enabled items. Each one calls
        // executeMenuItem with skip set to false.
        if (!reInflate) {
            int menuSize = contextMenu.size();
            for (int i = 0; i < menuSize; i++) {
                MenuItem item = contextMenu.getItem(i);
                if (!item.isEnabled()) {
                    continue;
                }

                // Returning true marks the click as consumed, so the framework does not pass it on
                // to other handlers.
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        LoggerBase.d(getTag(), "onMenuItemClick# " + item.toString());
                        executeMenuItem(item, false);
                        return true;
                    }
                });
            }
        }

        // This must run after all items are added, so that it sees their final enabled states.
        checkIfShowContextMenu(contextMenu);

        // reset the quick save timer
        if (mQuickSaveTimerController != null) {
            mQuickSaveTimerController.reset("createContextMenu");
        }

        // Runs last, so the delete only pruning applies to whatever the earlier steps added.
        updateDeleteOnlyState(contextMenu);
        return true;
    }

    /**
     * Does nothing while the presenter reports a locked screen. The close id runs no item but
     * still reaches setContextMenu with false. Any other id is looked up and checked with canShow
     * again, because conditions may have changed since the menu was built; if the check fails, the
     * method returns without calling setContextMenu.
     */
    @Override // from ContextMenuContract
    public void executeMenuItem(MenuItem item, boolean skip) {
        LoggerBase.i(TAG, "SpenContextMenuListener$executeMenuItem# " + item.getItemId());
        if (mPresenter.isLockedScreen()) {
            LoggerBase.i(TAG, "SpenContextMenuListener$executeMenuItem# Progress is running. So it is returned.");
            return;
        }

        int itemId = item.getItemId();
        if (itemId != ContextMenuConstants.CONTEXT_MENU_ID_CLOSE) {
            // item id 100 is handled by the smart selection menu
            if (itemId == 100) {
                itemId = android.R.id.textAssist;
            }

            ContextMenuItem contextMenuItem = getContextMenuItem(itemId);
            if (!contextMenuItem.canShow()) {
                LoggerBase.e(TAG, "SpenContextMenuListener$executeMenuItem# The canShow conditions were changed. So it is returned.");
                return;
            }

            // Only the clipboard item receives the skip flag, and it is set before executeMenu
            // runs.
            if (itemId == ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CLIPBOARD.getId()) {
                ((ContextMenuClipboard) contextMenuItem).setClearSkip(skip);
            }

            contextMenuItem.executeMenu(item);
        }

        // Uses the item's own id rather than the remapped one, so a click on id 100 passes false
        // here.
        mPresenter.setContextMenu(isShowContextMenu(item.getItemId()));
    }

    /**
     * Public lookup by menu id. It returns null for an id that was never registered.
     */
    public ContextMenuItem getContextMenu(int menuId) {
        return mContextMenuItemMap.get(menuId);
    }

    /**
     * Must be called before every other method. It builds a new map, which drops any items from an
     * earlier call, and registers the items in their display order. The activity is not set here,
     * so if none is attached yet, initRecognitionRelatedMenu registers nothing and onAttachView
     * adds the recognition group later.
     */
    public void init(ComposerViewPresenter presenter,
                     ControllerManager controllerManager,
                     HwToolbarPresenter hwToolbarPresenter,
                     DialogPresenterManager rootDialogManager,
                     QuickSaveTimerController quickSaveTimerController,
                     VoiceRecordMenuPresenter voiceRecordMenuPresenter,
                     AiMenuManager aiMenuManager) {

        mPresenter = presenter;
        mQuickSaveTimerController = quickSaveTimerController;
        mHwToolbarPresenter = hwToolbarPresenter;
        mTaskController = controllerManager.getTaskController();
        int platformVersion = DeviceInfo.getSemPlatformVersionInt(0);

        mContextMenuItemMap = new LinkedHashMap<>();
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CUT.getId(), new ContextMenuCut(presenter, mTaskController));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_COPY.getId(), new ContextMenuCopy(presenter, mTaskController));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE.getId(), new ContextMenuPaste(presenter, controllerManager));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE_AS_PLAIN_TEXT.getId(), new ContextMenuPasteAsPlainText(presenter, controllerManager));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_DELETE.getId(),
                new ContextMenuDelete(presenter, mTaskController));
        // Traced through the three version checks: with 140000, dictionary, scan text and HBD
        // translate are registered but core translate is not; with 150100 or higher, only core
        // translate is registered; with 130100 or lower, only dictionary is registered.
        if (platformVersion < 150100) {
            mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_DICTIONARY.getId(),
                    new ContextMenuDictionary(presenter));
        }
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CLIPBOARD.getId(),
                new ContextMenuClipboard(presenter, controllerManager));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_ADD_TEXT_BOX.getId(), new ContextMenuAddTextBox(presenter));

        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SELECT_ALL.getId(), new ContextMenuSelectAll(presenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SHARE.getId(), new ContextMenuShare(presenter, mTaskController));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_BRING_TO_FRONT.getId(),
                new ContextMenuBringToFront(presenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_SEND_TO_BACK.getId(),
                new ContextMenuSendToBack(presenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SAVE_TO_GALLERY.getId(),
                new ContextMenuSaveToGallery(presenter, controllerManager));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_CHANGE_STYLE.getId(),
                new ContextMenuChangeStyle(presenter, hwToolbarPresenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_RENAME.getId(),
                new ContextMenuRename(presenter, rootDialogManager));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CROP.getId(), new ContextMenuCrop(presenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_LASSO_CROP.getId(), new ContextMenuLassoCrop(presenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_DRAWING.getId(), new ContextMenuDrawing(presenter, controllerManager));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PLAY.getId(),
                new ContextMenuPlay(presenter, rootDialogManager,
                        controllerManager.getVoiceRecordingController(), voiceRecordMenuPresenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PHOTO_EDITOR.getId(), new ContextMenuPhotoEditor(presenter, controllerManager));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_WEB_CLIP.getId(), new ContextMenuWebClip(presenter, mTaskController));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_LOCK.getId(), new ContextMenuObjectLock(presenter));
        if (platformVersion < 150100 && platformVersion > 130100) {
            mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SCAN_TEXT.getId(), new ContextMenuScanText(presenter));
            mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_HBD_TRANSLATE.getId(), new ContextMenuHBDTranslate(presenter));
        }
        if (platformVersion >= 150100) {
            mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CORE_TRANSLATE.getId(), new ContextMenuCoreTranslate(presenter, controllerManager));
        }
        // Called after mTaskController is assigned, because the anchor items are built with it.
        initBodyTextMenu(presenter);
        initFitToPageWidthMenu(presenter);
        initAnnotationMenu(presenter);
        initFormulaMenu(presenter, hwToolbarPresenter);
        initRecognitionRelatedMenu(presenter, hwToolbarPresenter);
        // The textAssist key here must match the id that executeMenuItem maps 100 to.
        mContextMenuItemMap.put(android.R.id.textAssist,
                new ContextMenuSmartSelection(presenter));
        // Registered under the key 200, which onActivityResult reads back when handling
        // ProcessText results, so the two keys must stay equal.
        mContextMenuItemMap.put(200,
                new ContextMenuSupportedActivities(presenter, controllerManager));

        // Runs last and does nothing once the close id is already resolved.
        initCloseContextMenuId();
    }

    /**
     * Uses mTaskController, so it relies on init having assigned that field first.
     */
    public void initBodyTextMenu(ComposerViewPresenter presenter) {
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_ANCHOR_TO_TEXT.getId(),
                new ContextMenuAnchorToText(presenter, mTaskController));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_REMOVE_ANCHOR_TO_TEXT.getId(),
                new ContextMenuRemoveAnchorToText(presenter, mTaskController));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_TEXT_WRAP.getId(),
                new ContextMenuTextWrap(presenter));
    }

    public void initFormulaMenu(ComposerViewPresenter presenter, HwToolbarPresenter hwToolbarPresenter) {
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_FORMULA.getId(), new ContextMenuFormula(presenter));
        mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_FORMULA_CALCULATION.getId(), new ContextMenuFormulaCalculation(presenter, hwToolbarPresenter));
    }

    /**
     * Called from init and again from onAttachView. It registers its three items only when an
     * activity is attached and recognition is supported on it.
     */
    public void initRecognitionRelatedMenu(ComposerViewPresenter presenter, HwToolbarPresenter hwToolbarPresenter) {
        if (mActivity != null && RecognitionUtil.isSupported(mActivity)) {
            mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CONVERT_TO_TEXT.getId(), new ContextMenuConvertToText(presenter, hwToolbarPresenter));
            mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_TEXT_RECOGNITION.getId(), new ContextMenuTextRecognition(presenter, hwToolbarPresenter));
            mContextMenuItemMap.put(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_ALIGNMENT.getId(), new ContextMenuAlignment(presenter, hwToolbarPresenter));
        }
    }

    /**
     * For each of the three handled request codes, it passes the result to the item stored under
     * the matching id and returns true. Any other code returns false, so the caller can keep
     * dispatching the result elsewhere.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ComposerRequestCode.ImageEditor.getId()) {
            ContextMenuItem item = mContextMenuItemMap.get(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PHOTO_EDITOR.getId());
            ((ContextMenuPhotoEditor) item).onActivityResult(resultCode, data);
            return true;
        } else if (requestCode == ComposerRequestCode.ProcessText.getId()) {
            ContextMenuItem item = mContextMenuItemMap.get(200);
            ((ContextMenuSupportedActivities) item).onActivityResult(resultCode, data);
            return true;
        } else if (requestCode == ComposerRequestCode.CoreTranslator.getId()) {
            ContextMenuItem item = mContextMenuItemMap.get(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CORE_TRANSLATE.getId());
            ((ContextMenuCoreTranslate) item).onActivityResult(resultCode, data);
            return true;
        }

        return false;
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
        // The recognition check needs a context, so it is repeated once an activity is attached.
        if (!mContextMenuItemMap.containsKey(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CONVERT_TO_TEXT.getId())) {
            initRecognitionRelatedMenu(mPresenter, mHwToolbarPresenter);
        }
        // This runs after the possible registration above, so newly added recognition items also
        // receive the activity.
        for (ContextMenuItem item : mContextMenuItemMap.values()) {
            item.onAttachView(activity);
        }
    }

    /**
     * Clears the activity first and then notifies every item, so any later addCloseMenu or
     * recognition registration sees no activity.
     */
    public void onDetachView() {
        mActivity = null;
        for (ContextMenuItem item : mContextMenuItemMap.values()) {
            item.onDetachView();
        }
    }

    /**
     * Maps the framework's cut, copy and paste ids to this menu's ids. Any other id falls back to
     * the close id and returns true only if an item is registered under it and canShow passes.
     * Unlike executeMenuItem, this path neither checks for a locked screen nor calls
     * setContextMenu.
     */
    @Override // from ContextMenuContract
    public boolean onPerformContextMenuAction(int id) {
        int contextMenuId = ContextMenuConstants.CONTEXT_MENU_ID_CLOSE;
        switch (id) {
            case android.R.id.cut:
                contextMenuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CUT.getId();
                break;
            case android.R.id.copy:
                contextMenuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_COPY.getId();
                break;
            case android.R.id.paste:
                contextMenuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE.getId();
                break;
        }

        LoggerBase.i(TAG, "onPerformContextMenuAction# " + contextMenuId);
        ContextMenuItem item = getContextMenu(contextMenuId);
        if (item != null && item.canShow()) {
            item.executeMenu();
            return true;
        }

        return false;
    }

    /**
     * Handles only the three listed request codes. On a grant it calls executePendingTask on the
     * task controller; on a denial it only logs. It returns true for those codes either way and
     * false for any other code.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 110
                || requestCode == 107
                || requestCode == 126) {
            if (PermissionHelper.verifyRequestResult(mActivity, grantResults, permissions)) {
                mTaskController.executePendingTask();
            } else {
                LoggerBase.i(TAG, "onRequestPermissionsResult# permission is not granted.");
            }
            return true;
        }
        return false;
    }

    /**
     * May be called at any time. A null value turns off the AI drawing check in createContextMenu.
     */
    public void setMenuManagerContract(MenuPresenterContract.IMenuManager menuManagerContract) {
        mMenuManagerContract = menuManagerContract;
    }
}
