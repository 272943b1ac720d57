/*
 * Wraps a SpenEditText that shows a SpenWNote. attachView makes it fill a container, and initView
 * sets its theme, document and side padding. release detaches the document before closing the
 * view. The constructor installs the view's only touch listener, which first tracks scrolling and
 * then forwards the event to the caller's listener. The start and end of a scroll go to
 * ScrollBarListener, and each move during a scroll goes to OnScrollListener. The scroll and cursor
 * helpers act through the view's zoom scroller and text manager, and they return early while
 * either the scroller or the note is absent.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.composer.SpenEditText;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.widget.listener.SpenTextManagerActionListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

/**
 * Shows a note of an AI result in a pen text view: attachView, then initView; release ends its
 * use. A drag that scrolls the note is reported to the scroll listeners.
 */
public class SimpleEditView {
    public enum SCROLL_POSITION {
        TOP, BOTTOM
    }

    public interface ScrollBarListener {
        void onWorking(boolean isWorking);
    }

    public interface OnScrollListener {
        void onScrolling();
    }

    private final SpenEditText mView;
    /**
     * Set by initView and cleared by release; setCursorOnScreen and scrollToCursor do nothing
     * while it is null.
     */
    private SpenWNote mNote;
    private ScrollBarListener mScrollBarListener;
    private OnScrollListener mOnScrollListener;
    private View.OnTouchListener mOnTouchListener;
    /**
     * Pan recorded at ACTION_DOWN and compared on every move; cleared on up or cancel.
     */
    private PointF mPanOnTouchDown;
    /**
     * True from the first move whose pan differs from the down pan until the gesture ends, so
     * onWorking(true) fires once per gesture.
     */
    private boolean mIsScrolling;

    @SuppressLint("ClickableViewAccessibility")
    public SimpleEditView(Context context) {
        mView = new SpenEditText(context);
        // The event is consumed only if the caller's listener returns true; with no listener,
        // false lets the view's own touch handling run.
        mView.setOnTouchListener((view, event) -> {
            trackScroll(event);
            return mOnTouchListener != null && mOnTouchListener.onTouch(view, event);
        });
    }

    public View getView() {
        return mView;
    }

    public void attachView(ViewGroup container) {
        container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void initView(SpenWNote note, boolean isDarkMode, int horizontalPadding) {
        mNote = note;
        mView.setDarkModeEnabled(isDarkMode);
        mView.setColorTheme(isDarkMode ? 1 : 0);
        mView.setDocument(note);
        // Changes only the left and right padding; top and bottom are kept.
        updateHorizontalPadding(horizontalPadding);
    }

    public boolean hasNote() {
        return mNote != null;
    }

    public void release() {
        mNote = null;
        // The document is detached before close.
        mView.setDocument(null);
        mView.close();
    }

    public void forceInvalidate() {
        mView.forceInvalidate();
    }

    public void updateHorizontalPadding(int padding) {
        mView.setPadding(padding, mView.getPaddingTop(), padding, mView.getPaddingBottom());
    }

    /**
     * Fades the text out at the top and bottom edges of the view.
     */
    public void setEnabledBlurEffect(boolean enabled) {
        mView.setVerticalFadingEdgeEnabled(enabled);
    }

    public void setSpenTextManagerActionListener(SpenTextManagerActionListener listener) {
        mView.getTextManager().setActionListener(listener);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mView.setOnLongClickListener(listener);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setScrollBarListener(ScrollBarListener listener) {
        mScrollBarListener = listener;
    }

    public void scrollToPosition(SCROLL_POSITION position) {
        SpenNoteZoomScroller zoomScroller = mView.getNoteZoomScroller();
        if (zoomScroller == null) {
            return;
        }
        PointF pan = zoomScroller.getPan();
        float y = 0;
        if (position == SCROLL_POSITION.BOTTOM) {
            float zoomScale = zoomScroller.getZoomScale();
            // Pan units are content units, so the view height is divided by the zoom. For example,
            // a height of 1200 at zoom 2 shows 600, and a content height of 2000 gives y = 1400. A
            // zoom of 0 or less gives a visible height of 0, so y becomes the full content height.
            float visibleHeight = zoomScale > 0 ? mView.getHeight() / zoomScale : 0;
            // Content shorter than the visible height is clamped to 0, which means the top.
            y = Math.max(0, zoomScroller.getContentHeight() - visibleHeight);
        }
        // Keeps the current horizontal pan, or 0 when there is none.
        zoomScroller.setPan(new PointF(pan != null ? pan.x : 0, y));
    }

    /**
     * Puts the cursor at the first text shown on the screen, so that scrollToCursor can bring the
     * same text back after the layout changes.
     */
    public void setCursorOnScreen() {
        if (mNote == null) {
            return;
        }
        SpenNoteTextManager textManager = mView.getTextManager();
        // Uses the index of the first body-text character visible on screen as the new cursor.
        textManager.setCursorOnScreen(mNote.getBodyText(), textManager.getCursorSelectionStartOnScreenInBodyText());
    }

    public void scrollToCursor() {
        SpenNoteZoomScroller zoomScroller = mView.getNoteZoomScroller();
        if (mNote == null || zoomScroller == null) {
            return;
        }
        int cursor = mNote.getBodyText().getCursorPosition();
        // Converts the cursor position to the page that holds it and scrolls to that page.
        zoomScroller.scrollToPage(mView.getTextManager().getPageIndexByCursorOfBodyText(cursor));
    }

    private void trackScroll(MotionEvent event) {
        SpenNoteZoomScroller zoomScroller = mView.getNoteZoomScroller();
        if (zoomScroller == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPanOnTouchDown = zoomScroller.getPan();
                break;
            case MotionEvent.ACTION_MOVE:
                PointF pan = zoomScroller.getPan();
                // Needs a pan from ACTION_DOWN, so a move seen without a recorded down never
                // starts a scroll. For example, a down pan of (0,100) and a move pan of (0,130)
                // start the scroll on that move.
                if (!mIsScrolling && mPanOnTouchDown != null && pan != null && !pan.equals(mPanOnTouchDown)) {
                    mIsScrolling = true;
                    if (mScrollBarListener != null) {
                        mScrollBarListener.onWorking(true);
                    }
                }
                // This runs on the move that starts the scroll and on every later move of the same
                // gesture.
                if (mIsScrolling && mOnScrollListener != null) {
                    mOnScrollListener.onScrolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onWorking(false) is sent only if a scroll started, so it always pairs with an
                // earlier onWorking(true).
                if (mIsScrolling && mScrollBarListener != null) {
                    mScrollBarListener.onWorking(false);
                }
                mIsScrolling = false;
                mPanOnTouchDown = null;
                break;
            default:
                break;
        }
    }
}
