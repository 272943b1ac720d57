/*
 * Keeps a result view's reading position steady when its layout changes, for example on rotation.
 * RestoreSpenEditViewScroll serves a SimpleEditView: it brings the cursor on screen now and posts
 * a scroll-to-cursor on the handler. RestoreTextViewScroll serves a TextView inside a scrolling
 * view: it records the character offset at the current top, waits for the next layout, then posts
 * a scroll to that offset's new line top. Both helpers cancel their own pending runnable before
 * scheduling another, so repeated requests collapse into the latest one. The abstract base
 * forwards orientation changes to the edit-view helper once initialized, then calls the padding
 * hook.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.AiMenuContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.BottomMenuSupport;

public abstract class AbsAiActionResultView implements AiMenuContract.IAiActionResultView {
    /**
     * May be null. onOrientationChanged checks it before use, so views without an edit view simply
     * skip scroll restoring.
     */
    RestoreSpenEditViewScroll mRestoreSpenEditViewScroll;

    public static class RestoreSpenEditViewScroll {
        private SimpleEditView mSimpleEditView;
        private Handler mHandler;
        private Runnable mRestoreAction;

        public RestoreSpenEditViewScroll(SimpleEditView simpleEditView, Handler handler) {
            mSimpleEditView = simpleEditView;
            mHandler = handler;
        }

        /**
         * The pending action is cancelled before the hasNote check, so a request on an empty view
         * also drops an older queued scroll. The cursor is placed synchronously, and the scroll is
         * posted so it runs after the current message, such as an in-progress layout.
         */
        public void requestRestoreScroll() {
            if (mRestoreAction != null) {
                mHandler.removeCallbacks(mRestoreAction);
            }
            if (!mSimpleEditView.hasNote()) {
                return;
            }
            mSimpleEditView.setCursorOnScreen();
            mRestoreAction = new Runnable() {
                @Override
                public void run() {
                    // Cleared first, so the next request does not try to remove a runnable that
                    // has already run.
                    mRestoreAction = null;
                    mSimpleEditView.scrollToCursor();
                }
            };
            mHandler.post(mRestoreAction);
        }
    }

    /**
     * Restores a scroll position by text content rather than by pixels, because rewrapping after a
     * size change moves every line.
     */
    public static class RestoreTextViewScroll {
        private final TextView mTextView;
        private Runnable mRestoreAction;
        private final Handler mHandler;
        private final String mTag;
        private final View mScrollView;
        /**
         * Kept so that a second restoreScroll before the next layout can detach a listener that
         * has not fired yet.
         */
        private View.OnLayoutChangeListener mLayoutListener;

        /**
         * Returns the offset of the first character on the line at yPos. Needs a laid-out
         * TextView, because the layout is read directly. If yPos lies within 10 px of that line's
         * bottom, the next line, if any, is used instead. For example, with a line bottom of 200, yPos 195
         * is past 190, so the anchor moves down one line.
         */
        public int findCursorOffset(TextView textView, int yPos) {
            Layout layout = textView.getLayout();
            int topLine = layout.getLineForVertical(yPos);
            int topLineAscent = layout.getLineAscent(topLine);
            int topLineDescent = layout.getLineBottom(topLine);

            if (yPos > (topLineDescent - 10) && topLine < layout.getLineCount() - 1) {
                ++topLine;
            }

            int cursor = layout.getOffsetForHorizontal(topLine, 0);
            ComposerLogger.logBuilder(new StringBuilder().append("findCursorOffset# ")
                            .append(yPos).append("/").append(topLineAscent).append("/").append(topLineDescent)
                            .append(" ").append(topLine).append("/"),
                    cursor, mTag);
            return cursor;
        }

        public int findYPos(TextView textView, int cursor) {
            Layout layout = textView.getLayout();
            int targetLine = layout.getLineForOffset(cursor);
            int yPos = layout.getLineTop(targetLine);
            ComposerLogger.logFormatted("findYPos# line ", targetLine, "/", yPos, mTag);
            return yPos;
        }

        public RestoreTextViewScroll(String tag, TextView textView, View scrollView, Handler handler) {
            mTag = tag;
            mTextView = textView;
            mScrollView = scrollView;
            mHandler = handler;
        }

        public void restoreScroll() {
            if (mRestoreAction != null) {
                mHandler.removeCallbacks(mRestoreAction);
            }
            if (mLayoutListener != null) {
                mTextView.removeOnLayoutChangeListener(mLayoutListener);
                mLayoutListener = null;
            }
            // An empty text has no line to anchor to. The old action and listener are already
            // removed by this point.
            if (TextUtils.isEmpty(mTextView.getText())) {
                return;
            }
            // Read from the old layout before the change and captured by the runnable below, so
            // the same character is looked up again in the new layout.
            int startTopCursor = findCursorOffset(mTextView, mScrollView.getScrollY());
            LoggerBase.d(mTag, "onOrientationChanged# " + mScrollView.getScrollY() + " " + startTopCursor);
            mTextView.addOnLayoutChangeListener(mLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
                    // One-shot, so only the first layout after the request restores the scroll.
                    v.removeOnLayoutChangeListener(this);
                    LoggerBase.d(mTag, "onLayoutChange#match yPos ");
                    // onLayoutChange is on the ongoing layout process
                    mRestoreAction = new Runnable() {
                        @Override
                        public void run() {
                            mRestoreAction = null;
                            // findYPos reads the layout produced by the pass that triggered the
                            // listener, not the layout present when the request was made.
                            mScrollView.scrollTo(0, findYPos(mTextView, startTopCursor));
                        }
                    };
                    mHandler.post(mRestoreAction);
                }
            });
        }
    }

    @Override
    public boolean isBottomMenuSupported() {
        return BottomMenuSupport.isSupported(this);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Before initialization, neither scroll restoring nor padding runs. After it, the scroll
        // request is issued before the padding hook.
        if (!isInitialized()) {
            return;
        }
        if (mRestoreSpenEditViewScroll != null) {
            mRestoreSpenEditViewScroll.requestRestoreScroll();
        }
        updateHorizontalPadding(orientation);
    }

    /**
     * No-op hook that subclasses override to adjust padding for the new orientation.
     */
    public void updateHorizontalPadding(int orientation) {
    }
}
