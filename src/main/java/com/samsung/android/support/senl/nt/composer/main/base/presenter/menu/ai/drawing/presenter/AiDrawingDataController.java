/*
 * Holds the working data of one AI drawing session for a note composer: a lifecycle state, the
 * selected objects grouped by page, the rectangles derived from them, the pre-session zoom
 * snapshot, toolbar state, image file paths and result pager position. Selection data enters
 * through loadObjectInfos. The target, first and last page indices are computed lazily from it and
 * cached until initPageIndex resets them. updateObjectsContentRect builds the adjusted rectangle
 * in document coordinates, updateObjectsViewRect maps it to view coordinates, and the paste and
 * insert getters map it back. The zoom-related fields, toolbar state, session state and result
 * counters survive recreation through saveInstanceState and restoreInstanceState.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.presenter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.framework.provider.ShareFileProvider;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.common.Constant;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.common.HwToolbarState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One instance per composer presenter; the note uuid is read once here, so every file path it
 * builds belongs to that note.
 */
public class AiDrawingDataController {
    private static final String TAG = "AiDrawingDataController";

    private final ComposerViewPresenter mComposerViewPresenter;
    /**
     * Starts at NONE; the is...State checks and the scroll and toolbar gates all read this single
     * reference.
     */
    private final AtomicReference<Constant.State> mAiDrawingState = new AtomicReference<>(Constant.State.NONE);
    private final String mUuid;
    /**
     * Snapshot of the view's content rect taken by initOriginalZoomScrollInfo; null until then and
     * after releaseOriginalContentRect.
     */
    private RectF mOriginalContentRect;
    /**
     * Adjusted selection bounds in document coordinates, shifted by page offsets; replaced only
     * through setObjectContentRect.
     */
    private RectF mObjectsContentRect;
    /**
     * View-coordinate copy of mObjectsContentRect, filled lazily by getObjectsViewRect or
     * refreshed by updateObjectsViewRect.
     */
    private RectF mObjectsViewRect;
    private float mOriginalZoomScale;
    /**
     * Keyed by page index; pages whose objects match no page are grouped under -1.
     */
    private Map<Integer, PageObjectsInfo> mPageSelectedObjectsInfo;
    /**
     * -1 means not computed yet; the getters below fill these caches, and only initPageIndex
     * clears them.
     */
    private int mTargetPageIndex = -1;
    private int mFirstPageIndex = -1;
    private int mLastPageIndex = -1;
    private HwToolbarState mPrevHwToolbarState;
    /**
     * Ends with a separator; stays null if the share directory's canonical path cannot be
     * resolved.
     */
    private String mBaseFolderPath;
    private int mResultImageCount = 0;
    private int mResultPagerCurrentPage = 0;

    /**
     * The folder path is resolved here, so the file path getters work without another setup call.
     */
    public AiDrawingDataController(ComposerViewPresenter presenter) {
        this.mComposerViewPresenter = presenter;
        this.mUuid = presenter.getComposerModel().getDocInfo().getUuid();

        initBaseFolderPath();
    }

    public HwToolbarState getPrevHwToolbarState() {
        return mPrevHwToolbarState;
    }

    public void setPrevHwToolbarState(HwToolbarState prevHwToolbarState) {
        this.mPrevHwToolbarState = prevHwToolbarState;
    }

    public void releasePrevHwToolbarState() {
        setPrevHwToolbarState(null);
    }

    /**
     * Call this whenever the selection changes; otherwise the getters keep returning indices
     * computed for the previous selection.
     */
    public void initPageIndex() {
        this.mTargetPageIndex = -1;
        this.mFirstPageIndex = -1;
        this.mLastPageIndex = -1;
    }

    /**
     * Returns false before initOriginalZoomScrollInfo has run or after release; RectF.contains
     * needs the given rect to lie fully inside the snapshot.
     */
    public boolean isRectInOriginalContentRect(RectF contentRectInView) {
        if (null == mOriginalContentRect) {
            return false;
        }

        return mOriginalContentRect.contains(contentRectInView);
    }

    /**
     * Records the visible content area and zoom scale at this moment, which later calls can
     * compare against or restore.
     */
    public void initOriginalZoomScrollInfo() {
        this.mOriginalContentRect = getContentRectInView();
        this.mOriginalZoomScale = getZoomScale();
    }

    public float getOriginalZoomScale() {
        return mOriginalZoomScale;
    }

