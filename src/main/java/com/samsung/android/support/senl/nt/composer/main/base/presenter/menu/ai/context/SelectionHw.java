/*
 * Drives handwriting selection and recognition through the composer's WritingToolManager and
 * reports the results to a Contract. Each start or restore method first calls readySelection,
 * which registers this object's auto-format and convert-to-text cancel listeners and sets the
 * recognition language. It then asks the manager to run the work and returns the manager's
 * boolean. Results arrive through the inner listeners, which store line rectangles in
 * mLineRectFList and pass bounding rectangles, failures and close events to the Contract.
 * clear(true) unregisters the listeners and cancels conversion.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context;

import android.graphics.RectF;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.recoguifeature.converttotext.SpenAutoFormatListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.LanguageUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguage;

import java.util.ArrayList;

public class SelectionHw {
    private static final String TAG = Logger.createTag("SelectionHw", "AMT");

    ComposerViewPresenter mComposerViewPresenter;
    Contract mContract;
    ControllerManager mControllerManager;

    /**
     * Holds the isBodyTextChanged flag from the latest onUpdated callback, and is false until one
     * arrives.
     */
    boolean mIsMaxLineSelected;
    /**
     * Line rectangles from the last successful analysis, or a list supplied through
     * setLineRectFList; restoreSelection hands this list back to the manager. getLineRectFList
     * returns this same list, not a copy.
     */
    private ArrayList<RectF> mLineRectFList;

    public SelectionHw(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager, Contract contract) {
        mComposerViewPresenter = composerViewPresenter;
        mControllerManager = controllerManager;
        mContract = contract;
    }

    public interface Contract {
        void updateMenu(boolean isSuccess, RectF targetRect, RectF lineRect);

        void hide();

        void onRecognitionFailed();
    }

    /**
     * A language that LanguageUtil or the manager rejects is only logged. Callers still go on to
     * run the analysis afterwards.
     */
    public void readySelection() {
        mComposerViewPresenter.getWritingToolManager().setConvertToTextCancelListener(new ConvertToTextCancelListenerImpl());
        mComposerViewPresenter.getWritingToolManager().setAutoFormatListener(new SpenAutoFormatListenerImpl());
        try {
            mComposerViewPresenter.getWritingToolManager().updateLanguage(LanguageUtil.getAutoFormatLanguage(mComposerViewPresenter.getActivity()));
        } catch (TextRecognitionLanguage.SupportedLanguageException e) {
            LoggerBase.e(TAG, "readySelection# " + e.getMessage());
        }
    }

    /**
     * With false, nothing happens. The cancel listener is cleared before cancelConvertToText, so
     * onCTTClosed here is no longer registered while that cancel runs.
     */
    public void clear(boolean isHideControl) {
        if (isHideControl) {
            mComposerViewPresenter.getWritingToolManager().setConvertToTextCancelListener(null);
            mComposerViewPresenter.getWritingToolManager().cancelConvertToText();
            mComposerViewPresenter.getWritingToolManager().setAutoFormatListener(null);
        }
    }

    public boolean isMaxLineSelected() {
        return mIsMaxLineSelected;
    }

    public void selectMaximumForText() {
        mComposerViewPresenter.getWritingToolManager().selectMaximumForText();
    }

    public void selectNextPageForText() {
        mComposerViewPresenter.getWritingToolManager().selectNextPageForText();
    }

    public void doRecognitionFailed() {
        LoggerBase.d(TAG, "doRecognitionFailed# ");
        mContract.onRecognitionFailed();
    }

    public boolean startHwSelection() {
        readySelection();
        return mComposerViewPresenter.getWritingToolManager().executeAutoFormatAnalyze();
    }

    public boolean startSelectionWithSelectedObjects() {
        readySelection();
        return mComposerViewPresenter.getWritingToolManager().executeAutoFormatExtractText();

    }

    /**
     * The stored list is passed as is, and may be null if no analysis has succeeded and none was
     * set.
     */
    public boolean restoreSelection() {
        readySelection();
        return mComposerViewPresenter.getWritingToolManager().restoreAutoFormatAnalyze(mLineRectFList);
    }

    public void setLineRectFList(ArrayList<RectF> lineRectFList) {
        mLineRectFList = lineRectFList;
    }

    public ArrayList<RectF> getLineRectFList() {
        return mLineRectFList;
    }

    public class SpenAutoFormatListenerImpl extends SpenAutoFormatListener {
        @Override
        public void onProgressStart() {
            mControllerManager.getProgressController().showProgress(250, 1);
        }

        @Override
        public void onProgressStop() {
            mControllerManager.getProgressController().hideProgress(1, true);
        }

        @Override
        public void onResult(boolean isRecognizeSuccess, ArrayList<RectF> allRects, ArrayList<RectF> target, String hwText, ArrayList<SpenTextSpanBase> hwTextSpanList) {
            // Only logs; no Contract method is called for this callback.
            LoggerBase.d(TAG, "onResult# " + isRecognizeSuccess + " " + target.toString());
        }

        @Override
        public void onFailed() {
            LoggerBase.d(TAG, "onFailed# ");
        }

        @Override
        public void onRecognitionFailed(boolean isAnalyze) {
            ComposerLogger.logWithBoolean("onRecognitionFailed# ", isAnalyze, TAG);
            mContract.onRecognitionFailed();
        }

        @Override
        public void onRecognitionRunning(boolean isRunning) {
            ComposerLogger.logWithBoolean("onRecognitionRunning# ", isRunning, TAG);
        }

        @Override
        public void onUpdated(boolean isBodyTextChanged, boolean isAllSelected) {
            mIsMaxLineSelected = isBodyTextChanged;
        }

        @Override
        public void onResultAnalyze(boolean isAnalyzeSuccess, ArrayList<RectF> targetRect, ArrayList<RectF> targetLinesAfterProc, boolean isAllSelected) {
            LoggerBase.d(TAG, "onResultAnalyze# " + isAnalyzeSuccess + " " + targetLinesAfterProc.toString());
            // A failed analysis keeps the previous mLineRectFList. The second rectangle sent below
            // then still reflects the last success, or is empty if there was none.
            if (isAnalyzeSuccess) {
                mLineRectFList = targetRect;
            }

            // RectF.union on the empty starting rect adopts the first rect, then grows to cover
            // the rest. Lines (10,10,100,30) and (10,40,80,60) give (10,10,100,60), and an empty
            // list leaves (0,0,0,0).
            RectF targetRectWithoutHidden = new RectF();
            for (RectF rect : targetLinesAfterProc) {
                targetRectWithoutHidden.union(rect);
            }

            RectF result = new RectF();
            if (mLineRectFList != null) {
                for (RectF rect : mLineRectFList) {
                    result.union(rect);
                }
            }
            LoggerBase.d(TAG, "onResultAnalyze# targetRect " + targetRectWithoutHidden.toShortString() + " | " + result.toShortString());
            // The Contract receives the visible target bounds first and the full line bounds
            // second.
            mContract.updateMenu(isAnalyzeSuccess, targetRectWithoutHidden, result);
        }

        @Override
        public void onControlClosed() {
            LoggerBase.d(TAG, "OnControlClosed# ");
            // The auto-format control closing hides the menu through the Contract, the same as the
            // convert-to-text cancel below.
            mContract.hide();
        }

        @Override
        public void onResultRecognize(boolean isRecognizeSuccess, ArrayList<RectF> allRects, ArrayList<RectF> target, String hwText, ArrayList<SpenTextSpanBase> hwTextSpanList) {
            LoggerBase.d(TAG, "onResultAnalyze# targetRect " + allRects.toString() + " | " + target.toString());
            // Recognition results reuse the analysis path. allRects take the place of targetRect
            // and target that of the visible lines, with isAllSelected fixed to false, so a
            // successful recognition also replaces mLineRectFList.
            onResultAnalyze(isRecognizeSuccess, allRects, target, false);
        }

    }

    public class ConvertToTextCancelListenerImpl implements WritingToolManager.ConvertToTextCancelListener {
        @Override
        public void onCTTClosed() {
            LoggerBase.d(TAG, "onCTTClosed# ");
            mContract.hide();
        }
    }
}
