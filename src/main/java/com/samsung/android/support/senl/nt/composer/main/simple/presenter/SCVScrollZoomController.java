/*
 * Keeps the last scroll position and zoom in the shared ComposerState and later puts them back on
 * the view. While the state is marked ready to restore, onScroll leaves the stored position
 * untouched, so scroll events that arrive before the restore cannot overwrite the saved one.
 * restoreLastPosition clears that flag, converts the stored PagePanInfo into a content pan for the
 * current note and sends it to the view with the saved zoom ratio. init must supply the
 * NoteInfoManager, and without setView the pan is dropped.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

import android.graphics.PointF;

import com.samsung.android.sdk.composer.pdf.DebugLogUtils;
import com.samsung.android.sdk.composer.util.SpenPagePan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.simple.model.ComposerState;
import com.samsung.android.support.senl.nt.composer.main.simple.model.ComposerStateManager;
import com.samsung.android.support.senl.nt.composer.main.simple.model.NoteInfoManager;

public class SCVScrollZoomController implements SimpleComposerViewContract.ZoomScrollPresenter {
    private static final String TAG = Logger.createTag("ScrollZoomController", "SCV");
    private SimpleComposerViewContract.IView mView;
    private ComposerStateManager mComposerStateManager;
    private NoteInfoManager mNoteInfoManager;

    public SCVScrollZoomController(ComposerStateManager composerStateManager) {
        mComposerStateManager = composerStateManager;
    }

    public void init(NoteInfoManager noteInfoManager) {
        mNoteInfoManager = noteInfoManager;
    }

    @Override
    public void onScroll(PagePanInfo pagePanInfo, float zoomScale) {
        ComposerState composerState = mComposerStateManager.getComposerState();
        if (composerState.isReadyRestore()) {
            return;
        }

        composerState.setPosition(pagePanInfo, zoomScale);
    }

    public void restoreLastPosition() {
        ComposerState composerState = mComposerStateManager.getComposerState();
        if (!composerState.isReadyRestore()) {
            return;
        }
        // Cleared before any check below can fail, so a restore is tried at most once per ready
        // flag, and later onScroll calls record positions again even when the restore is
        // abandoned.
        composerState.setReadyRestore(false);

        PagePanInfo pagePanInfo = composerState.getPagePanInfo();
        // Any exception from the conversion or the note calls is logged rather than thrown, so a
        // failed restore only skips positioning.
        try {
            SpenPagePan pagePan = PagePanInfo.convertToSpenPagePan(pagePanInfo);

            SpenWNote note = mNoteInfoManager.getNote();
            // pageIndex is zero-based: with 3 pages, indexes 0 to 2 pass and index 3 is rejected
            // here.
            if (note.getPageCount() <= pagePan.pageIndex) {
                LoggerBase.e(TAG, "restoreLastPosition IndexOutOfBoundsException : "
                        + (note.getPageCount() + "<="+ pagePan.pageIndex));
                return;
            }

            PointF pagePoint = SpenPagePan.convertPagePanToContentPan(note, pagePan);
            if (pagePoint == null) {
                LoggerBase.e(TAG, "restoreLastPosition# contentPan is null");
                return;
            }
            // A NaN coordinate becomes 0 so the view never receives NaN; for example (NaN, 120) is
            // sent as (0, 120).
            checkIsNaNAndChange(pagePoint);
            float zoomRatio = mComposerStateManager.getComposerState().getZoomRatio();
            setContentPan(zoomRatio, pagePoint.x, pagePoint.y, pagePan.pageIndex);
            LoggerBase.i(TAG, "restoreLastPosition first setContentPan : " + (zoomRatio + "/"
                    + pagePoint.x + "/" + pagePoint.y + "/" + pagePan.pageIndex));
        } catch (Exception e) {
            DebugLogUtils.logException("restoreLastPosition ", e, TAG);
        }
    }

    private void checkIsNaNAndChange(PointF pagePoint) {
        if (Float.isNaN(pagePoint.x)) {
            pagePoint.x = 0f;
        }

        if (Float.isNaN(pagePoint.y)) {
            pagePoint.y = 0f;
        }
    }

    public void setView(SimpleComposerViewContract.IView view) {
        mView = view;
    }

    /**
     * Does nothing when no view is set, and logs rather than rethrows exceptions from the view.
     */
    public void setContentPan(float scale, float x, float y, int pageIndex) {
        if (mView != null) {
            try {
                mView.setContentPan(scale, x, y, pageIndex);
            } catch (Exception e) {
                DebugLogUtils.logException("setContentPan# ", e, TAG);
            }
        }
    }
}