    /**
     * Maps the current view rect back to content coordinates, then shifts it one slot as
     * moveObjectRectToNextCursor describes. The result is a new local rect and mObjectsViewRect is
     * left unchanged, so repeated calls return the same shifted position.
     */
    public RectF getObjectsPasteRect() {
        RectF pastingRect = convertViewRectIntoContentRect(getObjectsViewRect());
        moveObjectRectToNextCursor(pastingRect);
        return pastingRect;
    }

    /**
     * Same mapping as the paste rect but with no shift, so the insert lands where the selection
     * is.
     */
    public RectF getObjectsInsertRect() {
        RectF insertRect = convertViewRectIntoContentRect(getObjectsViewRect());
        return insertRect;
    }

    public RectF getOriginalContentRect() {
        return mOriginalContentRect;
    }

    public void releaseOriginalContentRect() {
        this.mOriginalContentRect = null;
    }

    /**
     * Unions each page's object bounds after adding that page's offset, then applies
     * adjustObjectRect and pads the result by a spacing from resources. Left and top are clamped
     * at 0 and right at the page layout width; bottom is padded but not clamped. With no selection
     * the original content rect is returned as is, which may be null.
     */
    public RectF generateFocusRect() {
        if (!isSelectedObjectInfosExist()) {
            return mOriginalContentRect;
        }

        LoggerBase.d(TAG, "generateFocusRect, start");
        SpenWNote doc = mComposerViewPresenter.getDoc();
        // Inverted extremes make the first min and max calls adopt the first page's bounds
        // outright.
        RectF focusRect = new RectF(
                Float.MAX_VALUE,
                Float.MAX_VALUE,
                -Float.MAX_VALUE,
                -Float.MAX_VALUE);
        for (PageObjectsInfo value : getSelectedObjectInfos()) {
            // Page bounds are computed once and kept on the info object; getTargetPageIndex fills
            // the same field, so whichever runs first decides the cached value.
            if (value.contentRect == null) {
                value.contentRect = getObjectsBound(value.objects);
            }

            SpenWPage page = doc.getPage(value.pageIndex);
            focusRect.set(
                    Math.min(focusRect.left, value.contentRect.left + page.getOffset().x),
                    Math.min(focusRect.top, value.contentRect.top + page.getOffset().y),
                    Math.max(focusRect.right, value.contentRect.right + page.getOffset().x),
                    Math.max(focusRect.bottom, value.contentRect.bottom + page.getOffset().y));
        }

        LoggerBase.d(TAG, "generateFocusRect, resize: " + focusRect);
        adjustObjectRect(focusRect);

        // getDimension returns the resource value in pixels for the current display.
        float rectViewSpacing = mComposerViewPresenter.getActivity().getResources()
                .getDimension(R.dimen.ai_drawing_focus_rect_spacing);
        float rectContentSpacing = convertViewSpacingToContentSpacing(rectViewSpacing);
        LoggerBase.d(TAG, "generateFocusRect, adjust: " + focusRect + ", rectViewSpacing: " + rectViewSpacing
                + ", rectContentSpacing: " + rectContentSpacing);

        // Left and top cannot go below 0, and right cannot go past the layout width, so padding
        // near an edge is one-sided.
        focusRect.top = Math.max(0, focusRect.top - rectContentSpacing);
        focusRect.bottom = focusRect.bottom + rectContentSpacing;
        focusRect.left = Math.max(0, focusRect.left - rectContentSpacing);
        focusRect.right = Math.min(doc.getPageLayoutWidth(), focusRect.right + rectContentSpacing);

        LoggerBase.d(TAG, "generateFocusRect, end resize: " + focusRect
                + ", width: " + focusRect.width() + ", height: " + focusRect.height());
        return focusRect;
    }

    /**
     * Maps a spacing-by-spacing square at the origin from view to content coordinates, then
     * multiplies its width by the current zoom scale.
     */
    private float convertViewSpacingToContentSpacing(float spacing) {
        RectF zeroSpacingRect = new RectF(0, 0, spacing, spacing);
        RectF spacingRect = convertViewRectIntoContentRect(zeroSpacingRect);
        return spacingRect.width() * mComposerViewPresenter.getObjectManager().getNoteZoomScroller().getZoomScale();
    }

