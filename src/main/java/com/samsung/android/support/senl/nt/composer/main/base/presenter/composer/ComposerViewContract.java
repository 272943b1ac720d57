package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerModeController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerImplContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.ListenerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting.HwSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the interfaces that connect the composer view, its presenter, the toolbars and the in-app
 * collaboration UI.
 */
public interface ComposerViewContract {
    /**
     * View side of the composer. It receives the document and reports UI state back through the
     * presenter set with setPresenter.
     */
    interface IView extends ListenerImplContract.IView {
        /**
         * Set IPresenter
         *
         * @param presenter the presenter that controls IView
         */
        void setPresenter(IPresenter presenter);

        /**
         * Initialize view with document
         *
         * @param document SDK document instance
         */
        void init(SpenWNote document);

        /**
         * Set document
         *
         * @param document SDK document instance
         */
        void setDocument(SpenWNote document);

        /**
         * Set TagList
         *
         * @param tagList tag list to set
         */
        void setTagList(List<String> tagList);

        /**
         * Set toolbar position in canvas
         *
         * @param toolbarRect         toolbar position
         * @param isLongPressTriggers long press event trigger status
         */
        void setToolbarPosition(Rect toolbarRect, boolean isLongPressTriggers);

        /**
         * Release data of view.
         *
         * @param isConfigChanged configuration change status
         */
        void release(boolean isConfigChanged);

        /**
         * Ignore the touch, when some motion event rejected by other case.
         */
        void requestCancelTouch();

        void startActionMode();

        void stopActionMode();

        /**
         * The flag tells the view whether pending input was flushed after the last execute.
         */
        void updateNextFocusForward(boolean isFlushedAfterExecute);

        /**
         * Notify when the save task is ready to run
         */
        void requestReadyForSave();

        /**
         * Capture current view
         *
         * @return captured bitmap
         */
        Bitmap captureCurrentView();

        /**
         * Set easy writing pad enable status
         *
         * @param enabled enable status
         */
        void setEasyWritingPadEnabled(boolean enabled);

        /**
         * Returns each status of easy writing toolbox
         *
         * @return easy writing status
         */
        boolean isEasyWritingPadEnabled();

        /**
         * Set input form enable status
         *
         * @param enabled enable status
         */
        void setInputFormEnabled(boolean enabled);

        /**
         * Returns math status
         *
         * @return math status
         */
        boolean isMathEnabled();

        /**
         * Returns zoom lock status
         *
         * @return zoom lock status
         */
        boolean isZoomLocked();

        /**
         * Set zoom lock status
         *
         * @param lock lock status
         */
        void setZoomLock(boolean lock);

        /**
         * Set ContextMenuDelegate
         *
         * @param enabled enabled status
         */
        void setContextMenuDelegate(boolean enabled);

        /**
         * Set LongPressEnabled
         *
         * @param enabled enabled status
         */
        void setLongPressEnabled(boolean enabled);

        /**
         * Set ContextMenu enable
         *
         * @param enabled enabled status
         */
        void setContextMenuEnabled(boolean enabled);

        /**
         * Set All always fit page to screen
         *
         * @param enable true: enable all pages to fit screen size, false: enable auto
         */
        void setAllwaysFitPageToScreen(boolean enable);

        /**
         * Guide line visibility
         *
         * @param isVisible true: visible, false: gone
         */
        void setWritingGuideLineEnabled(final boolean isVisible);

        void setAutoCleanUpEnabled(boolean enabled);

        /**
         * Show tooltip for lock canvas
         */
        void showLockCanvasToolTip();

        /**
         * Initialize ScrollManager to scroll the canvas vertically and horizontally.
         */
        void initScrollManager();

        /**
         * The flag carries whether voice recording is active when a coedit work thread is run.
         */
        void executeWorkThreadFromCoedit(boolean isRecording);

        /**
         * Set auto scroll enable status
         */
        void setAutoScrollEnabled(boolean enable);

        /**
         * init background color
         */
        void initBackgroundColor(boolean isRestore);

        void setFullScreenModeOn();

        /**
         * Check if edge state will be moved for touch
         */
        boolean isEdgeState(boolean isScrollUp);

        /**
         * The flag tells the view whether the activity is finishing when the note type changes.
         */
        void onChangedNoteType(boolean isFinishing);

