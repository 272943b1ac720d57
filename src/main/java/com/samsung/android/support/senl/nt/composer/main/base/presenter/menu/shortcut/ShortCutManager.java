/*
 * Routes hardware key presses to shortcut actions kept in three maps, each keyed by the long that
 * AbsShortCutAction.convertKey derives from a KeyEvent. The first map serves keys reaching the
 * composer view through onKey, the second serves BLE keys forwarded from the activity, and the
 * third serves keys no view consumed. init must run before key handling, because it fills the maps
 * and sets the controllers that the lock checks and doAction read. Every key path ends in
 * doAction, which looks up the action, drops edit-only actions outside edit mode and skips
 * everything while a floating view is shown. Touch events update shared state (the latest touch
 * action and the last stylus-button time), and onBLEShortcutFromActivity uses it to ignore BLE
 * keys that arrive during or just after a pen touch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerImplContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuConstants;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuCopy;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuCut;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuDelete;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuPaste;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuSelectAll;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.keyshortcut.KeyboardShortcutManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.keyshortcut.NotEditKeyboardShortcutManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.HashMap;

public class ShortCutManager implements ListenerImplContract.IShortCutManager {
    private static final String TAG = Logger.createTag("ShortCutManager");

    /**
     * Keys of the four context menu shortcuts, saved during init so copy, cut, paste and selectAll
     * can find their actions without a KeyEvent.
     */
    private long mKeyCopy;
    private long mKeyCut;
    private long mKeyPaste;
    private long mKeySelectAll;

    /**
     * Event time of the last stylus-button touch with one of the actions onTouch records. It
     * starts at 0, so the first BLE key passes the time check once its event time exceeds 400.
     */
    private long mLastTouchWithBtnTime = 0;
    /**
     * Action of the most recent touch of any kind. It starts as ACTION_CANCEL, so no touch counts
     * as in progress before the first event arrives.
     */
    private int mCurrentTouchAction = MotionEvent.ACTION_CANCEL;
    /**
     * Window in milliseconds, compared against the gap between event times, during which a BLE key
     * after a stylus-button touch is ignored.
     */
    private static final int SKIP_BLE_CLICK_EVENT_TIME = 400;

    // key : converted key code, value : shortCut
    protected HashMap<Long, AbsShortCutAction> mShortCutMap;
    /**
     * Actions for keys forwarded through onBLEShortcutFromActivity, built in initBLEShortcut with
     * their own action instances, apart from those in mShortCutMap.
     */
    protected HashMap<Long, AbsShortCutAction> mBLEShortCutMap;
    /**
     * Only the find action is put here, and the same instance is also in mShortCutMap.
     */
    protected HashMap<Long, AbsShortCutAction> mGlobalShortCutMap;

    protected ProgressController mProgressController;
    private ScrollController mScrollController;
    protected ModeManager mModeManager;
    private WritingToolManager mWritingToolManager;
    private ActionManager mActionManager;

    /**
     * Static nested listener that reaches the manager only through its field, so after release
     * every unhandled key returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static class OnUnhandledKeyEventListenerImpl implements View.OnUnhandledKeyEventListener {
        ShortCutManager mShortCutManager;

        @Override
        public boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
            return mShortCutManager != null && mShortCutManager.onUnhandledKeyEvent(keyEvent);
        }

        public void setShortCutManager(ShortCutManager shortCutManager) {
            mShortCutManager = shortCutManager;
        }

        public void release() {
            mShortCutManager = null;
        }
    }

    private OnUnhandledKeyEventListenerImpl mOnUnhandledKeyEventListener;

    /**
     * Builds all three maps from the given presenters and controllers. Putting a second action
     * under a key already in a map replaces the first, as HashMap.put does. Whether the read-only,
     * edit-mode and page list shortcuts exist is decided once here, from the model's PDF reader
     * and single mode flags.
     */
    @SuppressLint("UseSparseArrays")
    public void init(ContextMenuManager contextMenuManager, ControllerManager controllerManager,
                     ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter,
                     RtToolbarPresenter rtToolbarPresenter, CompListPresenter compListPresenter,
                     OptionMenuPresenter optionMenuPresenter, ActionManager actionManager) {
        mScrollController = composerViewPresenter.getComposerControllerManager().getScrollController();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mWritingToolManager = composerViewPresenter.getWritingToolManager();
        mProgressController = controllerManager.getProgressController();
        mActionManager = actionManager;

        // Runs only after the mode manager, scroll controller and action manager fields above are
        // set, because the BLE actions take those fields when constructed; calling it earlier
        // would hand them null.
        initBLEShortcut(composerViewPresenter, hwToolbarPresenter);

        mShortCutMap = new HashMap<>();
        mGlobalShortCutMap = new HashMap<>();

        // Context menu action
        ShortCutCopy sc = new ShortCutCopy((ContextMenuCopy) contextMenuManager.getContextMenu(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_COPY.getId()));
        mKeyCopy = sc.getKey();
        mShortCutMap.put(sc.getKey(), sc);

        ShortCutCut sc2 = new ShortCutCut((ContextMenuCut) contextMenuManager.getContextMenu(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_CUT.getId()));
        mKeyCut = sc2.getKey();
        mShortCutMap.put(sc2.getKey(), sc2);

        ShortCutPaste sc3 = new ShortCutPaste((ContextMenuPaste) contextMenuManager.getContextMenu(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PASTE.getId()));
        mKeyPaste = sc3.getKey();
        mShortCutMap.put(sc3.getKey(), sc3);

        ShortCutSelectAll sc4 = new ShortCutSelectAll((ContextMenuSelectAll) contextMenuManager.getContextMenu(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SELECT_ALL.getId()));
        mKeySelectAll = sc4.getKey();
        mShortCutMap.put(sc4.getKey(), sc4);

        putAction(mShortCutMap, new ShortCutClipboard(controllerManager.getClipboardController()));
        putAction(mShortCutMap, new ShortCutDelete((ContextMenuDelete) contextMenuManager.getContextMenu(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_DELETE.getId())));
        putAction(mShortCutMap, new ShortCutDeleteSecond(composerViewPresenter.getTextManager(),
                (ContextMenuDelete) contextMenuManager.getContextMenu(ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_DELETE.getId())));
        putAction(mShortCutMap, new ShortCutSave(composerViewPresenter.getComposerModel()));

        // Find goes into both the view map and the global map, so it also fires from
        // onUnhandledKeyEvent when no view handled the key.
        putAction(mShortCutMap, mGlobalShortCutMap, new ShortCutFind(composerViewPresenter, compListPresenter));

        // Face
        putAction(mShortCutMap, new ShortCutSetBold(mModeManager, composerViewPresenter.getTextManager()));
        putAction(mShortCutMap, new ShortCutSetItalic(mModeManager, composerViewPresenter.getTextManager()));
        putAction(mShortCutMap, new ShortCutSetStrikethrough(mModeManager, composerViewPresenter.getTextManager()));
        putAction(mShortCutMap, new ShortCutSetUnderline(mModeManager, composerViewPresenter.getTextManager()));

        // Undo/redo action
        putAction(mShortCutMap, new ShortCutUndo(composerViewPresenter, hwToolbarPresenter));
        putAction(mShortCutMap, new ShortCutRedo(composerViewPresenter, hwToolbarPresenter));

        // Add shortcut to switch to formatting toolbar
        putAction(mShortCutMap, new ShortCutToolbarSetting(mModeManager, rtToolbarPresenter, hwToolbarPresenter));

        // Add shortcuts to set text size
        putAction(mShortCutMap, new ShortCutSetFontSize(mModeManager, rtToolbarPresenter, true));
        putAction(mShortCutMap, new ShortCutSetFontSize(mModeManager, rtToolbarPresenter, false));

        // Add shortcuts to set text alignment
        putAction(mShortCutMap, new ShortCutSetAlign(mModeManager, rtToolbarPresenter, 0));
        putAction(mShortCutMap, new ShortCutSetAlign(mModeManager, rtToolbarPresenter, 2));
        putAction(mShortCutMap, new ShortCutSetAlign(mModeManager, rtToolbarPresenter, 1));

        // Add shortcuts to toggle task spans
        putAction(mShortCutMap, new ShortCutToggleTaskSpan(mModeManager, rtToolbarPresenter, 8));
        putAction(mShortCutMap, new ShortCutToggleTaskSpan(mModeManager, rtToolbarPresenter, 4));
        putAction(mShortCutMap, new ShortCutToggleTaskSpan(mModeManager, rtToolbarPresenter, 2));

        // Add shortcuts to increase and decrease indent
        putAction(mShortCutMap, new ShortCutSetIndent(mActionManager, true));
        putAction(mShortCutMap, new ShortCutSetIndent(mActionManager, false));

        // Add shortcut to scroll
        putAction(mShortCutMap, new ShortCutPageScroll(mModeManager, mScrollController, true));
        putAction(mShortCutMap, new ShortCutPageScroll(mModeManager, mScrollController, false));

        // Add shortcut to zoom
        putAction(mShortCutMap, new ShortCutPageZoom(mActionManager, true));
        putAction(mShortCutMap, new ShortCutPageZoom(mActionManager, false));
        putAction(mShortCutMap, new ShortCutMoveScroll(mModeManager, mActionManager, true, true));
        putAction(mShortCutMap, new ShortCutMoveScroll(mModeManager, mActionManager, true, false));

        // Add TextBox
        putAction(mShortCutMap, new ShortCutAddTextBox(mModeManager, optionMenuPresenter));

        if (!composerViewPresenter.getComposerModel().isPDFReader()) {
            // View mode and edit mode shortcuts are not included in the pdf reader
            putAction(mShortCutMap, new ShortCutReadOnly(mActionManager));
            putAction(mShortCutMap, new ShortCutEditMode(mActionManager));
        }

        putAction(mShortCutMap, new ShortCutFullScreen(mActionManager));
        // page list shortcut only when not in single mode
        if (!composerViewPresenter.getComposerModel().isSingleMode()) {
            putAction(mShortCutMap, new ShortCutPageList(mActionManager));
        }
        putAction(mShortCutMap, new ShortCutPrint(composerViewPresenter, mActionManager));

        // Seek audio
        putAction(mShortCutMap, new ShortCutSeekAudio(mActionManager, true));
        putAction(mShortCutMap, new ShortCutSeekAudio(mActionManager, false));

        putAction(mShortCutMap, new ShortCutVoicePanel(mActionManager));
        putAction(mShortCutMap, new ShortCutAudioPlay(mActionManager));

        putAction(mShortCutMap, new ShortCutZoomLock(mActionManager));

        putAction(mShortCutMap, new ShortCutNewPage(mActionManager));

        putAction(mShortCutMap, new KeyboardShortcutInfo(composerViewPresenter, true));
        putAction(mShortCutMap, new KeyboardShortcutInfo(composerViewPresenter, false));
    }

    /**
     * Fills the BLE map with remote pen, eraser, undo and redo actions plus page scroll, zoom and
     * fit-to-screen. The scroll and zoom entries are new instances of the same classes registered
     * for keyboard keys.
     */
    private void initBLEShortcut(ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        mBLEShortCutMap = new HashMap<>();

        putAction(mBLEShortCutMap, new ShortCutRemoteFavoritePen(hwToolbarPresenter, true));
        putAction(mBLEShortCutMap, new ShortCutRemoteFavoritePen(hwToolbarPresenter, false));
        putAction(mBLEShortCutMap, new ShortCutRemoteEraser(hwToolbarPresenter));
        putAction(mBLEShortCutMap, new ShortCutRemoteUndo(composerViewPresenter, hwToolbarPresenter));
        putAction(mBLEShortCutMap, new ShortCutRemoteRedo(composerViewPresenter, hwToolbarPresenter));

        putAction(mBLEShortCutMap, new ShortCutPageScroll(mModeManager, mScrollController, true));
        putAction(mBLEShortCutMap, new ShortCutPageScroll(mModeManager, mScrollController, false));
        putAction(mBLEShortCutMap, new ShortCutPageZoom(mActionManager, true));
        putAction(mBLEShortCutMap, new ShortCutPageZoom(mActionManager, false));

        ShortCutPageFitToScreen shortCutPageFitToScreen = new ShortCutPageFitToScreen();
        putAction(mBLEShortCutMap, shortCutPageFitToScreen);
    }

    /**
     * Returns one lazily created listener that is reused on every call, so the caller can add and
     * remove the same object. isClear true detaches this manager from it and false attaches it.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public View.OnUnhandledKeyEventListener getOnUnhandledKeyEventListener(boolean isClear) {
        if (mOnUnhandledKeyEventListener == null) {
            mOnUnhandledKeyEventListener = new OnUnhandledKeyEventListenerImpl();
        }

        if (isClear) {
            mOnUnhandledKeyEventListener.release();
        } else {
            mOnUnhandledKeyEventListener.setShortCutManager(this);
        }
        return mOnUnhandledKeyEventListener;
    }

    /**
     * Handles key-down events only, and only after init has created the global map. init sets
     * mProgressController before that map, so the lock check never runs ahead of it.
     */
    public boolean onUnhandledKeyEvent(KeyEvent keyEvent) {
        if (mGlobalShortCutMap != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // While the progress lock is on, the key is reported as handled so nothing else acts
            // on it.
            if (mProgressController.isLockedScreen()) {
                LoggerBase.i(TAG, "onUnhandledKeyEvent# Progress is running. return");
                return true;
            }

            return doAction(keyEvent, mGlobalShortCutMap);
        }
        return false;
    }

    /**
     * Returns false when the BLE map is not built, when a touch is in progress, or when the key
     * falls within the skip window after a stylus-button touch. Example: a touch at 10000 and a
     * key at 10300 differ by 300, which is not above 400, so the key is skipped; a key at 10450
     * differs by 450 and goes to doAction.
     */
    public boolean onBLEShortcutFromActivity(int keyCode, KeyEvent keyEvent) {
        // return if do nothing
        if (mBLEShortCutMap == null) {
            return false;
        }

        // skip while the screen is being touched
        if (isTouchAction()) {
            LoggerBase.i(TAG, "skip BLE key event because it has been touching the screen " + mCurrentTouchAction);
            return false;
        }

        // skip a key event that comes right after a touch with the pen button
        if (keyEvent.getEventTime() - mLastTouchWithBtnTime > SKIP_BLE_CLICK_EVENT_TIME) {
            return doAction(keyEvent, mBLEShortCutMap);
        } else {
            LoggerBase.i(TAG, "skip BLE key event " + (keyEvent.getEventTime() - mLastTouchWithBtnTime));
            return false;
        }
    }

    /**
     * Consumes every key, down or up, while the progress lock is on; otherwise it defers to the
     * private overload.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (mProgressController.isLockedScreen()) {
            LoggerBase.i(TAG, "ShortCut# Progress is running. return");
            return true;
        }

        return onKey(event);
    }

    /**
     * Only key-down events reach the map, so each press triggers at most one action and the
     * matching key-up returns false.
     */
    private boolean onKey(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && mShortCutMap != null) {

            // skip key events carrying this flag
            if ((keyEvent.getFlags() & 0x2000000) != 0) {
                return false;
            }

            return doAction(keyEvent, mShortCutMap);
        }

        return false;
    }

    /**
     * Shared by all three key paths: it converts the event to a map key, then applies the checks
     * in order and returns false at the first that fails, so an unmapped key never reaches the
     * floating view check.
     */
    private boolean doAction(KeyEvent keyEvent, HashMap<Long, AbsShortCutAction> actionMap) {
        long key = AbsShortCutAction.convertKey(keyEvent);
        LoggerBase.i(TAG, "doAction# " + key + " " + keyEvent);
        AbsShortCutAction action = actionMap.get(key);

        if (action == null) {
            return false;
        }

        // Edit-type actions are dropped outside edit mode. If mModeManager is null the check is
        // skipped and the action may still run.
        if (action.isEditType() && (mModeManager != null && !mModeManager.isEditMode())) {
            return false;
        }

        // do nothing while the floating view is shown
        if (mWritingToolManager.isFloatingViewShown()) {
            LoggerBase.i(TAG, "doAction# skip action. clearControl is true.");
            return false;
        }
        // The KeyEvent form of the action's doAction is called here, whereas copy, cut, paste and
        // selectAll call the form without an argument.
        return action.doAction(keyEvent);
    }

    /**
     * Records every touch action for isTouchAction, then stores the event time of the listed
     * actions, but only when the button state equals BUTTON_STYLUS_PRIMARY exactly. A touch with
     * any other button also held does not count. It always returns false, so the touch still
     * reaches the view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mCurrentTouchAction = event.getAction();

        if (event.getButtonState() != MotionEvent.BUTTON_STYLUS_PRIMARY) {
            return false;
        }

        // pen up / pen move actions
        switch (event.getAction()) {
            case 212:
            case 213:
                mLastTouchWithBtnTime = event.getEventTime();
        }

        return false;
    }

    /**
     * True while the latest recorded touch action is one of the four listed; after ACTION_UP or
     * ACTION_CANCEL it is false, which lets BLE keys through again.
     */
    private boolean isTouchAction() {
        // 211 and 213 are the pen down and pen move actions
        return mCurrentTouchAction == MotionEvent.ACTION_DOWN
                || mCurrentTouchAction == 211
                || mCurrentTouchAction == MotionEvent.ACTION_MOVE
                || mCurrentTouchAction == 213;
    }

    /**
     * Runs the copy action directly, bypassing the edit mode and floating view checks in doAction,
     * and returns false if no action is stored under the copy key. cut, paste and selectAll work
     * the same way with their own keys.
     */
    @Override
    public boolean copy() {
        AbsShortCutAction action = mShortCutMap.get(mKeyCopy);
        return action != null && action.doAction();
    }

    @Override
    public boolean cut() {
        AbsShortCutAction action = mShortCutMap.get(mKeyCut);
        return action != null && action.doAction();
    }

    @Override
    public boolean paste() {
        AbsShortCutAction action = mShortCutMap.get(mKeyPaste);
        return action != null && action.doAction();
    }

    @Override
    public boolean selectAll() {
        AbsShortCutAction action = mShortCutMap.get(mKeySelectAll);
        return action != null && action.doAction();
    }

    /**
     * Registers the action under the key it computed for itself; a later action with an equal key
     * overwrites it.
     */
    private void putAction(HashMap<Long, AbsShortCutAction> shortCutMap, AbsShortCutAction action) {
        shortCutMap.put(action.getKey(), action);
    }

    /**
     * Registers the same action instance under its key in both maps.
     */
    private void putAction(HashMap<Long, AbsShortCutAction> map1, HashMap<Long, AbsShortCutAction> map2, AbsShortCutAction action) {
        map1.put(action.getKey(), action);
        map2.put(action.getKey(), action);
    }

    /**
     * Builds a new shortcut helper on each call. It uses the full set when the note is editable
     * and the model's info grants write permission, otherwise the non-edit set, and passes single
     * mode and the current mode to it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public KeyboardShortcutGroup getKeyboardShortcutGroup(Activity activity, ComposerModel composerModel) {
        KeyboardShortcutManager keyboardShortcutManager;

        if (composerModel.isEditable() && composerModel.getMdeInfo().hasWritePermission()) {
            keyboardShortcutManager = new KeyboardShortcutManager();
        } else {
            keyboardShortcutManager = new NotEditKeyboardShortcutManager();
        }
        return keyboardShortcutManager.getKeyboardShortcutGroup(activity, composerModel.isSingleMode(), (composerModel.getModeManager().getMode()));
    }
}