    /**
     * Order matters: the size rules run first, then the rect is moved onto the target page when
     * the selection spans pages, and only a single-page selection is then clamped inside its page.
     */
    private void adjustObjectRect(RectF objectRect) {
        resizeObjectRect(objectRect);
        updateObjectRectAbovePages(objectRect);
        updateObjectRectInPage(objectRect);
    }

    // moves or stretches the rect onto the target page when the selection spans several pages
    private void updateObjectRectAbovePages(RectF objectRect) {
        // A negative index means no page has been chosen yet, so the rect is left as
        // resizeObjectRect produced it.
        int targetPageIndex = getTargetPageIndex();
        if (targetPageIndex < 0) {
            LoggerBase.w(TAG, "updateObjectRectAbovePages, invalid targetPageIndex");
            return;
        }

        int firstPageIndex = getFirstPageIndex();
        int lastPageIndex = getLastPageIndex();

        SpenWPage targetPage = mComposerViewPresenter.getDoc().getPage(targetPageIndex);
        // In two-page layout the code below adjusts the x axis; otherwise it adjusts the y axis.
        boolean isTwoPage = mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController()
                .getPageLayoutState().isTwoPage();

        // Selection covers the page before the target and the target is the last page: the leading
        // edge is moved onto the target page's start. Example: offset y 2000 and top 1800 give a
        // diff of 200, so top becomes 2000 and bottom moves down by 200.
        if (firstPageIndex + 1 == targetPageIndex && targetPageIndex == lastPageIndex) {
            Point pageOffset = targetPage.getOffset();
            if (isTwoPage) {
                float diff = pageOffset.x - objectRect.left;
                objectRect.left += diff;
                objectRect.right += diff;
            } else {
                float diff = pageOffset.y - objectRect.top;
                objectRect.top += diff;
                objectRect.bottom += diff;
            }
        } else if (targetPageIndex == firstPageIndex && targetPageIndex == lastPageIndex - 1) {
            Point pageOffset = targetPage.getOffset();
            if (isTwoPage) {
                float pageRight = pageOffset.x + targetPage.getWidth();
                float diff = pageRight - objectRect.right;
                objectRect.left += diff;
                objectRect.right += diff;
            } else {
                float pageBottom = pageOffset.y + targetPage.getHeight();
                float diff = pageBottom - objectRect.bottom;
                objectRect.top += diff;
                objectRect.bottom += diff;
            }
        } else if (firstPageIndex < targetPageIndex && targetPageIndex < lastPageIndex) {
            Point pageOffset = targetPage.getOffset();
            if (isTwoPage) {
                objectRect.left = pageOffset.x;
                objectRect.right = pageOffset.x + targetPage.getWidth();
            } else {
                objectRect.top = pageOffset.y;
                objectRect.bottom = pageOffset.y + targetPage.getHeight();
            }
        }
    }

    /**
     * Grows small rects and squares them around their center, with every change split evenly
     * between opposite edges.
     */
    private void resizeObjectRect(RectF objectRect) {
        int docWidth = mComposerViewPresenter.getDoc().getWidth();
        float minMinSize = docWidth >> 2;
        // at least a quarter of the doc width
        // example> 800 /4 == 200
        if (objectRect.width() < minMinSize && objectRect.height() < minMinSize) {
            float diff = minMinSize - objectRect.width();
            objectRect.left -= diff / 2;
            objectRect.right += diff / 2;

            diff = minMinSize - objectRect.height();
            objectRect.top -= diff / 2;
            objectRect.bottom += diff / 2;
        }

        // when the rect reaches the doc width, fit its width to the doc width
        if (docWidth <= objectRect.width() || docWidth <= objectRect.height()) {
            float diff = docWidth - objectRect.width();
            objectRect.left -= diff / 2;
            objectRect.right += diff / 2;
        }

        // Rects at least docWidth tall keep their height and are not squared.
        if (docWidth <= objectRect.height()) {
            return;
        }

        // otherwise adjust it so that the width and height become the same
        if (objectRect.height() < objectRect.width()) {
            float diff = objectRect.width() - objectRect.height();
            objectRect.top -= diff / 2;
            objectRect.bottom += diff / 2;
        } else if (objectRect.width() < objectRect.height()) {
            float diff = objectRect.height() - objectRect.width();
            objectRect.left -= diff / 2;
            objectRect.right += diff / 2;
        }
    }

