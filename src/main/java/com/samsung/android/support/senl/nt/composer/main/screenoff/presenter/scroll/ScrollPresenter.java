/*
 * Runs a stepwise vertical scroll of the composer canvas and tracks whether the scroll-up control
 * should be visible. onScrollUp and onScrollDown request a DVFS boost, then post a ScrollRunnable.
 * Every 20 ms that runnable moves the pan 100 units further from where it started, and it stops at
 * a distance derived from screen height, or at 0 when scrolling up. A pre-touch on the canvas ends
 * any scroll, and zoom callbacks update the scroll-up visibility. Call init first, because it
 * creates the listeners. setView and onAttachView must come before initView, onFocused registers
 * the listeners, and onDestroy removes them.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.scroll;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenZoomListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.rotation.RotationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.Constants;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.DVFSHandler;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class ScrollPresenter {
    private static final String TAG = SOLogger.createTag("ScrollPresenter");

    /**
     * Delay between animation steps, passed to postDelayed and so in milliseconds.
     */
    private static final int SCROLL_ANIMATION_DELAY = 20;
    /**
     * Zoom panY must exceed this for the scroll-up control to be shown: 10 hides it, 11 shows it.
     */
    private static final int SCROLL_ACTION_THRESHOLD = 10;
    /**
     * Added to the cumulative offset on every step, so step n sits n*100 away from the start
     * position.
     */
    private static final float SCROLL_ANIMATION_DISTANCE = 100;
    /**
     * Fraction of screen height used as the maximum scroll distance, chosen by orientation in
     * initScrollDistance.
     */
    private static final float SCROLL_DISTANCE_FACTOR_PORTRAIT = 0.6f;
    private static final float SCROLL_DISTANCE_FACTOR_LANDSCAPE = 0.4f;

    private ComposerViewPresenter mComposerViewPresenter;
    private ScrollContract.IView mView;

    private Activity mActivity;
    /**
     * One PointF is reused for every animated setPan call. Only y is written here, so x stays 0.
     */
    private final PointF mPan = new PointF(0, 0);
    /**
     * Stays 0 until initScrollDistance runs. With 0, the first step caps the offset to 0 and ends
     * the scroll without moving.
     */
    private float mScrollDistance;

    /**
     * Gates ScrollRunnable.run: once this is false, any runnable that was already queued returns
     * without moving the pan.
     */
    private boolean mScrolling;
    private boolean mPanIsSet = false;
    /**
     * Starts hidden and is changed only by the zoom listener. onReadyToShow and the zoom listener
     * push it to the view.
     */
    private int mScrollUpVisibility = View.INVISIBLE;

    /**
     * Bound to the looper of the thread that constructs the presenter, so the scroll steps run on
     * that thread.
     */
    private final Handler mScrollHandler = new Handler();
    private RotationModel mRotationModel;

    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    private SpenZoomListenerImpl.ZoomListener mZoomListener;

    /**
     * Both listeners are created here, so onFocused and onDestroy depend on init having run first.
     */
    public void init(ComposerViewPresenter composerViewPresenter, RotationModel rotationModel) {
        LoggerBase.d(TAG, "init#");
        mComposerViewPresenter = composerViewPresenter;
        mRotationModel = rotationModel;

        makePreTouchListener();
        makeZoomListener();
    }

    public void setView(ScrollContract.IView scrollView) {
        mView = scrollView;
    }

    public void onAttachView(Activity activity) {
        LoggerBase.d(TAG, "onAttachView#");
        mActivity = activity;
    }

    /**
     * onDestroy runs before mView is cleared because it calls mView.onDestroy.
     */
    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView#");
        onDestroy();
        mView = null;
    }

    /**
     * Unregisters the listeners added in onFocused and then drops them. mComposerViewPresenter and
     * mView must still be set.
     */
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");
        mComposerViewPresenter.getListenerManager().removePreTouchListener(mPreTouchListener);
        mComposerViewPresenter.getListenerManager().removeZoomListener(mZoomListener);
        mPreTouchListener = null;
        mZoomListener = null;

        mView.onDestroy();
    }

    private boolean isScrolling() {
        return mScrolling;
    }

    /**
     * Example: a reported height of 2000 in portrait gives 2000 * 0.6 = 1200. A height of 1000 in
     * landscape gives 1000 * 0.4 = 400.
     */
    private void initScrollDistance() {
        int orientation = mActivity.getResources().getConfiguration().orientation;
        mScrollDistance = DisplayUtils.getScreenSize(mActivity).height() * (orientation == Configuration.ORIENTATION_PORTRAIT ? SCROLL_DISTANCE_FACTOR_PORTRAIT : SCROLL_DISTANCE_FACTOR_LANDSCAPE);
        LoggerBase.d(TAG, "initScrollDistance# orientation/scrollDistance " + orientation + "/" + mScrollDistance);
    }

    /**
     * startContinuousChange is paired with endContinuousChange in onScrollEnded. The
     * ScrollRunnable constructor runs after mScrolling is set, so if it ends the scroll at once,
     * the posted runnable sees false and does nothing.
     */
    private void onScrollStarted(Direction direction) {
        LoggerBase.d(TAG, "onScrollStarted#");
        mComposerViewPresenter.startContinuousChange();
        mScrolling = true;
        mScrollHandler.postDelayed(new ScrollRunnable(direction), SCROLL_ANIMATION_DELAY);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on mScrollHandler, including the
     * runnable's own repost.
     */
    private void onScrollEnded() {
        LoggerBase.d(TAG, "onScrollEnded#");
        mComposerViewPresenter.endContinuousChange();
        mScrolling = false;
        mScrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The view is told only when navigation rotation is not supported. The distance is recomputed
     * only once an activity is attached, because it reads the activity's resources and screen
     * size.
     */
    public void onConfigurationChanged(int state, boolean onFocused) {
        LoggerBase.d(TAG, "onConfigurationChanged# " + state);
        if (mView != null && !ConfigurationModel.isSupportNavigationRotation()) {
            mView.onConfigurationChanged(state, onFocused);
        }
        if (mActivity != null) {
            initScrollDistance();
        }
    }

    /**
     * Needs setView and onAttachView beforehand, since it dereferences both mView and mActivity.
     */
    public void initView(int state) {
        LoggerBase.d(TAG, "initView# " + state);
        mView.init(state, false);
        initScrollDistance();
    }

    /**
     * Shows the last visibility computed by the zoom listener, with no animation duration.
     */
    public void onReadyToShow() {
        LoggerBase.d(TAG, "onReadyToShow#");
        mView.updateVisibility(mScrollUpVisibility, 0);
    }

    public void onFocused() {
        LoggerBase.d(TAG, "onFocused#");
        mComposerViewPresenter.getListenerManager().addPreTouchListener(mPreTouchListener);
        mComposerViewPresenter.getListenerManager().addZoomListener(mZoomListener);
    }

    public void setPanIsSet(boolean isSet) {
        mPanIsSet = isSet;
    }

    public boolean getPanIsSet() {
        return mPanIsSet;
    }

    /**
     * Only y is replaced; x keeps the scroll controller's current value. If the controller has no
     * pan, the call does nothing.
     */
    public void onSetScrollPanY(float scrollPanY) {
        LoggerBase.d(TAG, "onSetScrollPanY# scrollPanY " + scrollPanY);
        PointF scrollPan = mComposerViewPresenter.getComposerControllerManager().getScrollController().getPan();
        if (scrollPan == null) {
            return;
        }
        scrollPan.y = scrollPanY;
        mComposerViewPresenter.getComposerControllerManager().getScrollController().setPan(scrollPan);
    }

    public int getRotation() {
        return mRotationModel.getRotation();
    }

    public int getScrollUpVisibility() {
        return mScrollUpVisibility;
    }

    /**
     * The boost is requested before the scroll starts, so the animation runs with the boost
     * already asked for.
     */
    public void onScrollDown() {
        LoggerBase.d(TAG, "onScrollDown#");
        DVFSHandler.requestDVFSBoost(Constants.TimeDefinition.DVFS_BOOST_TIMEOUT);
        onScrollStarted(Direction.DOWN);
    }

    public void onScrollUp() {
        LoggerBase.d(TAG, "onScrollUp#");
        DVFSHandler.requestDVFSBoost(Constants.TimeDefinition.DVFS_BOOST_TIMEOUT);
        onScrollStarted(Direction.UP);
    }

    /**
     * Any pre-touch event on the canvas stops an ongoing scroll immediately.
     */
    private void makePreTouchListener() {
        mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                onScrollEnded();
                return false;
            }
        };
    }

    private void makeZoomListener() {
        mZoomListener = new SpenZoomListenerImpl.ZoomListener() {
            @Override
            public void onZoom(float panX, float panY, float ratio, float maxDeltaX, float maxDeltaY) {
                // Callbacks that arrive off the main looper are ignored, so visibility is only
                // changed on the UI thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // The scroll-up control is shown only once the canvas has been panned down.
                    mScrollUpVisibility = (panY > SCROLL_ACTION_THRESHOLD) ? View.VISIBLE : View.INVISIBLE;
                    mView.updateVisibility(mScrollUpVisibility, 0);
                }
            }
        };
    }

    public enum Direction {
        UP,
        DOWN,
    }

    /**
     * The starting y is captured once, and each step is computed from that fixed start plus the
     * accumulated offset, not from the current pan.
     */
    public class ScrollRunnable implements Runnable {

        private float mScrollCurrentY;
        private float mScrollAnimatedValue;
        private final Direction mDirection;

        public ScrollRunnable(Direction direction) {
            mDirection = direction;
            mScrollAnimatedValue = 0;

            // If there is no pan, the scroll ends at once and mScrollCurrentY stays 0.
            PointF scrollPan = mComposerViewPresenter.getComposerControllerManager().getScrollController().getPan();
            if (scrollPan != null) {
                mScrollCurrentY = scrollPan.y;
            } else {
                onScrollEnded();
            }
        }

        /**
         * Example with distance 1200, going DOWN from y 500: the first step gives 600, and the
         * twelfth gives 1700. The thirteenth pushes the offset to 1300, which is capped to 1200
         * and ends the scroll, so the target is again 1700. Going UP from 250: 150, then 50, then
         * -50, which is clamped to 0 and ends the scroll.
         */
        private float getScrollTargetY() {

            mScrollAnimatedValue += SCROLL_ANIMATION_DISTANCE;
            if (mScrollAnimatedValue > mScrollDistance) {
                mScrollAnimatedValue = mScrollDistance;
                onScrollEnded();
            }

            float scrollTargetY = 0.0f;
            if (mDirection == Direction.DOWN) {
                scrollTargetY = mScrollCurrentY + mScrollAnimatedValue;
            } else if (mDirection == Direction.UP) {
                scrollTargetY = mScrollCurrentY - mScrollAnimatedValue;
            }

            if ((mDirection == Direction.UP) && (scrollTargetY < 0)) {
                scrollTargetY = 0;
                onScrollEnded();
            }

            return scrollTargetY;
        }

        @Override
        public void run() {
            // A stop between posts is honored here, because onScrollEnded clears mScrolling before
            // any later run.
            if (!isScrolling()) {
                return;
            }

            mPan.y = getScrollTargetY();
            mComposerViewPresenter.getComposerControllerManager().getScrollController().setPan(mPan);

            // The repost happens even after getScrollTargetY ended the scroll. That queued run
            // then returns at the mScrolling check.
            mScrollHandler.postDelayed(this, SCROLL_ANIMATION_DELAY);
        }
    }
}
