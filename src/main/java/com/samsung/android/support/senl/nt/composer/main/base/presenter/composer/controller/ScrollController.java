/*
 * Forwards scroll, zoom and page-navigation requests to a view contract and keeps the position in
 * DocPageInfo in step with them. restoreLastPosition applies a saved page pan, the current page or
 * a saved left-top position once, when DocPageInfo reports a restore is ready. onScroll records
 * pan, zoom and page index after that, and ignores scrolls while a restore is still pending. init
 * supplies the managers, and setView must be called before goToPage, alignmentContent or
 * restoreLastPosition, since those use the view without a null check.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.util.SpenPagePan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ScrollController implements DocPageInfo.IViewUpdater {
    private static final String TAG = Logger.createTag("CpV$ScrollController");

    private PageManager mPageManager;
    private ControllerManager mControllerManager;
    /**
     * Null until setView; most methods then do nothing or return a default.
     */
    private ComposerControllerContract mView;

    public void init(ControllerManager controllerManager, PageManager pageManager) {
        mControllerManager = controllerManager;
        mPageManager = pageManager;
    }

    @Override
    public void goToPage(int pageIndex) {
        ValueLogUtils.logValue("goToPage# ", pageIndex, TAG);
        // The view moves first, then the page is recorded as current in DocPageInfo.
        mView.goToPage(pageIndex);
        mPageManager.getDocPageInfo().setCurrentPageIndex(pageIndex);
    }

    public void restoreLastPosition(SpenWNote spenNote) {
        DocPageInfo docPageInfo = mPageManager.getDocPageInfo();
        if (!docPageInfo.isReadyToRestore()) {
            return;
        }
        // The flag is cleared before any attempt, so a rejected or failed restore is not retried
        // here, and onScroll starts recording from this point.
        docPageInfo.setRestoreFlag(false);

        try {
            PointF contentPan = null;
            int pageIndex = docPageInfo.getCurrentPageIndex();
            if (docPageInfo.getPagePan() != null) {
                SpenPagePan spenPagePan = PagePanInfo.convertToSpenPagePan(docPageInfo.getPagePan());
                // The saved page must exist: with 3 pages, a saved index of 3 is rejected and
                // nothing moves.
                if (spenNote.getPageCount() <= spenPagePan.pageIndex) {
                    LoggerBase.e(TAG, "restoreLastPosition IndexOutOfBoundsException : " +
                            spenNote.getPageCount() + "<=" + spenPagePan.pageIndex + "/ currIdx=" + pageIndex);
                    return;
                }
                pageIndex = spenPagePan.pageIndex;
                contentPan = SpenPagePan.convertPagePanToContentPan(spenNote, spenPagePan);
                if (contentPan == null) {
                    LoggerBase.e(TAG, "restoreLastPosition# contentPan is null");
                    return;
                }
            } else if (mView.getScrollingDirection() != 0) {
                // With no saved pan and a nonzero scrolling direction, only the current page is
                // shown; zoom and left-top are not applied.
                goToPage(pageIndex);
                LoggerBase.i(TAG, "restoreLastPosition first goToPage : " + pageIndex);
                return;
            } else {
                contentPan = docPageInfo.getLeftTop();
            }

            // NaN coordinates become 0 before the pan is applied.
            checkIsNaNAndChange(contentPan);

            float zoom = docPageInfo.getZoomRatio();
            setContentPan(zoom, contentPan.x, contentPan.y, pageIndex);
            LoggerBase.i(TAG, "restoreLastPosition first setContentPan : "
                    + zoom + "/" + contentPan.x + "/" + contentPan.y + "/" + pageIndex);

        } catch (Exception e) {
            SepVersionLogger.logException("restoreLastPosition ", e, TAG);
        }
    }

    public void setContentPan(float zoom, float left, float top, int pageIndex) {
        if (mView != null) {
            try {
                mView.setContentPan(zoom, left, top, pageIndex);
            } catch (Exception e) {
                SepVersionLogger.logException("setContentPan# ", e, TAG);
            }
        }
    }

    public void alignmentContent(int gravity) {

        mView.alignmentContent(gravity);
    }

    /**
     * Changes the given point in place, and only the NaN coordinates.
     */
    public void checkIsNaNAndChange(PointF panPos) {
        if (Float.isNaN(panPos.x)) {
            panPos.x = 0;
        }
        if (Float.isNaN(panPos.y)) {
            panPos.y = 0;
        }
    }

    public void fitPageWidth() {
        if (mView != null) {
            mView.requestResetZoomScaleToDefault();
        }
    }

    @NonNull
    public PointF getDelta() {
        // Without a view this returns a new zero point rather than null, while getPan returns null
        // and getScale returns 1 in the same case.
        if (mView == null) {
            return new PointF();
        } else {
            return mView.getDelta();
        }
    }

    public PointF getPan() {
        if (mView == null) {
            return null;
        } else {
            return mView.getPan();
        }
    }

    public float getScale() {
        if (mView == null) {
            return 1;
        } else {
            return mView.getScale();
        }
    }

    public void moveScroll(boolean plus, boolean hasNextPage) {
        if (mView != null) {
            mView.moveScroll(plus, hasNextPage);
        }
    }

    public void onScroll(PagePanInfo pagePanInfo, float zoom, int pageIndex) {
        List<PageInfo> pageInfoList = mPageManager.getPageList();
        // Scrolls are ignored when there are no pages or while a restore is pending, so the saved
        // position is not overwritten before restoreLastPosition uses it.
        if (pageInfoList == null || pageInfoList.isEmpty() || mPageManager.getDocPageInfo().isReadyToRestore()) {
            return;
        }

        // Each recorded scroll calls reset on the quick-save timer, when one exists.
        if (mControllerManager.getQuickSaveTimer() != null) {
            mControllerManager.getQuickSaveTimer().reset("onScroll");
        }

        mPageManager.getDocPageInfo().setPosition(pagePanInfo, zoom);
        mPageManager.getDocPageInfo().setCurrentPageIndex(pageIndex);
    }

    public void pageScroll(boolean next) {
        if (mView != null) {
            mView.pageScroll(next);
        }
    }

    public void pageZoom(boolean zoomIn) {
        if (mView != null) {
            mView.pageZoom(zoomIn);
        }
    }

    public void setPan(PointF pos) {
        if (mView != null && pos != null) {
            mView.setPan(pos);
        }
    }

    public void setView(ComposerControllerContract view) {
        this.mView = view;
    }

    public void smoothScrollToFitPage() {
        if (mView != null) {
            mView.smoothScrollToFitPage();
        }
    }

    public void stopGestureAnimation() {
        if (mView != null) {
            mView.stopGestureAnimation();
        }
    }
}