    /**
     * Keeps a single-page selection's rect inside its page, one axis at a time: the rect is first
     * pushed in from the near edge and trimmed at the far edge, then pulled back from the far edge
     * and trimmed at the near edge.
     */
    private void updateObjectRectInPage(RectF objectRect) {
        int targetPageIndex = getTargetPageIndex();
        if (targetPageIndex < 0) {
            LoggerBase.w(TAG, "updateObjectRectInPage, invalid targetPageIndex");
            return;
        }

        int firstPageIndex = getFirstPageIndex();
        int lastPageIndex = getLastPageIndex();

        // Selections that span pages are left to updateObjectRectAbovePages.
        if (!(targetPageIndex == firstPageIndex
                && targetPageIndex == lastPageIndex)) {
            return;
        }
        SpenWPage targetPage = mComposerViewPresenter.getDoc().getPage(targetPageIndex);
        int pageWidth = targetPage.getWidth();
        int pageHeight = targetPage.getHeight();
        Point pageOffset = targetPage.getOffset();

        // Example: page offset x 0 and width 1000, rect -50..300: diff 50 moves it to 0..350,
        // which fits, so nothing is trimmed.
        if ((objectRect.left - pageOffset.x) < 0) {
            float diff = pageOffset.x - objectRect.left;
            objectRect.left += diff;
            objectRect.right += diff;
            if (pageWidth < (objectRect.right - pageOffset.x)) {
                objectRect.right = pageOffset.x + pageWidth;
            }
        }

        // A rect wider than the page ends up pinned to both page edges after the shift and trim.
        if (pageWidth < (objectRect.right - pageOffset.x)) {
            float diff = (objectRect.right - pageOffset.x) - pageWidth;
            objectRect.left -= diff;
            objectRect.right -= diff;
            if ((objectRect.left - pageOffset.x) < 0) {
                objectRect.left = pageOffset.x;
            }
        }

        if ((objectRect.top - pageOffset.y) < 0) {
            float diff = pageOffset.y - objectRect.top;
            objectRect.top += diff;
            objectRect.bottom += diff;
            if (pageHeight < (objectRect.bottom - pageOffset.y)) {
                objectRect.bottom = pageOffset.y + pageHeight;
            }
        }

        if (pageHeight < (objectRect.bottom - pageOffset.y)) {
            float diff = (objectRect.bottom - pageOffset.y) - pageHeight;
            objectRect.top -= diff;
            objectRect.bottom -= diff;
            if ((objectRect.top - pageOffset.y) < 0) {
                objectRect.top = pageOffset.y;
            }
        }

        ComposerLogger.v(new StringBuilder("updateObjectRectInPage, objectRect : ").append(objectRect)
                .append(", page. ").append(targetPage.getOffset())
                .append(", pageWidth: ").append(pageWidth)
                .append(", pageHeight: "), pageHeight, TAG);
    }

    /**
     * Moves the rect to the next paste slot on the target page. Example: page width 1000, offset x
     * 0, rect 100..300: 300 + 200 < 1000, so it becomes 300..500. With rect 700..900, 1100 does
     * not fit, so it wraps to 0..200 and moves down by its own height.
     */
    private void moveObjectRectToNextCursor(RectF objectRect) {
        int targetPageIndex = getTargetPageIndex();
        // An index out of range, including the uncomputed -1, leaves the rect unmoved.
        if (mComposerViewPresenter.getDoc().getPageCount() <= targetPageIndex
                || targetPageIndex < 0) {
            return;
        }

        SpenWPage targetPage = mComposerViewPresenter.getDoc().getPage(targetPageIndex);
        int pageWidth = targetPage.getWidth();
        Point pageOffset = targetPage.getOffset();

        float rectWidth = objectRect.width();
        float pastingPageRight = objectRect.right - pageOffset.x;
        if (pastingPageRight + rectWidth < pageWidth) {
            objectRect.left += rectWidth;
            objectRect.right += rectWidth;
        } else {
            objectRect.left = pageOffset.x;
            objectRect.right = pageOffset.x + rectWidth;

            float rectHeight = objectRect.height();
            objectRect.top += rectHeight;
            objectRect.bottom += rectHeight;
        }
    }

    public boolean isAiDrawingGuideState() {
        return getAiDrawingState() == Constant.State.GUIDE;
    }

    public boolean isAiDrawingViewInitState() {
        return getAiDrawingState() == Constant.State.VIEW_INIT;
    }

    public boolean isAiDrawingReadyState() {
        return getAiDrawingState() == Constant.State.READY;
    }

