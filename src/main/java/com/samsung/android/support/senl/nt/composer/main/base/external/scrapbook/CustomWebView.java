/*
 * WebView that watches touches for single taps and forwards each tap to an optional listener,
 * leaving normal WebView touch handling in place. Every constructor runs init, which builds the
 * GestureDetector fed from onTouchEvent. destroy stops loading, disables JavaScript, and clears
 * history and child views before the base teardown.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.scrapbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private GestureDetector mGestureDetector;

    private OnSingleTapUpListener mOnSingleTapUpListener;
    public interface OnSingleTapUpListener {
        void onSingleTapUp();
    }
    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs in the constructor body after field initializers, so mGestureListener is already
     * assigned when passed to the detector.
     */
    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    @Override
    public void destroy() {
        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        removeAllViews();
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only observes here; its result is ignored and every event still reaches
        // WebView's own handling.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Only onSingleTapUp acts; the other callbacks do nothing or return false.
     */
    GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps arriving before a listener is set are dropped.
            if(mOnSingleTapUpListener != null) {
                mOnSingleTapUpListener.onSingleTapUp();
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    /**
     * Passing null stops tap forwarding.
     */
    public void setOnSingleTapUpListener(OnSingleTapUpListener onSingleTapUpListener) {
        mOnSingleTapUpListener = onSingleTapUpListener;
    }
}
