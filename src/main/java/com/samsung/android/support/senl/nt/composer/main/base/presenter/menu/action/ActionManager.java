/*
 * Maps each ActionType to one action object and runs it by type. init must run first: it builds a
 * fresh map from the presenter, controller manager and menu manager, builds one candidate action
 * per type, and keeps only those whose isSupported returns true at that moment. The doAction
 * overloads look the type up and return false when the map is missing or the type was left out.
 * Otherwise they return the action's own result and log it. Several types share one action class
 * and differ only by a boolean flag, such as zoom in and out or vertical and horizontal scroll.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.HashMap;

public class ActionManager {

    private static final String TAG = Logger.createTag("ActionManager");
    /**
     * Null until init runs, and each init call replaces it with a new map, dropping the actions
     * built before. It holds only supported actions, so a type can be absent even though init
     * built an action for it.
     */
    protected HashMap<ActionType, AbsAction> mActionsMap;

    public enum ActionType {
        ZoomIn,
        ZoomOut,
        ReadOnlyMode,
        EditMode,
        FullScreen,
        TextIndent,
        TextOutdent,
        PageList,
        Print,
        SeekForward,
        SeekRewind,
        ToggleVoicePanel,
        ToggleAudioPlay,
        ToggleZoomLock,
        InsertNewPage,
        MoveVerticalScroll,
        MoveHorizontalScroll,
        CoverEditor,
        Information,
        InputForm
    }

    /**
     * Passes an empty caller string to the two-argument overload.
     */
    public boolean doAction(ActionType actionType) {
        return doAction(actionType, "");
    }

    /**
     * caller is only forwarded to the action and logged. The log is written after the action has
     * run, so an exception thrown by the action skips it.
     */
    public boolean doAction(ActionType actionType, String caller) {
        AbsAction action = getAction(actionType);
        if (action == null) {
            return false;
        }

        boolean result = action.doAction(caller);
        SepVersionLogger.appendAndLog(new StringBuilder("doAction : do type = ").append(actionType).append(" / result = ").append(result)
                .append("/ caller = "), caller, TAG);
        return result;
    }

    /**
     * Same lookup as the two-argument form, but hands arg to the action's two-argument doAction.
     * What arg may be depends on the action: ActionMoveScroll, for example, accepts only a
     * Boolean.
     */
    public boolean doAction(ActionType actionType, String caller, Object arg) {
        AbsAction action = getAction(actionType);
        if (action == null) {
            return false;
        }

        boolean result = action.doAction(caller, arg);
        LoggerBase.i(TAG, "doAction : do type = " + actionType + " / result = " + result + "/ caller = " + caller + "/arg = " + arg);
        return result;
    }

    /**
     * Support is decided once, at registration. An unsupported action is discarded, and its type
     * later resolves to null in getAction. A second put for the same type would replace the first.
     */
    private void addMap(ActionType type, AbsAction action) {
        if (action.isSupported()) {
            mActionsMap.put(type, action);
        }
    }

    @Nullable
    private AbsAction getAction(ActionType actionType) {
        // Reached when doAction is called before init.
        if (mActionsMap == null) {
            LoggerBase.e(TAG, "getAction : mActionsMap is null");
            return null;
        }

        AbsAction action = mActionsMap.get(actionType);
        // Absent types are those whose action reported unsupported during init.
        if (action == null) {
            LoggerBase.e(TAG, "getAction : don't have : " + actionType);
        }
        return action;
    }

    public void init(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, MenuPresenterContract.IMenuManager menuManager) {
        mActionsMap = new HashMap<>();
        // The zoom and scroll-move actions share this one scroll controller.
        ScrollController scrollController = composerViewPresenter.getComposerControllerManager().getScrollController();

        // Each of the 20 types gets exactly one candidate here. Paired types reuse one class with
        // a flag: true builds zoom in and false builds zoom out.
        addMap(ActionType.ZoomIn, new ActionZoom(scrollController, true));
        addMap(ActionType.ZoomOut, new ActionZoom(scrollController, false));
        addMap(ActionType.ReadOnlyMode, new ActionReadonlyMode(composerViewPresenter, menuManager));
        addMap(ActionType.EditMode, new ActionEditMode(composerViewPresenter));
        addMap(ActionType.FullScreen, new ActionFullScreen(composerViewPresenter, menuManager));
        addMap(ActionType.TextIndent, new ActionTextIndent(composerViewPresenter, controllerManager, true /* indent */));
        addMap(ActionType.TextOutdent, new ActionTextIndent(composerViewPresenter, controllerManager, false /* outdent */));
        addMap(ActionType.PageList, new ActionPageList(composerViewPresenter, controllerManager, menuManager));
        addMap(ActionType.SeekForward, new ActionAudioSeek(menuManager, true /* fastForward */));
        addMap(ActionType.SeekRewind, new ActionAudioSeek(menuManager, false /* rewind */));
        addMap(ActionType.ToggleVoicePanel, new ActionVoicePanel(menuManager));
        addMap(ActionType.ToggleAudioPlay, new ActionAudioPlay(menuManager));
        addMap(ActionType.ToggleZoomLock, new ActionZoomLock(menuManager));
        addMap(ActionType.InsertNewPage, new ActionNewPage(composerViewPresenter));
        addMap(ActionType.Print, new ActionPrint(composerViewPresenter, controllerManager));
        addMap(ActionType.MoveVerticalScroll, new ActionMoveScroll(scrollController, true));
        addMap(ActionType.MoveHorizontalScroll, new ActionMoveScroll(scrollController, false));
        addMap(ActionType.CoverEditor, new ActionCoverEditor(menuManager));
        addMap(ActionType.Information, new ActionInformation(composerViewPresenter));
        addMap(ActionType.InputForm, new ActionInputForm(composerViewPresenter));
    }
}