    public boolean isAiDrawingRunningState() {
        return getAiDrawingState() == Constant.State.RUNNING;
    }

    public boolean isAiDrawingFinishedState() {
        return getAiDrawingState() == Constant.State.FINISHED;
    }

    public boolean isAiDrawingNoneState() {
        return getAiDrawingState() == Constant.State.NONE;
    }

    /**
     * True only in NONE, VIEW_INIT and READY; false in GUIDE, RUNNING, FINISHED and any other
     * state.
     */
    public boolean isScrollZoomEnabledState() {
        return isAiDrawingNoneState()
                || isAiDrawingViewInitState()
                || isAiDrawingReadyState();
    }

    /**
     * Uses the same three states as the scroll and zoom check.
     */
    public boolean isToolbarEnabledState() {
        return isAiDrawingNoneState()
                || isAiDrawingViewInitState()
                || isAiDrawingReadyState();
    }

    public RectF getObjectsContentRect() {
        return this.mObjectsContentRect;
    }

    /**
     * Returns true only when the rect is stored. Null, a rect equal to the current one, or one
     * with exactly zero width or height is rejected. A rect whose left is greater than its right
     * still passes. The caller's instance is stored as the reference itself.
     */
    public boolean setObjectContentRect(RectF contentRect) {
        if ((contentRect == null)
                || contentRect.equals(this.mObjectsContentRect)
                || (contentRect.left == contentRect.right)
                || (contentRect.top == contentRect.bottom)) {
            return false;
        }

        this.mObjectsContentRect = contentRect;
        return true;
    }

    /**
     * Computed from the content rect only on first use; later content changes need
     * updateObjectsViewRect.
     */
    public RectF getObjectsViewRect() {
        if (this.mObjectsViewRect == null) {
            updateObjectsViewRect();
        }
        return this.mObjectsViewRect;
    }

    /**
     * Returns false when the mapped rect equals the cached one, so callers can tell whether the
     * on-screen rect actually moved.
     */
    public boolean updateObjectsViewRect() {
        RectF objectsViewRect = convertContentRectIntoViewRect(this.mObjectsContentRect);
        if (objectsViewRect.equals(this.mObjectsViewRect)) {
            return false;
        }

        this.mObjectsViewRect = objectsViewRect;
        LoggerBase.d(TAG, "updateObjectsViewRect# aiDrawingState: " + mAiDrawingState
                + " ObjectsViewRect: " + this.mObjectsViewRect
                + ", width: " + this.mObjectsViewRect.width()
                + ", height: " + this.mObjectsViewRect.height());
        return true;
    }

    /**
     * Recomputes the selection union, applies all size and page rules, then stores it; returns
     * whether the stored rect changed.
     */
    public boolean updateObjectsContentRect() {
        RectF objectsContentRect = getSelectedObjectsContentRect();
        adjustObjectRect(objectsContentRect);
        boolean isUpdated = setObjectContentRect(objectsContentRect);
        LoggerBase.d(TAG, "updateObjectsContentRect# isUpdated: " + isUpdated
                + ", ObjectsContentRect: " + mObjectsContentRect
                + ", width: " + mObjectsContentRect.width()
                + ", height: " + mObjectsContentRect.height());
        return isUpdated;
    }

    public Constant.State getAiDrawingState() {
        return this.mAiDrawingState.get();
    }

    public void setAiDrawingState(Constant.State state) {
        this.mAiDrawingState.set(state);
    }

    /**
     * Picks the page whose object bounds have the largest area and caches it. The strict
     * comparison keeps the first page seen on ties, and the visiting order follows HashMap
     * iteration. If every area is 0, the index stays -1 and is searched again on the next call.
     * Bounds here come from the object manager's getObjectsBound rather than this class's.
     */
    public int getTargetPageIndex() {
        if ((mTargetPageIndex < 0) && isSelectedObjectInfosExist()) {

            float targetPageSize = 0;
            for (PageObjectsInfo value : getSelectedObjectInfos()) {
                if (value.contentRect == null) {
                    value.contentRect = mComposerViewPresenter.getObjectManager().getObjectsBound(value.objects);
                }

                float currPageSize = value.contentRect.width() * value.contentRect.height();
                if (targetPageSize < currPageSize) {
                    targetPageSize = currPageSize;
                    mTargetPageIndex = value.pageIndex;
                }
            }
        }

        return mTargetPageIndex;
    }

