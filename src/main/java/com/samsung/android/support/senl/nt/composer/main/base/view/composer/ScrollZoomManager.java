/*
 * Keeps a composer view's scrolling and zooming in step with the shared ComposerViewState and the
 * on-screen decor. As a zoom listener, it stores each new pan and zoom ratio and tells the
 * presenter which page is in view. It then refreshes the scrollbar, go-to-top button, zoom
 * indicator and zoom buttons. onAttachedView must run before init, because init uses the scrollbar
 * manager, go-to-top button and parent created there. Callbacks that arrive off the main thread
 * are re-posted to the view, and after an orientation change the next update waits for a global
 * layout. Keyboard, button and ctrl+wheel input become pan or zoom-scale changes on the note zoom
 * scroller.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.composer.document.SpenWNoteHelper;
import com.samsung.android.sdk.composer.util.SpenPagePan;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScrollerListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.addons.base.utils.DrawableUtils;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.page.PagePanInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ScrollZoomManager implements SpenZoomListenerImpl.ZoomListener {
    private static final String TAG = Logger.createTag("cv$" + ScrollZoomManager.class.getSimpleName());

    /**
     * Divisor used by moveScroll: each step moves one twentieth of the visible content rect's
     * height or width.
     */
    public static final float SHORT_CUT_MOVE_SCROLL_UNIT = 20f;

    /**
     * Additive step used by pageZoom, so 1.5 zooms in to 2.0 and out to 1.0.
     */
    public static final float SHORT_CUT_ZOOM_RATE_STEP = 0.5f;

    /**
     * Scale that pageZoom snaps to when a zoom-in step would cross 1.0 from below.
     */
    public static final float SHORT_CUT_ZOOM_RATE_FIT_DEFAULT = 1.0f;

    /**
     * Factor for zoom-button and ctrl+wheel zoom: zooming out multiplies by 0.9 and zooming in
     * divides by it, so 1.0 becomes 0.9 or about 1.111.
     */
    public static final float ZOOM_VALUE_CHANGE_RATE = 0.9f;

    protected SpenComposer mView;

    private SpenWNote mNote;

    private IComposerPresenter mPresenter;

    private IGotoTopPresenter mGotoTopPresenter;

    private IListenerManager mListenerManager;

    private GoToTop mGoToTop;

    private final ComposerViewState mComposerViewState;

    private ViewGroup mParent;

    private ScrollbarManager mScrollBarManager;

    private ZoomButtonsView mZoomButtonsView;

    /**
     * Last runnable that zoomComposerViewOnUiThread posted from a background thread, kept so a
     * newer one can replace it and release can remove it.
     */
    private Runnable mZoomRunnable;

    /**
     * Bound to mNote in init; maps content coordinates to page indices and page pans, and is
     * closed in release.
     */
    private SpenWNoteHelper mSpenWNoteHelper;

    /**
     * View height at the last zoomComposerView pass; onZoom treats a different height as a change
     * even when pan and zoom are equal.
     */
    private float mPrevViewHeight;

    /**
     * Content height recorded by the last full pass of onZoom's final branch, compared to skip
     * identical repeat callbacks.
     */
    private float mPrevContentHeight;

    private ZoomView mZoomView;

    private ZoomLockTip mZoomLockTip;

    private ViewGroup mZoomButtonContainer;

    /**
     * Set by initPendingUpdate; the next scroll update waits for a global layout, then the flag is
     * cleared.
     */
    private boolean mIsPendingUpdateScroll;

    /**
     * Same as the scroll flag, but for the next zoom-indicator refresh after a zoom ratio change.
     */
    private boolean mIsPendingUpdateZoom;

    /**
     * Set by disableZoomLock; it only takes effect if set before init, which then skips the zoom
     * buttons and the scrollbar's zoom-scroller registration.
     */
    private boolean mDisabledZoomLock = false;

    /**
     * When true, isNotAvailableState makes scrollbar, go-to-top and zoom-indicator refreshes
     * return early; release sets it.
     */
    private boolean mBlockToShowView;

    /**
     * True from init until checkFirstLayoutDone first sees a positive view height; onAttachedView
     * clears it.
     */
    private boolean mLayoutNotDone;

    /**
     * Optional callback run 100 ms after a zoom pass; each pass reposts it, so a burst of passes
     * runs it once.
     */
    private Runnable mRunnableAfterZoom;
    /**
     * Receives page-level scroll reports; isCtrlPressedLast gates ctrl+wheel zoom in desktop mode.
     */
    public interface IComposerPresenter {
        void onScroll(PagePanInfo pagePanInfo, float zoomRate, int alreadyHiddenPosition);

        boolean isCtrlPressedLast();
    }

    /**
     * Lets the owner veto showing or hiding the go-to-top button.
     */
    public interface IGotoTopPresenter {
        boolean canUpdate();
    }

    /**
     * Registration point for this manager's zoom callbacks and the scrollbar manager's
     * zoom-scroller callbacks.
     */
    public interface IListenerManager {
        void addZoomListener(SpenZoomListenerImpl.ZoomListener listener);

        void addNoteZoomScrollerListener(SpenNoteZoomScrollerListener listener);

        void removeNoteZoomScrollerListener(SpenNoteZoomScrollerListener listener);

    }

    public ScrollZoomManager(ComposerViewState composerViewState) {
        mComposerViewState = composerViewState;
    }

    /**
     * A null view leaves the manager unbound. mScrollBarManager, mGoToTop and mParent are used
     * without null checks, so onAttachedView must have run first.
     */
    public void init(SpenComposer view, SpenWNote note, IComposerPresenter presenter, IListenerManager listenerManager, IGotoTopPresenter gotoTopPresenter) {
        if (view == null) {
            return;
        }
        mNote = note;
        mView = view;
        mPresenter = presenter;
        mListenerManager = listenerManager;
        mGotoTopPresenter = gotoTopPresenter;
        mSpenWNoteHelper = new SpenWNoteHelper(true);
        mSpenWNoteHelper.setDocument(mNote);
        mListenerManager.addZoomListener(this);
        mScrollBarManager.init(mView, mNote);

        // Go-to-top keeps the horizontal pan and resets the vertical pan to zero.
        mGoToTop.init(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointF scrollPanXY = mView.getNoteZoomScroller().getPan();
                if (scrollPanXY == null) {
                    return;
                }
                mView.setPan(scrollPanXY.x, 0);
            }
        });

        initZoomLockListener();
        // Showing the scrollbar waits until the view's queue reaches this runnable, and is skipped
        // if release cleared mView in the meantime.
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (mView == null) {
                    LoggerBase.e(TAG, "init#post# view is null");
                    return;
                }
                mScrollBarManager.postShowAfterInit(mComposerViewState.getZoomRatio());
            }
        });
        initZoomButtonView();
        initZoomView();
        // Mode 1 hides go-to-top at once, which updateGoToTop also leaves alone; page count
        // changes reach the main scrollbar.
        mComposerViewState.addStateChangeListener(new ComposerViewState.StateChangeListener() {
            @Override
            public void onPageIndexChanged(int oldPosition, int newPosition) {

            }

            @Override
            public void onComposerModeChanged(int oldMode, int newMode) {
                if (mComposerViewState.getComposerMode() == 1) {
                    mGoToTop.hideImmediately();
                }
            }

            @Override
            public void onPageCountChanged(int pageCount) {
                mScrollBarManager.getMainScrollbar().setPageCount(pageCount);
            }
        });
        // Arms the first-layout check so onZoom forces one full pass once the view has a positive
        // height.
        mLayoutNotDone = true;
    }

    /**
     * Builds the scrollbar manager, go-to-top button and zoom-lock tip from the parent layout;
     * scrollbar fading is off on VST models.
     */
    public void onAttachedView(ViewGroup parent) {
        boolean isDexMode = DesktopModeCompat.getInstance().isDexMode(parent.getContext());
        mScrollBarManager = new ScrollbarManager(parent, isDexMode, mComposerViewState);
        mScrollBarManager.setFadingEnabled(!FeatureInfo.isVSTModel());
        mGoToTop = new GoToTop(parent.findViewById(R.id.comp_go_to_top_btn));
        mZoomLockTip = new ZoomLockTip(parent.findViewById(R.id.comp_zoom_lock_tip));
        mParent = parent;
        mLayoutNotDone = false;
    }

    /**
     * The after-zoom callback is cleared first because clearZoomRunnableAfterZoom needs mView.
     * Decor is then blocked so late callbacks change nothing.
     */
    public void release() {
        clearZoomRunnableAfterZoom();
        if (mScrollBarManager != null) {
            if (mListenerManager != null) {
                mListenerManager.removeNoteZoomScrollerListener(mScrollBarManager);
            }
            mScrollBarManager.release();
        }
        setBlockToShowDecorView(true);
        if (mSpenWNoteHelper != null) {
            mSpenWNoteHelper.close();
            mSpenWNoteHelper = null;
        }
        if (mZoomButtonsView != null) {
            mZoomButtonsView.release();
        }
        if (mView != null) {
            mView.removeCallbacks(mZoomRunnable);
            mView = null;
        }
        if (mZoomButtonContainer != null) {
            mZoomButtonContainer.removeAllViews();
            mZoomButtonContainer = null;
        }
        mNote = null;
        mParent = null;
    }

    /**
     * Go-to-top is enabled only in vertical layouts; the scrollbar gets orientation and two-page
     * state.
     */
    public void onChangedPageLayout() {
        mGoToTop.setEnable(mComposerViewState.isVertical());
        mScrollBarManager.onChangedPageLayout(mComposerViewState.isVertical(), mComposerViewState.isTwoPageView());
    }

    public void onChangedNoteType(boolean layout) {
        mScrollBarManager.onChangedNoteType(layout);
    }

    /**
     * Only a real configuration change arms the layout-deferred updates.
     */
    public void onOrientationChanged(boolean configurationChanged) {
        if (configurationChanged) {
            initPendingUpdate();
        }
    }

    public void setDelayFlagToUpdateDecorView(boolean delayFlagToUpdateDecorView) {
        String extraName = "setDelayFlagToUpdateDecorView ";
        ComposerLogger.logValue(extraName, delayFlagToUpdateDecorView, TAG);
        if (delayFlagToUpdateDecorView) {
            initPendingUpdate();
        }
    }

    /**
     * Makes the next scroll update and zoom-indicator update wait for a global layout, when the
     * view has its new size.
     */
    private void initPendingUpdate() {
        mIsPendingUpdateScroll = true;
        mIsPendingUpdateZoom = true;
    }

    /**
     * Zoom buttons exist only in desktop mode (buttons layout) or on VST models (widget layout).
     * Otherwise mZoomButtonsView stays null and every later use of it is skipped. The first
     * listener zooms in and the second zooms out.
     */
    private void initZoomButtonView() {
        if (mDisabledZoomLock) {
            LoggerBase.w(TAG, "initZoomButtonView# mDisabledZoomLock true");
            return;
        }

        int layout;
        boolean isDexMode = DesktopModeCompat.getInstance().isDexMode(mParent.getContext());
        if (isDexMode) {
            layout = R.layout.comp_zoom_buttons_layout;
        } else if (FeatureInfo.isVSTModel()) {
            layout = R.layout.comp_zoom_widget_layout;
        } else {
            return;
        }

        mZoomButtonContainer = mParent.findViewById(R.id.zoom_button_container);
        View zoomButtonsView = LayoutInflater.from(mParent.getContext()).inflate(layout, mZoomButtonContainer);

        mZoomButtonsView = new ZoomButtonsView(mParent, zoomButtonsView,
                mParent.getContext(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickZoomButton(true);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickZoomButton(false);
                    }
                }
        );
        if (FeatureInfo.isVSTModel()) {
            mZoomButtonsView.setFadingEnabled(false);
            mZoomButtonsView.setRippleSelectedType(DrawableUtils.TYPE_CIRCLE);
        }
    }

    /**
     * The scrollbar manager hears zoom-scroller events only when zoom lock is not disabled;
     * release removes it again.
     */
    private void initZoomLockListener() {
        if (mDisabledZoomLock) {
            return;
        }
        mListenerManager.addNoteZoomScrollerListener(mScrollBarManager);
    }

    /**
     * On VST models the widget indicator is always visible with no fading. Otherwise the regular
     * indicator starts hidden and appears only through updateZoomView.
     */
    private void initZoomView() {
        if (FeatureInfo.isVSTModel()) {
            mZoomView = mParent.findViewById(R.id.comp_zoom_widget_zoom_view);
            mZoomView.init(mView.getNoteZoomScroller().getZoomScale());
            mZoomView.setFadingEnabled(false);
            mZoomView.forceShow();
        } else {
            ZoomView zoomView = mParent.findViewById(R.id.comp_zoom_view);
            zoomView.setVisibility(View.GONE);
            zoomView.init(mView.getNoteZoomScroller().getZoomScale());
            mZoomView = zoomView;
        }
    }

    private boolean isNotAvailableState() {
        return ((mView == null) || mBlockToShowView);
    }

    /**
     * Finds the page nearest the centre of the visible content and lets the scrollbar compare it
     * with the previous page. It then converts the content pan to a page pan and reports it. The
     * last page index is stored only afterwards, so the check above sees the old value.
     */
    private void notifyScrollToPresenter() {
        if (mNote == null) {
            LoggerBase.i(TAG, "notifyScrollToPresenter # mNote is null");
            return;
        }
        RectF contentRectInView = mView.getNoteZoomScroller().getContentRectInView();
        if (contentRectInView == null) {
            return;
        }

        int pageIndex = getPageIndex(contentRectInView);
        if (mScrollBarManager != null) {
            mScrollBarManager.checkStateToShowScrollBar(mComposerViewState.getLastPageIndex(), pageIndex);
        }

        PointF pagePan = new PointF(contentRectInView.left, contentRectInView.top);

        SpenPagePan spenPagePan = SpenPagePan.convertContentPanToPagePan(mNote, mSpenWNoteHelper, contentRectInView);
        PagePanInfo pagePanInfo;
        // When conversion yields null, the report is built from the raw content pan.
        if (spenPagePan == null) {
            pagePanInfo = new PagePanInfo(pagePan, 0, pagePan);
        } else {
            pagePanInfo = PagePanInfo.convertToPagePan(pagePan, spenPagePan);
        }
        mPresenter.onScroll(pagePanInfo, mComposerViewState.getZoomRatio(), pageIndex);
        mComposerViewState.setLastPageIndex(pageIndex);
    }

    /**
     * Vertical layouts look up the page closest to the rect's centre y, other layouts the centre
     * x; a rect spanning y 100 to 900 looks up y 500.
     */
    public int getPageIndex(RectF contentRectInView){
        if (mComposerViewState.isVertical()) {
            return mSpenWNoteHelper.getPageIndexClosedByY(contentRectInView.centerY());
        } else {
            return mSpenWNoteHelper.getPageIndexClosedByX(contentRectInView.centerX());
        }
    }

    public void updateZoomButtonsView(boolean isShow) {
        if (mZoomButtonsView != null) {
            mZoomButtonsView.setVisible(isShow);
        }
    }

    /**
     * Mode 1, a presenter veto or a non-vertical main scrollbar leave the button as it is. A pan y
     * of zero or less hides it, and any positive pan shows it.
     */
    private void updateGoToTop(float inputPanY) {
        if (mComposerViewState.getComposerMode() == 1) {
            return;
        }

        if (!mGotoTopPresenter.canUpdate() || !mScrollBarManager.getMainScrollbar().isVertical()) {
            return;
        }

        if (inputPanY <= 0) {
            mGoToTop.hide();
        } else {
            mGoToTop.show();
        }
    }

    /**
     * While the main scrollbar is being dragged and the update is not forced, only its page index
     * is synced, so the drag position is not overwritten. Otherwise the bar follows the new pan
     * and the zoom buttons are shown.
     */
    private void updateGoToTopNScrollBar(float inputPanX, float inputPanY, float inputZoomRate, boolean forceUpdate) {
        if (isNotAvailableState()) {
            return;
        }

        if (mScrollBarManager == null || mScrollBarManager.isNotInitialized()) {
            return;
        }
        updateGoToTop(inputPanY);
        if (forceUpdate || !mScrollBarManager.getMainScrollbar().isScrolling()) {
            mScrollBarManager.updateScrollBar(inputPanX, inputPanY, inputZoomRate);
            updateZoomButtonsView(true);
        } else {
            mScrollBarManager.getMainScrollbar().setPageIndex(mComposerViewState.getLastPageIndex());
        }
    }

    /**
     * Pan-only changes pass through the scrollbar manager's filter unless forced by a zoom change.
     */
    private void updateViewRelatedScroll(float inputPanX, float inputPanY, boolean forceUpdate) {
        if (mView == null || mScrollBarManager == null || mScrollBarManager.isNotInitialized()) {
            return;
        }

        if (!forceUpdate && !mScrollBarManager.canUpdateViewRelatedScroll(inputPanX, inputPanY)) {
            return;
        }

        // After a pending flag, the update runs once on the next global layout and is forced,
        // because the listener removes itself.
        if (mIsPendingUpdateScroll) {
            mIsPendingUpdateScroll = false;
            mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mView == null) {
                        return;
                    }
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateGoToTopNScrollBar(inputPanX, inputPanY, mComposerViewState.getZoomRatio(), true);
                }
            });
        } else {
            updateGoToTopNScrollBar(inputPanX, inputPanY, mComposerViewState.getZoomRatio(), false);
        }
    }

    /**
     * Skipped in text-only mode, and when the indicator already shows this rate, to avoid
     * re-showing it.
     */
    private void updateZoomView(float zoomRate) {
        if (isNotAvailableState()) {
            return;
        }

        if (mComposerViewState.isOnTextOnlyMode()) {
            return;
        }

        if (mZoomView != null && mZoomView.getZoomValue() != zoomRate) {
            mZoomView.show(zoomRate);
        }
    }

    /**
     * The ratio is stored before notifyScrollToPresenter because that report reads it. isChanged
     * is taken first and forces the scroll refresh and the indicator and button updates.
     */
    private void zoomComposerView(float panX, float panY, float zoomRate) {
        if (mView == null) {
            return;
        }

        boolean isChanged = mComposerViewState.getZoomRatio() != zoomRate;
        mComposerViewState.setZoomRatio(zoomRate);
        notifyScrollToPresenter();

        updateViewRelatedScroll(panX, panY, isChanged);
        if (isChanged) {
            if (mIsPendingUpdateZoom) {
                mIsPendingUpdateZoom = false;
                mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mView == null) {
                            return;
                        }
                        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateZoomView(mComposerViewState.getZoomRatio());
                    }
                });
            } else {
                updateZoomView(mComposerViewState.getZoomRatio());
            }
            if (mZoomButtonsView != null) {
                mZoomButtonsView.updateButtonEnable(mView.getNoteZoomScroller().getZoomScale(),
                        mView.getNoteZoomScroller().getMinZoomScale(), mView.getNoteZoomScroller().getMaxZoomScale());
            }
        }
        // The stored pan and height are what the next onZoom compares against to decide whether
        // anything changed.
        mComposerViewState.setPanXY(panX, panY);
        mPrevViewHeight = mView.getHeight();
    }

    /**
     * May be called on any thread, so all view work goes through zoomComposerViewOnUiThread. A
     * change in pan, zoom or view height gives a full pass.
     */
    @Override
    public void onZoom(float panX, float panY, float contentWidth, float contentHeight, float zoomRate) {
        StringBuilder sb = ComposerLogger.buildMessage("onZoom# ", panX, "  ", panY, "  ");
        sb.append(contentWidth).append("  ").append(contentHeight).append("  ").append(zoomRate).append(" : ").append(mView.getHeight());
        LoggerBase.d(TAG, sb.toString());
        if (mComposerViewState.getPanX() != panX || mComposerViewState.getPanY() != panY || mComposerViewState.getZoomRatio() != zoomRate ||
                mPrevViewHeight != mView.getHeight()) {
            zoomComposerViewOnUiThread(new Runnable() {
                @Override
                public void run() {
                    zoomComposerView(panX, panY, zoomRate);
                    executeRunnableAfterZoom();
                }
            });
            return;
        }

        // With nothing changed, the full pass is skipped if content height is unchanged, unless
        // this is the first call since the view got a height; the after-zoom callback still runs.
        // checkFirstLayoutDone is always evaluated first here, so its flag is consumed.
        float currentContentHeight = mView.getNoteZoomScroller().getContentHeight();
        if (!checkFirstLayoutDone() && mPrevContentHeight == currentContentHeight) {
            zoomComposerViewOnUiThread(new Runnable() {
                @Override
                public void run() {
                    executeRunnableAfterZoom();
                }
            });
            return;
        }

        // Recording the height here makes an identical later callback take the skip branch.
        mPrevContentHeight = currentContentHeight;
        zoomComposerViewOnUiThread(new Runnable() {
            @Override
            public void run() {
                zoomComposerView(panX, panY, zoomRate);
                executeRunnableAfterZoom();
            }
        });
    }

    /**
     * Returns true at most once per init: the first call while the flag is set and the view has a
     * positive height, which also clears the flag.
     */
    private boolean checkFirstLayoutDone() {
        if (mLayoutNotDone && mView != null && mView.getHeight() > 0) {
            mLayoutNotDone = false;
            return true;
        }
        return false;
    }

    /**
     * On the main thread the update runs at once. Otherwise it is posted, and a still-pending
     * earlier post is removed, so only the newest background update is applied.
     */
    private void zoomComposerViewOnUiThread(Runnable zoomRunnable) {
        if (mView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomRunnable.run();
        } else {
            mView.removeCallbacks(mZoomRunnable);
            mZoomRunnable = zoomRunnable;
            mView.post(zoomRunnable);
        }
    }

    /**
     * Only effective before init, which reads the flag.
     */
    public void disableZoomLock() {
        mDisabledZoomLock = true;
    }

    public void onTextScaleChanged(float textScale) {
        LoggerBase.d(TAG, "onTextScaleChanged# " + textScale);
        if (mZoomView != null) {
            mZoomView.showTextScale(textScale);
        }
    }

    /**
     * No null check, so onAttachedView must have run.
     */
    public void setScrollingEnabled(boolean isScrollingEnabled) {
        mScrollBarManager.setScrollingEnabled(isScrollingEnabled);
    }

    /**
     * True makes decor refreshes return early through isNotAvailableState.
     */
    public void setBlockToShowDecorView(boolean blockShowDecorView) {
        mBlockToShowView = blockShowDecorView;
    }

    /**
     * isLeft also means up for vertical moves. With visible content 2000 tall, one step moves the
     * pan by 100; range is left to setPan.
     */
    public void moveScroll(boolean isVertical, boolean isLeft) {
        PointF scrollPanXY = mView.getNoteZoomScroller().getPan();
        if (scrollPanXY == null) {
            return;
        }
        RectF contentRectInView = mView.getNoteZoomScroller().getContentRectInView();
        if (contentRectInView == null) {
            return;
        }
        LoggerBase.i(TAG, "moveScroll# isVertical = " + isVertical + " / isUpOrLeft = " + isLeft);

        if (isVertical) {
            float amount = contentRectInView.height() / SHORT_CUT_MOVE_SCROLL_UNIT;
            scrollPanXY.y = isLeft ? scrollPanXY.y - amount : scrollPanXY.y + amount;
        } else {
            float amount = contentRectInView.width() / SHORT_CUT_MOVE_SCROLL_UNIT;
            scrollPanXY.x = isLeft ? scrollPanXY.x - amount : scrollPanXY.x + amount;
        }
        mView.setPan(scrollPanXY.x, scrollPanXY.y);
    }


    /**
     * Skipped while finger scroll and scale are locked. From 0.7, zooming in snaps to 1.0 instead
     * of 1.2 and zooming out gives 0.2; from 1.0, zooming in gives 1.5.
     */
    public void pageZoom(boolean isZoomIn) {
        if (mView == null) {
            return;
        }

        if (mView.getGestureController().isOnFingerScrollAndScaleLocked()) {
            LoggerBase.w(TAG, "pageZoom# isOnFingerScrollAndScaleLocked true");
            return;
        }

        float currentZoom = mView.getNoteZoomScroller().getZoomScale();
        float zoom;

        // zooming in across 1.0 snaps to the default fit scale
        if (isZoomIn && currentZoom < 1.0f && (currentZoom + SHORT_CUT_ZOOM_RATE_STEP > 1.0f)) {
            zoom = SHORT_CUT_ZOOM_RATE_FIT_DEFAULT;
        } else {
            zoom = isZoomIn ? (currentZoom + SHORT_CUT_ZOOM_RATE_STEP) : (currentZoom - SHORT_CUT_ZOOM_RATE_STEP);
        }
        mView.getNoteZoomScroller().setZoomScale(zoom);

    }

    /**
     * Vertical layouts move by one visible content height. Other layouts step from the last
     * reported page by one, or by two in two-page view: from page 4, up goes to 2 and down to 6,
     * with no bounds check here.
     */
    public void pageScroll(boolean isUp) {
        if (mComposerViewState.isVertical()) {
            PointF scrollPanXY = mView.getNoteZoomScroller().getPan();
            if (scrollPanXY == null) {
                return;
            }
            RectF contentRectInView = mView.getNoteZoomScroller().getContentRectInView();
            if (contentRectInView == null) {
                return;
            }
            float moveAmount = contentRectInView.height();
            scrollPanXY.y = isUp ? scrollPanXY.y - moveAmount : scrollPanXY.y + moveAmount;
            mView.setPan(scrollPanXY.x, scrollPanXY.y);
        } else {
            int currentPage = mComposerViewState.getLastPageIndex();
            int newPage = isUp ? ((mComposerViewState.isTwoPageView() ? currentPage - 2 : currentPage - 1))
                    : ((mComposerViewState.isTwoPageView() ? currentPage + 2 : currentPage + 1));
            mView.goToPage(newPage);
        }
    }

    public void showScrollBar() {
        if (mScrollBarManager != null) {
            mScrollBarManager.show();
        }
    }

    /**
     * Text-only mode forces a vertical single-page scrollbar and enables go-to-top, whatever the
     * page layout.
     */
    public void showScrollBarForTextOnlyMode() {
        if (mScrollBarManager != null) {
            mGoToTop.setEnable(true);
            mScrollBarManager.onChangedPageLayout(true, false);
            mScrollBarManager.show();
        }
    }

    public void hideScrollBar() {
        if (mScrollBarManager != null) {
            mScrollBarManager.hide();
        }
    }

    /**
     * The reason and flag are passed through to the zoom buttons, if any exist.
     */
    public void setBlockShowZoomButtonsView(int blockReason, boolean isBlock) {
        if (mZoomButtonsView != null) {
            mZoomButtonsView.setBlockShow(blockReason, isBlock);
        }
    }

    /**
     * Does nothing before onAttachedView has created the tip.
     */
    public void showLockCanvasToolTip() {
        if (mZoomLockTip == null) return;
        mZoomLockTip.show();
    }

    /**
     * The content rect is read only to bail out when it is null. Zooming in from 2.0 gives about
     * 2.222 and zooming out gives 1.8, so in then out returns to the start.
     */
    public void onClickZoomButton(boolean isZoomIn) {
        if (mView == null) {
            return;
        }
        RectF contentRectInView = mView.getNoteZoomScroller().getContentRectInView();
        if (contentRectInView == null) {
            return;
        }
        float zoomRate = mView.getNoteZoomScroller().getZoomScale();
        mView.getNoteZoomScroller().setZoomScale(isZoomIn ? zoomRate /
                ZOOM_VALUE_CHANGE_RATE : zoomRate * ZOOM_VALUE_CHANGE_RATE);
    }

    /**
     * Replaces any previous callback, removing it if it is still posted.
     */
    public void setZoomRunnableAfterZoom(Runnable runnable) {
        clearZoomRunnableAfterZoom();
        mRunnableAfterZoom = runnable;
    }

    public void clearZoomRunnableAfterZoom() {
        if (mRunnableAfterZoom != null && mView != null) {
            mView.removeCallbacks(mRunnableAfterZoom);
            mRunnableAfterZoom = null;
        }
    }

    /**
     * Removing before reposting cancels a pending run, so a burst of zoom passes runs the callback
     * once, 100 ms after the last.
     */
    private void executeRunnableAfterZoom() {
        if (mRunnableAfterZoom != null && mView != null) {
            mView.removeCallbacks(mRunnableAfterZoom);
            mView.postDelayed(mRunnableAfterZoom, 100);
        }
    }

    /**
     * Only leaving text-only mode acts here, by hiding the text-scale image; entering it changes
     * nothing.
     */
    public void setTextOnlyEnabled(boolean textEditOnlyMode){
        if (mZoomView == null) {
            return;
        }
        if (!textEditOnlyMode) {
            mZoomView.hideTextScaleImage();
        }
    }

    /**
     * Installed only in desktop mode. Ctrl plus a pointer wheel zooms around the cursor: positive
     * vertical scroll zooms in by 1/0.9, any other value zooms out by 0.9. Other events are not
     * consumed.
     */
    public void setOnGenericMotionListener(Context context) {
        if (mView == null) {
            return;
        }

        boolean isDexMode = DesktopModeCompat.getInstance().isDexMode(context);
        if (!isDexMode) {
            return;
        }

        mView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) == 0) {
                    return false;
                }

                int action = event.getAction();
                if (action != MotionEvent.ACTION_SCROLL) {
                    return false;
                }

                if (mPresenter == null || !mPresenter.isCtrlPressedLast()) {
                    return false;
                }

                float scaleFactor = event.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0 ? 1.f / ZOOM_VALUE_CHANGE_RATE : ZOOM_VALUE_CHANGE_RATE;
                float currentZoomRate = mView.getNoteZoomScroller().getZoomScale();
                mView.getNoteZoomScroller().setZoomScale(currentZoomRate * scaleFactor , event.getX(), event.getY());
                return true;
            }
        });
    }
}
