/*
 * Builds and coordinates the composer's AI assist menus. init creates the cover presenter, the
 * cover data collector, the context menu presenter, the context menu and the popup, then wires
 * their listeners back into the menu manager. Requests arrive from popup clicks, the toolbar and
 * Bixby parameters, and most end in the context menu presenter's show call with an action id and
 * the current page index. A main-looper handler delays some steps by 500 ms, and onDetachView
 * drops all of its pending work. Lifecycle, back-key and state calls are mostly forwarded to the
 * context menu presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiBixbyParam;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiMenuEventListener;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context.AiContextMenu;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context.AiContextMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context.AiMenuPopup;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverDataSrcCollector;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverMenuViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.stt.presenter.STTPresenter;

public class AiMenuManager {
    private static final String TAG = Logger.createTag("AiMenuManager");
    /**
     * All of these fields are null until init runs, which is why several public methods check the
     * presenter for null first.
     */
    AiContextMenu mAiContextMenu;
    AiContextMenuPresenter mAiContextMenuPresenter;
    ControllerManager mControllerManager;
    AiMenuPopup mAiContextMenuPopup;
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread even when the
     * poster is a worker thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    ComposerViewPresenter mComposerViewPresenter;
    AiCoverMenuViewPresenter mAiCoverMenuViewPresenter;
    private VoiceRecordMenuPresenter mVoiceRecordMenuPresenter;
    MenuPresenterContract.IMenuManager mMenuManager;

    AiCoverDataSrcCollector mAiCoverDataSrcCollector;

    /**
     * Order matters here: the cover presenter is built before the collector that takes it, and the
     * context menu presenter is built before the context menu and the popup that are given it.
     */
    public void init(VoiceRecordMenuPresenter presenter, ComposerViewPresenter composerViewPresenter,
                     ControllerManager controllerManager, TitleEditorPresenter titleEditorPresenter, DialogPresenterManager dialogPresenterManager, MenuPresenterContract.IMenuManager menuManager) {

        mMenuManager = menuManager;
        mVoiceRecordMenuPresenter = presenter;
        mComposerViewPresenter = composerViewPresenter;
        mControllerManager = controllerManager;

        mAiCoverMenuViewPresenter = new AiCoverMenuViewPresenter();
        mAiCoverMenuViewPresenter.init(mComposerViewPresenter, titleEditorPresenter);

        mAiCoverDataSrcCollector = new AiCoverDataSrcCollector(mComposerViewPresenter, mAiCoverMenuViewPresenter);

        // This listener may be called off the UI thread, so the result is passed through the
        // activity's runOnUiThread before the cover view is shown.
        mAiCoverDataSrcCollector.setResultListener(new AiCoverDataSrcCollector.ResultListener() {
            @Override
            @WorkerThread
            public void onFinished(String result) {
                LoggerBase.d(TAG, "onFinished#");
                mComposerViewPresenter.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAiCoverMenuViewPresenter.show(result);
                    }
                });
            }
        });

        // The presenter receives the outer menu manager and listeners that report the AI result
        // menu's show and hide back to it.
        mAiContextMenuPresenter = new AiContextMenuPresenter(mMenuManager,
                mVoiceRecordMenuPresenter,
                mComposerViewPresenter,
                controllerManager,
                dialogPresenterManager,
                new AiMenuEventListener() {
                    @Override
                    public void onHide() {
                        menuManager.onHideMenu(MenuPresenterContract.CMenu.AI_MENU_RESULT);
                        if (mAiContextMenu.isShowing()) {
                            mAiContextMenu.hide();
                        }
                    }

                    @Override
                    public void onShow() {
                        menuManager.onShowMenu(MenuPresenterContract.CMenu.AI_MENU_RESULT);
                    }
                });


        mAiContextMenu = new AiContextMenu();
        mAiContextMenu.setPresenter(mAiContextMenuPresenter);

        initAiMenuPopup();
    }

    /**
     * Uses the menu manager's toolbar view as the anchor view for the menu.
     */
    private void showSelectionContextMenu(int action) {
        showSelectionContextMenu(action, mMenuManager.getToolbarView());
    }

    /**
     * Popup clicks map to action ids as follows: translate 1, summarize 2, normal auto-format 3,
     * meeting auto-format 4, spelling correction 5. AI drawing goes straight to the presenter, and
     * STT does nothing.
     */
    private void initAiMenuPopup() {
        mAiContextMenuPopup = new AiMenuPopup();
        mAiContextMenuPopup.init(mAiContextMenuPresenter, new AiMenuPopup.OnClickListener() {
            @Override
            public void onClickAiDrawing(View view) {
                getAiContextMenuPresenter().executeAiDrawing();
            }

            @Override
            public void onClickAutoFormatNormal(View view) {
                showSelectionContextMenu(3);
            }

            @Override
            public void onClickAutoFormatMeeting(View view) {
                showSelectionContextMenu(4);
            }

            @Override
            public void onClickSummarize(View view) {
                showSelectionContextMenu(2);
            }

            @Override
            public void onClickTranslate(View view) {
                showSelectionContextMenu(1);
            }

            @Override
            public void onClickSTT(View view) {
            }

            @Override
            public void onClickSpellingCorrection(View view) {
                showSelectionContextMenu(5);
            }
        });
    }

    /**
     * Shows a progress indicator before data collection starts. The result is handled on the main
     * handler: an empty or null result shows a toast and removes the progress at once; otherwise
     * the progress is removed and the cover is built 500 ms later.
     */
    private void makeCoverForBixby() {
        mControllerManager.getProgressController().setProgressStar(true);
        mControllerManager.getProgressController().showProgress(0, 1);
        // A listener is passed directly to collectData, separate from the one set in init.
        mAiCoverDataSrcCollector.collectData(new AiCoverDataSrcCollector.ResultListener() {
            @Override
            public void onFinished(String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(result)) {
                            ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.ai_cover_not_enough_contents_msg, Toast.LENGTH_SHORT);
                            mControllerManager.getProgressController().hideProgress(1, true);
                            mControllerManager.getProgressController().setProgressStar(false);
                        } else {
                            // Because this delayed runnable sits on mHandler, a detach within 500
                            // ms cancels it and the progress is not hidden by this path.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mControllerManager.getProgressController().hideProgress(1, true);
                                    mControllerManager.getProgressController().setProgressStar(false);
                                    mAiCoverMenuViewPresenter.makeCoverDirectlyWithActivity(result);
                                }
                            }, 500);
                        }
                    }
                });
            }
        });
    }


    /**
     * Inside the PDF reader only actions 1 and 2 are served. For action 1, the bottom menu and the
     * result view (without animation) are hidden and translation with overlay uses the requested
     * target language. For action 2, the result view is hidden with animation and the request then
     * takes the normal Bixby path. Any other action is only logged.
     */
    private void runAiAiAssistByBixbyInPdfReader(AiBixbyParam aiBixbyParam) {
        int action = aiBixbyParam.getAction();
        switch (action) {
            case 1:
                mMenuManager.hideBottomMenu();
                hideResultView();
                mAiContextMenuPresenter.executeTranslateWithOverlay(true, aiBixbyParam.getTargetLanguage());
                break;
            case 2:
                hideResultView(true);
                mMenuManager.hideBottomMenu();
                runAiAssistByBixby(aiBixbyParam);
                break;
            default:
                LoggerBase.e(TAG, "requestAiAssistAction# unsupported action in pdf reader");
                break;
        }
    }

    /**
     * The page index is read before any delay, so the delayed show uses the page that was current
     * when the call was made. In text mode with the keyboard up, the keyboard is hidden first and
     * the menu is shown 500 ms later; otherwise it is shown at once.
     */
    private void runAiAssistByBixby(AiBixbyParam aiBixbyParam) {
        ModeManager modeManager = mComposerViewPresenter.getComposerModel().getModeManager();
        int currentPageIndex = mComposerViewPresenter.getCurrentPageIndex();

        if (modeManager.isMode(Mode.Text) && mControllerManager.getSoftInputManager().isInputMethodShown()) {
            mControllerManager.getSoftInputManager().hide(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideResultView(true);
                    mAiContextMenuPresenter.show(false, aiBixbyParam, currentPageIndex, null, false);
                }
            }, 500);
        } else {
            hideResultView(true);
            mAiContextMenuPresenter.show(false, aiBixbyParam, currentPageIndex, null, false);
        }
    }

    /**
     * The popup is shown only from the notice helper's first runnable. The second runnable logs
     * and hides the popup, so a cancel there leaves no popup open.
     */
    public void showAiContextMenu(View touchView, int pageIndex) {
        hideResultView(true);
        AiCommonUtil.executeActionAiNotice(mComposerViewPresenter.getActivity(), new Runnable() {
            @Override
            public void run() {
                mAiContextMenuPopup.show(touchView, pageIndex);
            }
        }, new Runnable() {
            @Override
            public void run() {
                LoggerBase.e(TAG, "show# canceled");
                mAiContextMenuPopup.hide();
            }
        });
    }

    /**
     * Hides any result view without animation before asking the presenter for the handwriting menu
     * on the current page.
     */
    public void showHwContextMenu() {
        hideResultView();
        mAiContextMenuPresenter.showHwContextMenu(mComposerViewPresenter.getCurrentPageIndex());
    }

    public void hideResultView() {
        hideResultView(false);
    }

    public void clearRecommendedCover() {
        mAiCoverMenuViewPresenter.clearRecommendedCover();
    }

    /**
     * Counts as showing when the context menu itself is open or the presenter is showing a result
     * view.
     */
    public boolean isShowingMenu() {
        return mAiContextMenu.isShowing() || mAiContextMenuPresenter.isShowingResultView();
    }

    /**
     * Does nothing when no result view is showing, so it can be called freely before opening
     * another menu.
     */
    public void hideResultView(boolean withAnimation) {
        if (mAiContextMenuPresenter.isShowingResultView()) {
            mAiContextMenuPresenter.hideResultView(withAnimation);
        }
    }

    /**
     * Returns early when the menu is not showing, so the flag is never raised for a hide that
     * would not happen. The flag is reset after the hide so later hides do not clear the
     * selection.
     */
    public void hideContextMenu(boolean clearTextSelection) {
        if (!mAiContextMenu.isShowing()) {
            return;
        }
        // the flag is only raised while the menu is being hidden
        if (clearTextSelection) {
            mAiContextMenuPresenter.setClearTextSelectionFlag(true);
        }
        mAiContextMenu.hide();
        if (clearTextSelection) {
            mAiContextMenuPresenter.setClearTextSelectionFlag(false);
        }
    }

    /**
     * Returns 9000 when init has not yet created the presenter; otherwise returns the presenter's
     * value.
     */
    public int getCurrentScreen() {
        if (mAiContextMenuPresenter == null) {
            return 9000;
        }
        return mAiContextMenuPresenter.getCurrentScreen();
    }

    /**
     * With no presenter nothing can be animating, so the result is true.
     */
    public boolean isNotScanningAnimating() {
        if (mAiContextMenuPresenter != null) {
            return !mAiContextMenuPresenter.isScanningAnimating();
        }
        return true;
    }

    public boolean isAiDrawingActivated() {
        if (mAiContextMenuPresenter == null) {
            return false;
        }

        return mAiContextMenuPresenter.isAiDrawingActivated();
    }

    public void releaseAiDrawing() {
        releaseAiDrawing(false);
    }

    /**
     * Skipped when AI drawing is not active, including before init, when isAiDrawingActivated
     * returns false.
     */
    public void releaseAiDrawing(boolean forceOnDestroy) {
        if (!isAiDrawingActivated()) {
            return;
        }

        mAiContextMenuPresenter.releaseAiDrawing(forceOnDestroy);
    }

    public AiContextMenuPresenter getAiContextMenuPresenter() {
        return mAiContextMenuPresenter;
    }

    /**
     * AI drawing is released with the force flag before the views are detached.
     */
    public void onDestroy() {
        releaseAiDrawing(true);
        onDetachView();
    }

    public void onChangeLayoutBefore() {
        onDetachView();
    }

    public void onAttachView(Fragment fragment) {
        mAiCoverMenuViewPresenter.onAttachView(fragment);
    }

    /**
     * Each presenter is null-checked because this can run before init. Clearing the handler drops
     * pending runnables, such as the delayed menu show or cover creation, so they cannot fire
     * after detach.
     */
    public void onDetachView() {

        if (mAiCoverMenuViewPresenter != null) {
            mAiCoverMenuViewPresenter.onDetachView();
        }

        if (mAiContextMenuPresenter != null) {
            mAiContextMenuPresenter.onDetachView();
        }

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Back is handled in priority order: first release active AI drawing, then close a showing
     * result view, then let the presenter decide. This reads the presenter without a null check,
     * so it expects init to have run.
     */
    public boolean onBackPressed() {
        if (isAiDrawingActivated()) {
            releaseAiDrawing();
            return true;
        }

        if (mAiContextMenuPresenter.isShowingResultView()) {
            mAiContextMenuPresenter.hideResultView();
            return true;
        }

        return mAiContextMenuPresenter.onBackPressed();
    }

    /**
     * When STT is enabled and its presenter is in edit or selection mode, back goes to the voice
     * record presenter and is consumed before the AI presenter sees it.
     */
    public boolean onBackPressedBeforeComposerView() {
        if (FeatureInfo.STT_ENABLED) {
            STTPresenter sttPresenter = mVoiceRecordMenuPresenter.getSTTPresenter();
            if (sttPresenter.isSTTEditMode() || sttPresenter.isSelectionMode()) {
                mVoiceRecordMenuPresenter.onBackPressed();
                return true;
            }
        }
        return mAiContextMenuPresenter.onBackPressedBeforeComposerView();
    }

    public boolean isShowingResultView() {
        return mAiContextMenuPresenter.isShowingResultView();
    }

    public boolean isShowingAiResultWorking() {
        if (mAiContextMenuPresenter == null) {
            return false;
        }

        return mAiContextMenuPresenter.isShowingResultWorking();
    }

    /**
     * Back is consumed only while a result view is showing, the keyboard is hidden, and the result
     * is still working. When the keyboard is up, false is returned so the back key reaches the
     * input method first.
     */
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        if (mAiContextMenuPresenter == null || !mAiContextMenuPresenter.isShowingResultView()) {
            return false;
        }
        if (mControllerManager.getSoftInputManager().isInputMethodShown()) {
            return false;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowingAiResultWorking()) {
            mAiContextMenuPresenter.hideResultView();
            return true;
        }
        return false;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mAiContextMenuPresenter != null) {
            mAiContextMenuPresenter.onSaveInstanceState(outState);
        }
    }

    /**
     * A result view left open while the AI feature became disabled is closed on resume.
     */
    public void onResume() {
        if (mAiContextMenuPresenter != null && mAiContextMenuPresenter.isShowingResultView()) {
            if (!AiActionStatus.isAiFeatureEnable()) {
                hideResultView();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig, boolean isWasDex) {
        if (mAiContextMenuPresenter == null) {
            return;
        }

        mAiContextMenuPresenter.onConfigurationChanged(newConfig, isWasDex);
    }

    public void onWindowModeChanged(int windowModeState) {
        if (mAiContextMenuPresenter == null) {
            return;
        }

        mAiContextMenuPresenter.onWindowModeChanged(windowModeState);
    }

    /**
     * A null presenter means nothing is restored.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (mAiContextMenuPresenter != null) {
            mAiContextMenuPresenter.restore(savedInstanceState);
        }

    }

    /**
     * Forwards directly with no null check, so init must run before activity results arrive.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return mAiContextMenuPresenter.onActivityResult(requestCode, resultCode, data);
    }

    public AiCoverMenuViewPresenter getAiCoverMenuViewPresenter() {
        return mAiCoverMenuViewPresenter;
    }

    public void setIsStartTextMode(boolean isStartTextMode) {
        if (mAiContextMenuPresenter != null) {
            mAiContextMenuPresenter.setIsStartTextMode(isStartTextMode);
        }
    }

    /**
     * Passes a null target language, unlike the Bixby PDF path, which passes the requested one.
     */
    public void executeTranslateWithOverlay(boolean isOverlay) {
        if (mAiContextMenuPresenter != null) {
            mAiContextMenuPresenter.executeTranslateWithOverlay(isOverlay, null);
        }
    }

    /**
     * Action 7 always goes straight to requestAiAssistAction. For other actions, if the context
     * menu is already open, a warning is logged and the request also goes to
     * requestAiAssistAction. Otherwise, if a result view is showing, only action 0 with a nonzero
     * result action does anything: for example, action 0 with result action 3 calls
     * requestResultAction(3). Without a result view, the PDF reader path or the normal Bixby path
     * handles the request.
     */
    public void showByBixby(AiBixbyParam aiBixbyParam) {
        LoggerBase.d(TAG, "showByBixby# " + aiBixbyParam);

        if (aiBixbyParam.getAction() != 7) {
            if (!mAiContextMenu.isShowing()) {
                if (mAiContextMenuPresenter.isShowingResultView()) {
                    LoggerBase.d(TAG, "showByBixby# result is showing");
                    if (aiBixbyParam.getAction() == 0 && aiBixbyParam.getResultAction() != 0) {
                        mAiContextMenuPresenter.requestResultAction(aiBixbyParam.getResultAction());
                    }
                    return;
                }

                if (mComposerViewPresenter.getComposerModel().isPDFReader()) {
                    runAiAiAssistByBixbyInPdfReader(aiBixbyParam);
                    return;
                }

                runAiAssistByBixby(aiBixbyParam);
                return;
            }
            LoggerBase.w(TAG, "showByBixby# is working");
        }

        mAiContextMenuPresenter.requestAiAssistAction(aiBixbyParam);
    }

    /**
     * When a cover already exists, the cover editor opens directly; otherwise data is collected to
     * build a new cover with progress shown.
     */
    public void makeCoverDirectly() {
        LoggerBase.d(TAG, "makeCoverDirectly#");
        if (mAiCoverMenuViewPresenter.hasCover()) {
            mAiCoverMenuViewPresenter.showCoverEditorActivity();
        } else {
            makeCoverForBixby();
        }
    }

    /**
     * Closes any result view with animation and shows the menu on the current page with the given
     * action id. For example, a Summarize click arrives here with actionId 2 and the toolbar view
     * as the anchor.
     */
    public void showSelectionContextMenu(int actionId, View view) {
        hideResultView(true);
        int pageIndex = mComposerViewPresenter.getCurrentPageIndex();
        mAiContextMenuPresenter.show(false, new AiBixbyParam(actionId, 5), pageIndex, view, false);
    }

}