    /**
     * Minimum page index in the selection. With an empty selection it becomes Integer.MAX_VALUE,
     * which is not negative, so that value stays cached until initPageIndex.
     */
    public int getFirstPageIndex() {
        if (mFirstPageIndex < 0) {
            mFirstPageIndex = Integer.MAX_VALUE;

            for (PageObjectsInfo value : getSelectedObjectInfos()) {
                if (value.pageIndex < mFirstPageIndex) {
                    mFirstPageIndex = value.pageIndex;
                }
            }
        }

        return mFirstPageIndex;
    }

    /**
     * Maximum page index in the selection; with an empty selection it stays -1 and is recomputed
     * on every call.
     */
    public int getLastPageIndex() {
        if (mLastPageIndex < 0) {
            mLastPageIndex = -1;

            for (PageObjectsInfo value : getSelectedObjectInfos()) {
                if (mLastPageIndex < value.pageIndex) {
                    mLastPageIndex = value.pageIndex;
                }
            }
        }

        return mLastPageIndex;
    }

    /**
     * Returns the live values view of the map, so later clears show through it; an empty list is
     * returned before any load.
     */
    public Collection<PageObjectsInfo> getSelectedObjectInfos() {
        return (mPageSelectedObjectsInfo == null)
                ? Collections.emptyList() : mPageSelectedObjectsInfo.values();
    }

    public boolean isSelectedObjectInfosExist() {
        return ((mPageSelectedObjectsInfo != null) && (!mPageSelectedObjectsInfo.isEmpty()));
    }

    /**
     * Groups the selected objects by containing page and replaces the stored map only when the
     * grouping differs. The check uses Map.equals, which relies on PageObjectsInfo.equals and so
     * compares only each page's object lists in order. When they match, the old infos and their
     * cached bounds are kept. Cached page indices are not reset here; initPageIndex does that.
     */
    public boolean loadObjectInfos(SpenWNote doc, ArrayList<SpenObjectBase> objectSelections, String caller) {
        LoggerBase.d(TAG, "loadObjectInfos, start caller: " + caller);
        Map<Integer, PageObjectsInfo> objectsInfo = new HashMap<>();

        for (SpenObjectBase object : objectSelections) {
            int pageIndex = getObjectPageIndex(doc, object);

            PageObjectsInfo info = objectsInfo.get(pageIndex);
            if (info == null) {
                info = new PageObjectsInfo();
                info.pageIndex = pageIndex;
                info.contentRect = null;
            }

            info.objects.add(object);
            objectsInfo.put(pageIndex, info);
        }

        boolean isChanged;
        if ((mPageSelectedObjectsInfo != null)
                && (mPageSelectedObjectsInfo.equals(objectsInfo))) {
            isChanged = false;
        } else {
            mPageSelectedObjectsInfo = objectsInfo;
            isChanged = true;
        }

        LoggerBase.d(TAG, "loadObjectInfos, end caller: " + caller
                + "\nisChanged: " + isChanged
                + "\nObjectSelections size: " + mPageSelectedObjectsInfo.size()
                + "\nobjectsContentRect: " + mObjectsContentRect);
        return isChanged;
    }

    /**
     * Scans pages in list order and returns the document's index of the first page that contains
     * the object, or -1 when none does.
     */
    private int getObjectPageIndex(SpenWNote doc, SpenObjectBase object) {
        List<SpenWPage> pages = doc.getPageList();
        for (int index = 0; index < pages.size(); index++) {
            SpenWPage page = pages.get(index);
            if (page.isObjectContained(object)) {
                return doc.getPageIndex(page);
            }
        }
        return -1;
    }

    /**
     * Empties the map in place, so isSelectedObjectInfosExist turns false and any earlier values
     * view becomes empty.
     */
    public void releaseObjectInfos() {
        if (mPageSelectedObjectsInfo != null) {
            mPageSelectedObjectsInfo.clear();
        }
    }

    /**
     * File names combine a role prefix, the note uuid and, for outputs, an index. Example: output
     * index 2 gives "output_" + uuid + "_2.png" inside the ai_drawing folder.
     */
    public String getAiDrawingInputFilePath() {
        return mBaseFolderPath + "input_" + this.mUuid + ".png";
    }

    public String getAiDrawingOriginalFilePath() {
        return mBaseFolderPath + "original_" + this.mUuid + ".png";
    }