        /**
         * The request id identifies which page-count change is being reported.
         */
        void onChangedPageCount(int requestId);

        /**
         * Clear snapshot data of smooth scroll
         */
        void clearSnapShotSmoothScrollData();

        /**
         * A runnable set here stays pending until clearZoomRunnableAfterZoom removes it.
         */
        void setZoomRunnableAfterZoom(Runnable runnable);

        void clearZoomRunnableAfterZoom();

        void clearSmoothScrollAndScaleToFitPage();

        /**
         * Scrolls and zooms so the page at pageIndex fits the screen. The runnable receives the
         * result once this finishes.
         */
        void smoothScrollAndScaleToFitPage(int pageIndex, Runnable onResultRunnable);

        /**
         * Returns to the position saved before smoothScrollAndScaleToFitPage. The runnable follows
         * the fit.
         */
        void restoreBeforeSmoothScrollAndScaleToFitPage(Runnable runnableAfterFitPage);

        /**
         * The return value tells whether the scroll and zoom started. maxLimitZoomRatio caps the
         * zoom reached.
         */
        boolean smoothScrollAndScaleTo(PointF startPoint, float maxLimitZoomRatio);

        boolean smoothScrollAndScaleToFitRect(RectF rectF, Runnable runnableAfterFitRect);

        /**
         * Marks the start of a run of changes that endContinuousChange closes, so the two calls
         * come in pairs.
         */
        void startContinuousChange();

        void endContinuousChange();

        void onInAppCollaborationModeChanged(boolean isActivated);
    }

    /**
     * Presenter side of the composer. It exposes the model, managers and toolbar presenters to the
     * view.
     */
    interface IPresenter {
        ListenerManager getListenerManager();

        ComposerModel getComposerModel();

        void setWritingGuideLineEnabled(final boolean isVisible);

        Activity getActivity();

        RtToolbarContract getRtToolbarPresenter();

        HWToolbarContract getHWToolbarPresenter();

        ObjectManager getObjectManager();

        void setView(IView view);

        /**
         * clear controls of Writing tool
         */
        void clearWritingToolControl();

        int getCurrentPageIndex();

        boolean isHyperTextEnabled();

        boolean isActionLinkEnabled();

        boolean hasBackgroundImage();

        void insertPage(int flags);

        TextManager getTextManager();

        boolean isCtrlPressedLast();

        void setInputFormEnabled(boolean enabled);

        void onInAppCollaborationCloseButtonClicked();

        WritingToolManager getWritingToolManager();

        void onConfigurationChanged(Configuration newConfig, boolean isNotifyLocaleChange);

        /**
         * Called when page is scrolled
         */
        void onScroll(PagePanInfo panInfo, float scaleFactor, int flags);
    }

    /**
     * Handwriting toolbar contract. It adds selection, alignment and conversion callbacks to the
     * mode controller's toolbar contract.
     */
    interface HWToolbarContract extends ComposerModeController.HwToolbarContract {

        void restoreHwToolbarState(HwToolbarState pair);

        /**
         * Returns the toolbar state for selection mode. This state type is also what
         * restoreHwToolbarState accepts.
         */
        HwToolbarState updateSelectionMode();

        /**
         * update HwToolbar for last Pen object info
         */
        void updatedLastPenInfo();

        /**
         * Receives the rectangles of objects after alignment has moved them.
         */
        void onAlignmentUpdateResult(ArrayList<RectF> translatedRects);

        void onAlignmentProgress(boolean isAlignmentProcessing);

        void onAlignmentRunning(boolean isRunning);

        void onConvertToTextRunning(boolean isRunning);

        void updateMoveOnlyMode(boolean isLongPressTriggers);

        void enableToolbar(boolean enable);

        HwSettingPresenter getSettingInstance();
    }

    interface RtToolbarContract {

        /**
         * Enables or disables rich text toolbar
         */
        void enableToolbar(boolean enable);
    }

    /**
     * Adds nothing beyond the dialog presenter contract of the listener package.
     */
    interface IDialogManager extends ListenerImplContract.IDialogPresenter {
    }

    /**
     * Declares the same close callback as IPresenter for components that need only that callback.
     */
    interface InAppContract {
        void onInAppCollaborationCloseButtonClicked();
    }
}