    public String getAiDrawingOutputFilePath(int index) {
        return mBaseFolderPath + "output_" + this.mUuid + "_" + index + ".png";
    }

    /**
     * Builds the canonical share directory plus "ai_drawing" and a trailing separator, so the
     * getters above can append file names directly. On IOException it only logs and keeps the
     * previous value.
     */
    public void initBaseFolderPath() {
        try {
            String baseFolderPath = ShareFileProvider.getShareDir(BaseUtils.getApplicationContext())
                    .getCanonicalPath();
            baseFolderPath += File.separator
                    + "ai_drawing"
                    + File.separator;
            this.mBaseFolderPath = baseFolderPath;
        } catch (IOException e) {
            LoggerBase.d(TAG, "initPathData, e: " + e.getMessage());
        }
    }

    /**
     * Center-crops the result to the aspect ratio of objectsViewRect, keeping the image's full
     * height for tall rects and its full width otherwise. Example: a 200x400 rect and a 1024x1024
     * image give a crop width of 512 starting at x 256. A 400x200 rect gives a height of 512
     * starting at y 256. The crop must fit inside the source, or Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public Bitmap adjustResultImage(RectF objectsViewRect, Bitmap resultImage) {
        if (resultImage == null) {
            LoggerBase.d(TAG, "adjustResultImage, resultImage is null");
            return null;
        }

        double objectWidth = objectsViewRect.width();
        double objectHeight = objectsViewRect.height();
        double resultImageWidth = resultImage.getWidth();
        double resultImageHeight = resultImage.getHeight();
        LoggerBase.d(TAG, "adjustResultImage, before objectWidth: " + objectWidth
                + ", objectHeight: " + objectHeight
                + ", resultWidth:" + resultImageWidth
                + ", resultHeight: " + resultImageHeight);
        Bitmap adjustImage;

        if (objectWidth < objectHeight) {
            double adjustWidth = resultImageHeight * objectWidth / objectHeight;
            double x = Math.abs((adjustWidth - resultImageWidth) / 2);
            adjustImage = Bitmap.createBitmap(resultImage, ((int) x), 0, ((int) adjustWidth), ((int) resultImageHeight));
        } else {
            double adjustHeight = resultImageWidth * objectHeight / objectWidth;
            double y = Math.abs((adjustHeight - resultImageHeight) / 2);
            adjustImage = Bitmap.createBitmap(resultImage, 0, ((int) y), ((int) resultImageWidth), ((int) adjustHeight));
        }

        LoggerBase.d(TAG, "adjustResultImage, after objectWidth: " + objectWidth
                + ", objectHeight: " + objectHeight
                + ", adjustedWidth:" + adjustImage.getWidth()
                + ", adjustedHeight: " + adjustImage.getHeight());
        return adjustImage;
    }

    /**
     * Union of every page's object bounds shifted by page offsets. It starts from the layout size
     * on the left and top and from 0 on the right and bottom, so with no selection the result is
     * that inverted rect.
     */
    public RectF getSelectedObjectsContentRect() {
        SpenWNote doc = mComposerViewPresenter.getDoc();
        RectF objectsContentRect = new RectF(doc.getPageLayoutWidth(), doc.getPageLayoutHeight(), 0, 0);
        for (PageObjectsInfo value : getSelectedObjectInfos()) {
            if (value.contentRect == null) {
                value.contentRect = getObjectsBound(value.objects);
            }

            SpenWPage page = doc.getPage(value.pageIndex);
            objectsContentRect.set(
                    Math.min(objectsContentRect.left, value.contentRect.left + page.getOffset().x),
                    Math.min(objectsContentRect.top, value.contentRect.top + page.getOffset().y),
                    Math.max(objectsContentRect.right, value.contentRect.right + page.getOffset().x),
                    Math.max(objectsContentRect.bottom, value.contentRect.bottom + page.getOffset().y));
        }
        return objectsContentRect;
    }

    /**
     * Union of the objects' drawn rects for one page; callers add the page offset afterward. Null
     * or empty input returns null.
     */
    public RectF getObjectsBound(List<SpenObjectBase> objects) {
        if (objects == null || objects.isEmpty()) {
            return null;
        }

        SpenWNote doc = mComposerViewPresenter.getDoc();
        RectF mainRect = new RectF(doc.getPageLayoutWidth(), doc.getPageLayoutHeight(), 0, 0);
        for (SpenObjectBase object : objects) {
            RectF currentRect = object.getDrawnRect();
            mainRect.set(
                    Math.min(mainRect.left, currentRect.left),
                    Math.min(mainRect.top, currentRect.top),
                    Math.max(mainRect.right, currentRect.right),
                    Math.max(mainRect.bottom, currentRect.bottom));
        }
        return mainRect;
    }

    private float getZoomScale() {
        return getNoteZoomScroller().getZoomScale();
    }

    public RectF getContentRectInView() {
        return getNoteZoomScroller().getContentRectInView();
    }

    private RectF convertViewRectIntoContentRect(RectF rectInView) {
        return getNoteZoomScroller().convertViewRectIntoContentRect(rectInView);
    }

    public RectF convertContentRectIntoViewRect(RectF rectInContent) {
        return getNoteZoomScroller().convertContentRectIntoViewRect(rectInContent);
    }

    /**
     * Fetched from the object manager on every call rather than cached, so the wrappers above
     * always use the current scroller.
     */
    private SpenNoteZoomScroller getNoteZoomScroller() {
        return mComposerViewPresenter.getObjectManager().getNoteZoomScroller();
    }

    /**
     * Missing keys fall back to Bundle defaults of 0 or null, and the state is restored only when
     * a name was saved. Enum.valueOf throws IllegalArgumentException for a name that matches no
     * constant. Selection data, content and view rects and page indices are not restored and must
     * be rebuilt.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        String aiDrawingState = savedInstanceState.getString("ai_drawing_state");
        if (!TextUtils.isEmpty(aiDrawingState)) {
            mAiDrawingState.set(Constant.State.valueOf(aiDrawingState));
        }
        mOriginalZoomScale = savedInstanceState.getFloat("ai_drawing_original_zoom_scale");
        mOriginalContentRect = savedInstanceState.getParcelable("ai_drawing_original_content_rect");
        mPrevHwToolbarState = savedInstanceState.getParcelable("ai_drawing_prev_hw_selection_state");
        mResultImageCount = savedInstanceState.getInt("ai_drawing_result_images_count");
        mResultPagerCurrentPage = savedInstanceState.getInt("ai_drawing_result_pager_current_page");
    }

    /**
     * Key strings must match those read in restoreInstanceState.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putString("ai_drawing_state", String.valueOf(mAiDrawingState.get()));
        outState.putFloat("ai_drawing_original_zoom_scale", mOriginalZoomScale);
        outState.putParcelable("ai_drawing_original_content_rect", mOriginalContentRect);
        outState.putParcelable("ai_drawing_prev_hw_selection_state", mPrevHwToolbarState);
        outState.putInt("ai_drawing_result_images_count", mResultImageCount);
        outState.putInt("ai_drawing_result_pager_current_page", mResultPagerCurrentPage);
    }

    public void setResultImageCount(int resultImageCount) {
        mResultImageCount = resultImageCount;
    }

    public int getResultImageCount() {
        return mResultImageCount;
    }

    public void setResultPagerCurrentPage(int position) {
        mResultPagerCurrentPage = position;
    }

    public int getResultPagerCurrentPage() {
        return mResultPagerCurrentPage;
    }

    @NonNull
    @Override
    public String toString() {
        // Diagnostic text only; content rects and page indices are not included.
        int size = (mPageSelectedObjectsInfo == null) ? 0 : mPageSelectedObjectsInfo.size();
        return (TAG + " \t\t[SelectedObjectInfos size: " + size
                + ",\n\t\tobjectsViewRect: " + mObjectsViewRect
                + ",\n\t\toriginalContentRect: " + mOriginalContentRect
                + ",\n\t\toriginalZoomScale: " + mOriginalZoomScale
                + "]");
    }

    /**
     * Objects of one page plus their lazily filled bounds. Equality depends only on the object
     * list, compared element by element in order; pageIndex and contentRect are ignored.
     */
    public static class PageObjectsInfo {
        public int pageIndex;
        public RectF contentRect;
        public ArrayList<SpenObjectBase> objects = new ArrayList<>();

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof PageObjectsInfo)) {
                // Any other type falls back to Object.equals, which is identity.
                return super.equals(obj);
            }
            PageObjectsInfo other = (PageObjectsInfo)obj;
            if ((objects == null) || (objects.size() != other.objects.size())) {
                return false;
            }

            for (int index=0; index < objects.size(); index++) {
                if (!objects.get(index).equals(other.objects.get(index))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
