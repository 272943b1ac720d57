/*
 * A floating panel that can be dragged and flung inside its parent, then dropped back within the
 * parent's bounds or docked to the parent's top or bottom edge. Every touch passes through
 * dispatchTouchEvent into onTouch, which records the down position in mInit, mStart and
 * mCurrentTouch. Once a move passes the touch slop, the panel enters the moving state and follows
 * the finger through updateXY. When the finger lifts or a fling arrives, actionFly, drop, dropY
 * and dropX choose a destination, and FloaterDelegate animates the move. FloaterDelegate also owns
 * the docking state that isStateDocking reads. Subclasses get onActionStart and onActionEnd when
 * the delegate's count of running actions leaves zero and when it returns to zero.
 */
package com.samsung.android.support.senl.nt.base.winset.view.floater;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

/**
 * make frame to show/drop mFloat resource
 */
public abstract class FloatLayout extends ConstraintLayout implements IFloater, IFloater.IViewContract {
    private static final String TAG = "FloatLayout";
    /**
     * fly only acts when the absolute velocity on at least one axis is above this limit.
     */
    private static final float FLY_VELOCITY_MIN_LIMIT = 2000;

    /**
     * How long a touch must be held on a docked or frozen panel, checked on move events, before it
     * counts as a long press.
     */
    private static final long TIME_FOR_LONG_PRESS = 400;
    /**
     * Delay of the long-press runnable posted for a down that lands outside every child of a
     * docked panel.
     */
    private static final long TIME_FOR_LONG_PRESS_BY_SINGLE_DOWN = 500;

    private static final int VELOCITY_UNIT = 1000;

    /**
     * Duration in milliseconds of both the show fade and the hide fade.
     */
    public static final int FADE_ANIMATION_DURATION = 200;
    private static final float SHADOW_ALPHA = 0.5f;
    /**
     * Optional source of snapping offsets; while it is null, every snapping delta used here is
     * zero.
     */
    private IContract mContract;

    protected FloaterDelegate mDelegate;

    /**
     * Parent size, zero until onFieldSizeChanged runs after a layout pass that changed bounds;
     * updateXY, dropX and getBorder use it as the bounds.
     */
    protected int mParentWidth;
    protected int mParentHeight;

    /**
     * Translation when the touch started; the drag position is mInit plus (raw point minus
     * mStart).
     */
    protected PointF mInit = new PointF();
    /**
     * Raw screen point of the down, replaced by the current point when a drag actually starts, so
     * the panel does not jump by the slop distance.
     */
    protected PointF mStart = new PointF();
    /**
     * View-local coordinates of the latest event, used for hit tests on children and the
     * delegate's start-move check.
     */
    protected PointF mCurrentTouch = new PointF();

    /**
     * When these are set, each down asks the delegate to prepare scroll, flipper or seek bar
     * interception at the touch point.
     */
    protected boolean mHasScrollable = false;
    protected boolean mHasViewFlipper = false;
    protected boolean mHasSeekBar = false;

    /**
     * Set once a child's gesture has claimed the touch, which stops onTouchMove from starting a
     * drag; each down resets it.
     */
    private boolean mIsInterceptedTouch = false;
    private int mTouchSlope;

    /**
     * Twice the system touch slop, the wobble allowed while holding a docked panel for a long
     * press.
     */
    private int mLongTouchSlope;

    protected boolean mIsMoving;
    protected boolean mIsFlying = false;

    /**
     * When non-zero, a fly destination is treated as this wide, and dropX keeps the left edge at
     * least this far inside the parent's right side.
     */
    private float mEndEdgeSize = 0;
    protected float mStartMargin = 0;

    protected boolean mEnableDocking = false;

    /**
     * While frozen, drop does nothing and moves are handled as on a docked panel, so the panel
     * cannot be dragged.
     */
    private boolean mIsFreeze = false;

    private boolean mEnableFly = true;

    /**
     * True from a down until the up, or until the finger leaves the long-press box on a docked
     * panel; isPressed reports it.
     */
    private boolean mStartPress = false;
    protected boolean mIsReleased = false;

    /**
     * Hit rect and translation stored by captureOriginPosition; animateToFinalPosition offsets
     * them by a delta.
     */
    private Rect mOriginRect = new Rect();
    private Point mOriginPoint = new Point();

    protected float mBottomMargin = 0;

    private ValueAnimator mShowAnimator;
    private ValueAnimator mHideAnimator;
    /**
     * Nesting count of delegate actions, so the subclass callbacks fire once per burst of
     * overlapping actions.
     */
    private int mOperatingActionCount;
    private Runnable mDropAction;
    private Runnable mLongPressRunnable;
    /**
     * Scales a fling velocity into travel distance; for example, velocityX 3000 moves the fly
     * target 150 pixels along X.
     */
    protected static final float DIST_FACTOR = 0.05f;

    /**
     * Bound to the main looper, so the long-press runnable runs on the UI thread.
     */
    private Handler mLongPressHandler;

    public FloatLayout(Context context) {
        super(context);
        initialize(context);
    }

    public FloatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FloatLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public FloatLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * Shared by all four constructors; the delegate, the drop action and the animators exist
     * before the first touch or attach.
     */
    private void initialize(Context context) {
        mLongPressHandler = new Handler(Looper.getMainLooper());
        mParentWidth = 0;
        mParentHeight = 0;
        mTouchSlope = ViewConfiguration.get(context).getScaledTouchSlop();
        // A wider tolerance than the drag slop, so a small wobble during a long press on a docked
        // panel does not cancel it.
        mLongTouchSlope = mTouchSlope * 2;
        mDelegate = new FloaterDelegate(this, new ActionProcessListener() {
            @Override
            public void onActionStart() {
                // Only the first of overlapping actions reaches the subclass; later ones just
                // raise the counter.
                if (getOperatingActionCount(FloatLayout.this) == 0) {
                    FloatLayout.this.onActionStart();
                }
                setOperatingActionCount(FloatLayout.this, getOperatingActionCount(FloatLayout.this) + 1);
            }

            @Override
            public void onActionEnd(boolean singlePointerJustPushedUp) {
                // Decrements before checking, so onActionEnd fires only when the last running
                // action finishes.
                setOperatingActionCount(FloatLayout.this, getOperatingActionCount(FloatLayout.this) - 1);
                if (getOperatingActionCount(FloatLayout.this) == 0) {
                    FloatLayout.this.onActionEnd();
                }
                // When the delegate reports that the last pointer has just lifted and the panel is
                // not docked, the panel is placed back in bounds at once, with no animation.
                if (singlePointerJustPushedUp && !isStateDocking()) {
                    dropLayout(FloatLayout.this, false);
                }
            }
        }, this);
        mOperatingActionCount = 0;
        // Animated drop, reused by dropAction and by animateToFinalPosition.
        mDropAction = new Runnable() {
            @Override
            public void run() {
                dropLayout(FloatLayout.this, true);
            }
        };
        // Lets child drawing extend past this layout's bounds.
        setClipChildren(false);
        ViewCompat.getInstance().setShadowAlpha(this, SHADOW_ALPHA);
        makeAnimation();
    }

    private static int getOperatingActionCount(FloatLayout floatLayout) {
        return floatLayout.mOperatingActionCount;
    }

    private static void setOperatingActionCount(FloatLayout floatLayout, int operatingActionCount) {
        floatLayout.mOperatingActionCount = operatingActionCount;
    }

    private static void dropLayout(FloatLayout floatLayout, boolean withAnimation) {
        floatLayout.drop(withAnimation);
    }

    /**
     * Builds the two linear fades that animate alpha between 0 and 1 over FADE_ANIMATION_DURATION.
     */
    private void makeAnimation() {
        mHideAnimator = ValueAnimator.ofFloat(1f, 0f);
        mHideAnimator.setInterpolator(new LinearInterpolator());
        mHideAnimator.setDuration(FADE_ANIMATION_DURATION);
        mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });
        mHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets alpha to 1 before hiding, so a later plain setVisibility(VISIBLE) shows
                // the panel fully opaque.
                setAlpha(1.0f);
                setVisibility(GONE);
                LoggerBase.i(TAG, "hide Animation end");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The panel is made visible at the start so that the fade can be seen even if it
                // was gone.
                setVisibility(VISIBLE);
                LoggerBase.i(TAG, "hide Animation start");
            }

        });
        mShowAnimator = ValueAnimator.ofFloat(0f, 1f);
        mShowAnimator.setInterpolator(new LinearInterpolator());
        mShowAnimator.setDuration(FADE_ANIMATION_DURATION);
        mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });
        mShowAnimator.addListener(
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        // Ends at full alpha and visible, whatever fraction the fade started from.
                        setAlpha(1.0f);
                        setVisibility(VISIBLE);
                        LoggerBase.i(TAG, "show Animation end");
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setVisibility(VISIBLE);
                        LoggerBase.i(TAG, "show Animation start");
                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate redoes its layout setup on every attach to a window.
        mDelegate.initLayout();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The parent size is refreshed only when this view's bounds changed.
        if (!changed) {
            return;
        }
        onFieldSizeChanged();
    }

    /**
     * Returns -1, meaning no docking side; getDockingSide falls back to this value when the panel
     * is not docked, so an override chooses where an undocked panel docks.
     */
    public int getDockingBoundary() {
        return -1;
    }

    /**
     * get parentWidth
     *
     * @see FloatLayout#onFieldSizeChanged()
     */
    @Override
    public int getParentWidth() {
        return mParentWidth;
    }

    /**
     * get parentHeight
     *
     * @see FloatLayout#onFieldSizeChanged()
     */
    @Override
    public int getParentHeight() {
        return mParentHeight;
    }

    public void enableDocking(boolean enable) {
        mEnableDocking = enable;
    }

    @Override
    public boolean getEnabledDocking() {
        return mEnableDocking;
    }

    public void setEndEdgeSize(float endEdgeSize) {
        mEndEdgeSize = endEdgeSize;
    }

    @Override
    public float getEndEdgeSize() {
        return mEndEdgeSize;
    }

    public void setStartMargin(float startMargin) {
        // Rounded to whole pixels, so the left bound used by dropX and getBorder is integral.
        mStartMargin = Math.round(startMargin);
    }

    /**
     * get bottom margin
     */
    public float getBottomMargin() {
        return mBottomMargin;
    }

    public void setBottomMargin(float margin) {
        mBottomMargin = margin;
    }

    public void setDockSide(int side) {
        mDelegate.setDockSide(side);
    }

    public int getDockingSize() {
        return mDelegate.getDockingSize();
    }

    public int getDockingType() {
        // Returns -1 when no delegate exists.
        return mDelegate != null ? mDelegate.getDockingType() : -1;
    }

    public void setDefaultCornerRadius(float radius) {
        mDelegate.setDefaultCornerRadius(radius);
    }

    /**
     * enable margin
     */
    public void enableMargin(boolean enable) {
        mDelegate.enableMargin(enable);
    }

    /**
     * update docker size by docker size
     */
    public void updateDockerSizeWithMargin() {
        // Reapplies the delegate's current docking size so its docker is resized again with the
        // current margin settings.
        mDelegate.changeDockerSize(mDelegate.getDockingSize());
    }

    /**
     * make fly mEffect from drag&drop
     *
     * @param velocityX x-axis velocity
     * @param velocityY y-axis velocity
     * @return is flying
     * @see FloatLayout#actionFly(float, float, Runnable)
     */
    public boolean fly(float velocityX, float velocityY, Runnable runnable) {
        if (!mEnableFly) {
            return false;
        }
        float velocityXSize = Math.abs(velocityX);
        float velocityYSize = Math.abs(velocityY);

        LoggerBase.d(TAG, "fly : " + velocityX + "/" + velocityY);

        if (velocityXSize > FLY_VELOCITY_MIN_LIMIT || velocityYSize > FLY_VELOCITY_MIN_LIMIT) {
            actionFly(velocityX, velocityY, runnable);
            return true;
        }
        return false;
    }

    /**
     * fly action
     *
     * @param velocityX x-axis velocity
     * @param velocityY y-axis velocity
     * @see FloatLayout#fly(float, float, Runnable)
     */
    public void actionFly(float velocityX, float velocityY, Runnable runnable) {
        // A docked panel does not fly, but the completion runnable still runs so callers are not
        // left waiting.
        if (isStateDocking()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        float currentLeft = getX();
        float currentTop = getY();
        // Projects the target from the current position; getX 100 with velocityX 4000 gives a
        // target x of 300.
        PointF position = new PointF(currentLeft + velocityX * DIST_FACTOR, currentTop + velocityY * DIST_FACTOR);

        RectF dest = new RectF(position.x, position.y, position.x + getWidth(), position.y + getHeight());

        if (mEndEdgeSize != 0) {
            dest.right = dest.left + mEndEdgeSize;
        }

        // Clamps or moves dest into the allowed area; a true result means dest was changed, and
        // that result goes to the delegate as the docking flag.
        boolean doDocking = getDestination(dest);

        // The contract's snapping offset for this horizontal travel is subtracted from the final
        // x.
        int removedPlace = getHorizonSnappingDelta(position.x, currentLeft);

        LoggerBase.d(TAG, "fly to drop zone : " + position.x + ", " + position.y + " : " + currentLeft + ", " + currentTop);
        mDelegate.fly(this, dest.left - removedPlace, dest.top, velocityX, velocityY, doDocking, runnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the panel takes the gesture, children get an ACTION_CANCEL copy so they drop any
        // press state; the copy is recycled straight after.
        if (onTouch(ev)) {
            MotionEvent event = MotionEvent.obtain(ev);
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            event.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Raw screen coordinates drive the drag math, and local coordinates drive the child hit tests.
     */
    private boolean onTouch(MotionEvent event) {
        PointF raw = new PointF(event.getRawX(), event.getRawY());
        mCurrentTouch.set(event.getX(), event.getY());
        // Any new event cancels a pending long press, so the posted one fires only if no event
        // arrives within its delay.
        cancelLongPressGesture();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case 211: // extended action codes handled like down / up / move
                onTouchDown(raw);
                // On a down, the panel claims the touch only when it is docked and the point
                // misses every child.
                boolean touchedOutSide = isTouchedOutsideForUnDocking(mCurrentTouch);
                if (touchedOutSide) {
                    detectLongPressGesture(event);
                }
                return touchedOutSide;
            case MotionEvent.ACTION_MOVE:
            case 213:
                return onTouchMove(event, raw);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case 212:
            case 214:
                // Falls through to return false, so children still receive the up or cancel.
                onTouchUp();
                break;
        }
        return false;
    }

    private void cancelLongPressGesture() {
        mLongPressHandler.removeCallbacks(mLongPressRunnable);
    }

    private void detectLongPressGesture(final MotionEvent event) {
        // Stylus touches never schedule the timed long press.
        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            // Copied because the framework reuses the dispatched event; the runnable recycles the
            // copy after reading it.
            final MotionEvent downEvent = MotionEvent.obtain(event);
            mLongPressRunnable = new Runnable() {
                @Override
                public void run() {
                    dispatchLongPress(downEvent);
                    PointF currentPoint = new PointF(downEvent.getRawX(), downEvent.getRawY());
                    downEvent.recycle();
                    // After the long press undocks the panel, it is placed under the original down
                    // point.
                    moveLayoutToTouchPoint(FloatLayout.this, currentPoint);
                }
            };
            mLongPressHandler.postDelayed(mLongPressRunnable, TIME_FOR_LONG_PRESS_BY_SINGLE_DOWN);
        }
    }

    private static void moveLayoutToTouchPoint(FloatLayout floatLayout, PointF currentPoint) {
        floatLayout.moveIntoTouchPoint(currentPoint);
    }

    /**
     * Docked panels with docking enabled and frozen panels cannot be dragged here; a still hold
     * can only become a long press.
     */
    private boolean onTouchMove(MotionEvent event, PointF raw) {
        float deltaX = raw.x - mStart.x;
        float deltaY = raw.y - mStart.y;
        if ((mEnableDocking && isStateDocking()) || mIsFreeze) {
            // prevent touching when user is long pressing docked layout
            if (mStartPress && Math.abs(deltaX) < mLongTouchSlope && Math.abs(deltaY) < mLongTouchSlope) {
                if ((event.getEventTime() - event.getDownTime()) >= TIME_FOR_LONG_PRESS) {
                    dispatchLongPress(event);
                    return true;
                } else {
                    return false;
                }
            }
            if (mStartPress) {
                LoggerBase.d(TAG, "touch : move - out bound - " + deltaX + ", " + deltaY);
                // Leaving the box ends the long-press candidate, and later moves of this gesture
                // return false.
                mStartPress = false;
            }
            return false;
        }
        return onTouchMove(raw);
    }

    /**
     * touch action - down
     *
     * @param point raw point
     * @see FloatLayout#onTouchMove(PointF)
     * @see FloatLayout#onTouchUp()
     */
    public void onTouchDown(PointF point) {
        mInit.set(getTranslationX(), getTranslationY());
        mStart.set(point);
        mStartPress = true;
        initInterceptEvent();
    }

    private void initInterceptEvent() {
        if (mHasScrollable) {
            // Approximate touch position in parent coordinates: the current translation plus the
            // view-local touch.
            mDelegate.initInterceptScroll(new PointF(mInit.x + mCurrentTouch.x, mInit.y + mCurrentTouch.y));
        }

        if (mHasViewFlipper) {
            mDelegate.initInterceptFlipper(new PointF(mInit.x + mCurrentTouch.x, mInit.y + mCurrentTouch.y));
        }
        if (mHasSeekBar) {
            mDelegate.initInterceptSeekBar(new PointF(mInit.x + mCurrentTouch.x, mInit.y + mCurrentTouch.y));
        }
        mIsInterceptedTouch = false;
    }

    /**
     * touch action - move
     *
     * @param point raw point
     * @return is moving
     * @see FloatLayout#onTouchDown(PointF)
     * @see FloatLayout#onTouchUp()
     */
    public boolean onTouchMove(PointF point) {
        float deltaTouchX = Math.abs(mStart.x - point.x);
        float deltaTouchY = Math.abs(mStart.y - point.y);
        // Once a gesture is intercepted, no drag starts for the rest of it.
        if ((deltaTouchX != 0 || deltaTouchY != 0) && !mIsInterceptedTouch) {
            // Past the slop, a child that wants the gesture, as the delegate reports, wins;
            // otherwise the drag starts from the current point.
            if ((deltaTouchX > mTouchSlope || deltaTouchY > mTouchSlope)
                    && mDelegate.isInterceptedTouchEvent()) {
                mIsInterceptedTouch = true;
                LoggerBase.d(TAG, "touch : move : scrolling : " + deltaTouchX + " vs " + deltaTouchY);
            } else if (deltaTouchX > mTouchSlope || deltaTouchY > mTouchSlope) {
                move(point.x, point.y);
            }
        }
        // Returning true while moving makes dispatchTouchEvent cancel the children.
        if (mIsMoving) {
            moveIntoTouchPoint(point);
            return mIsMoving;
        }
        return false;
    }

    /**
     * touch action - up
     *
     * @see FloatLayout#onTouchDown(PointF)
     * @see FloatLayout#onTouchMove(PointF)
     */
    public void onTouchUp() {
        LoggerBase.d(TAG, "touch : up");
        mStartPress = false;
        mDelegate.deInitInterceptTouchEvent();
        // Only a drag needs settling: a fling has already been handled by fly, a frozen panel
        // stays where it is, and otherwise with docking enabled a zero-velocity fly settles the
        // panel from its current position.
        if (mIsMoving) {
            setMoving(false);
            if (mIsFlying) { // flying case, process by fly
                mIsFlying = false;
            } else if (mIsFreeze) { // freezing case, ignore changing state
            } else if (mEnableDocking) {
                actionFly(0, 0, null);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent event, float distX, float distY) {
        // A drag can also start from a scroll when the panel is idle and undocked and the delegate
        // allows the start.
        if (!mIsMoving && !isStateDocking() && mDelegate.canStartToMove(mCurrentTouch, distX, distY)) {
            move(event.getRawX(), event.getRawY());
        }
        return false;
    }

    /**
     * @see FloatLayout#dropLayout(FloatLayout, boolean)
     */
    @Override
    public void dropAction() {
        mDropAction.run();
    }

    public void updateState() {
        LoggerBase.i(TAG, "updateState");
        // Settles the panel at once with no animation.
        drop(false);
    }

    /**
     * Move mFloat item to specific position, dYO doesn't allow to have a view which touched or outside of view group.
     * <UL>
     * <li>left border</li>
     * <li>right border</li>
     * </UL>
     */
    private void drop(boolean withAnimation) {
        // A frozen panel keeps its position.
        if (mIsFreeze) {
            return;
        }
        // Docking takes priority; the horizontal clamp runs only when no docking happened.
        if (!dropY(withAnimation)) {
            dropX(withAnimation);
        }
    }

    public boolean dropY(boolean withAnimation) {
        ComposerLogger.logValue("dropY withAnimation ", withAnimation, TAG);

        if (!mEnableDocking) {
            return false;
        }

        int side = getDockingSide();
        // A side of -1, or a side the delegate has blocked, means no docking.
        if (side != -1 && !mDelegate.isBlockaded(side)) {
            dropHorizontalDocking(withAnimation, side);
            return true;
        }
        return false;
    }

    @Override
    public void captureOriginPosition() {
        getHitRect(mOriginRect);
        mOriginPoint.set((int) getTranslationX(), (int) getTranslationY());
    }

    public void setContract(IContract contract) {
        mContract = contract;
    }

    /**
     * Side 0 docks at the top and any other side docks at the bottom.
     */
    public void dropHorizontalDocking(boolean withAnimation, int side) {
        LoggerBase.i(TAG, "dropHorizontalDocking# withAnimation " + withAnimation + " " + side);

        // Horizontal centre; parent 1080 and width 400 give (680 >> 1) = 340, used only when
        // docking is disabled, otherwise x is 0.
        int alignCenter = (mParentWidth - getWidth()) >> 1;

        float dest;
        if (side == 0) {
            dest = getTopDockingPosition();
            LoggerBase.i(TAG, "dropHorizontalDocking# getTopDockingPosition() " + dest);
        } else {
            dest = getBottomDockingPosition();
            LoggerBase.i(TAG, "dropHorizontalDocking# getBottomDockingPosition() " + dest);
        }
        reboundOnDropZone(mEnableDocking ? 0 : alignCenter, dest, withAnimation, 2);
        onDocking(side, withAnimation);

    }

    public int getDockingSide() {
        // While docked, the panel keeps its current docking type; otherwise getDockingBoundary
        // decides.
        int prevDocking = isStateDocking() ? mDelegate.getDockingType() : -1;
        int docking = prevDocking == -1 ? getDockingBoundary() : prevDocking;

        if (docking != -1) {
            ExceptionLogger.logValues("getDockingSide# prev docking side : prevDocking ", prevDocking, " docking ", docking, TAG);
        }
        return docking;
    }

    /**
     * Returns true when the panel was moved back inside its horizontal limits, after closing every
     * docker.
     */
    public boolean dropX(boolean withAnimation) {

        float currentX = getX();
        float currentY = getY();
        mDelegate.closeAllDocker();
        int parentWidth = mParentWidth;
        float left = mStartMargin;
        float right = mParentWidth - mEndEdgeSize;
        // In RTL the limits mirror: the left bound lets the panel hang off the left side by its
        // width minus the end edge, and the snapping reference becomes 0.
        if (LocaleUtils.isRTLMode()) {
            left = mEndEdgeSize - getWidth();
            right = mParentWidth - getWidth() - mStartMargin;
            parentWidth = 0;
        }
        // Example in LTR: parent 1080, end edge 100, start margin 16; x 5 rebounds to 16, and x
        // 1000 exceeds 980 and rebounds to 980 minus the contract's delta for an offset of -20.
        if (currentX < left) {
            reboundOnDropZone(left, currentY, withAnimation, 1);
            return true;
        }
        if (currentX > right) {
            int delta = mContract != null ? mContract.getSnappingDelta(parentWidth, (int) (right - currentX)) : 0;
            reboundOnDropZone(right - delta, currentY, withAnimation, 1);
            return true;
        }

        // Even inside the limits, a panel reaching past the parent width snaps by the contract's
        // delta, always animated, but only when that delta is non-zero.
        if (getWidth() + currentX > parentWidth) {
            int snapDelta = mContract != null ? mContract.getSnappingDelta(parentWidth, 0) : 0;
            if (snapDelta != 0) {
                reboundOnDropZone(currentX - snapDelta, currentY, true, 1);
                return true;
            }
        }
        return false;
    }

    /**
     * rebound to drop zone
     */
    public void reboundOnDropZone(float x, float y, boolean withAnimation, int actionType) {
        SepVersionLogger.logValue(ComposerLogger.concat("rebound drop zone : ", x, ", ", y, ", "), withAnimation, TAG);

        // The animated path goes through the delegate; otherwise the translation is set directly.
        if (withAnimation) {
            mDelegate.reboundOnDropZone(this, x, y, actionType);
        } else {
            setTranslationX(x);
            setTranslationY(y);
        }
    }

    /**
     * docking
     *
     * @param dockingPos docking position
     * @param animation  with animation
     */
    public void onDocking(int dockingPos, boolean animation) {
        // Only undocked panels dock, and only when docking is enabled.
        if (mEnableDocking && !isStateDocking()) {
            mDelegate.onDocking(dockingPos, true, animation);
            invalidate();
        }
    }

    /**
     * set state to moving
     *
     * @param move moving
     */
    public void setMoving(boolean move) {
        // A drag cannot start while the panel is docked with docking enabled.
        if (move && mEnableDocking && isStateDocking()) {
            LoggerBase.i(TAG, "moving : onDocking - not move");
            return;
        }
        if (mIsMoving != move) {
            // Re-bases Y at each state change so the drag continues from the current translation.
            mInit.y = getTranslationY();
            mIsMoving = move;
            startMoveWithAnimation(move);
            LoggerBase.d(TAG, "moving : " + mIsMoving + "  width " + getWidth());

        }
    }

    private void move(float x, float y) {
        // The first call of a gesture fixes the drag origin at the point where the slop was
        // crossed.
        if (!mIsMoving) {
            mStart.set(x, y);
            setMoving(true);
            LoggerBase.d(TAG, "move : " + mStart.x + ", " + mStart.y);
        }
    }

    private void moveIntoTouchPoint(PointF raw) {
        float dx = raw.x - mStart.x;
        float dy = raw.y - mStart.y;
        // updateXY clamps the result to the parent.
        updateXY(mInit.x + dx, mInit.y + dy);
    }

    /**
     * Example: parent height 2000, docking size 150, bottom margin 50 gives an area of 1650 here
     * and a docking position of 1800 below.
     */
    public float getBottomDockingArea() {
        return mParentHeight - (mDelegate.getDockingSize() * 2) - mBottomMargin;
    }

    public float getBottomDockingPosition() {
        return mParentHeight - mDelegate.getDockingSize() - mBottomMargin;
    }

    public float getTopDockingPosition() {
        return 0;
    }

    public float getTopDockingArea() {
        return mDelegate.getDockingSize();
    }

    @Override
    public void onFieldSizeChanged() {
        ViewGroup parent = (ViewGroup) getParent();
        // Without a parent, the previous size is kept.
        if (parent == null) {
            return;
        }
        mParentWidth = parent.getWidth();
        mParentHeight = parent.getHeight();
    }

    @Override
    public boolean isStateDocking() {
        // A delegate state of 2 is the docked state.
        return mDelegate.getState() == 2;
    }


    /**
     * get dock specification as border
     *
     * @return border rect
     */
    public RectF getBorder() {
        // With docking enabled, the top band of one docking size and the band below the bottom
        // docking position lie outside the border; values are truncated to int.
        float top = mEnableDocking ? (int) getTopDockingArea() : 0;
        float bottom = mEnableDocking ? (int) getBottomDockingPosition() : mParentHeight;
        return new RectF(mStartMargin, top, mParentWidth, bottom);
    }

    /**
     * get remove position
     *
     * @return remove position
     */
    public boolean getDestination(RectF dest) {
        RectF border = getBorder();
        if (border.contains(dest)) {
            return false;
        }

        boolean docking = false;

        float top = dest.top;
        // Example: border top 150 and dest.top 100 give a docking target at the top docking
        // position, 0.
        if (dest.top < border.top) {
            docking = true;
            top = mEnableDocking ? getTopDockingPosition() : border.top;
        } else if (dest.bottom > border.bottom) {
            docking = true;
            top = mEnableDocking ? getBottomDockingPosition() : border.bottom - dest.height();
        }
        if (docking && mEnableDocking) {
            float posX = mDelegate.getDockingPosStartX();
            if (LocaleUtils.isRTLMode()) {
                // Mirrors the delegate's start x for right-to-left layouts.
                posX = mParentWidth - getWidth() - posX;
            }
            dest.offsetTo(posX, top);
            return true;
        }

        // Without docking, the target is clamped vertically and then horizontally into the border.
        dest.offsetTo(dest.left, top);
        if (dest.left < border.left) {
            dest.offsetTo(border.left, top);
        } else if (dest.right > border.right) {
            dest.offsetTo(border.right - dest.width(), top);
        }
        return true;
    }

    public int getDockingGravity() {
        int docking = mDelegate.getDockingType();
        // Types 0 to 3 map to top, bottom, start and end; any other value gives NO_GRAVITY.
        switch (docking) {
            case 0:
                return Gravity.TOP;
            case 1:
                return Gravity.BOTTOM;
            case 2:
                return Gravity.START;
            case 3:
                return Gravity.END;
        }
        return Gravity.NO_GRAVITY;
    }

    public abstract void onActionStart();

    public abstract void onActionEnd();

    /**
     * Undocks and centres horizontally, using deltaX as the width; 1080 with a width of 400 gives
     * 340.
     */
    public void onUndocking(float deltaX) {
        if (!isStateDocking()) {
            return;
        }
        mDelegate.onUnDocking();
        float parentWidth = deltaX;
        setTranslationX((parentWidth - getWidth()) / 2);
    }

    /**
     * get destination for undocking
     */
    public void getUndockDestination(@NonNull float[] xy, @NonNull MotionEvent motionEvent) {
        xy[0] = motionEvent.getRawX() - mStart.x + mInit.x;
        xy[1] = motionEvent.getRawY() - mStart.y + mInit.y;
    }

    public void dispatchLongPress(MotionEvent event) {
        // Works only on an idle, docked panel with docking enabled: it undocks, starts a drag, and
        // puts the panel under the finger.
        if (!mIsMoving && mEnableDocking && isStateDocking()) {
            LoggerBase.d(TAG, "dispatchLongPress");
            mDelegate.onUnDocking();
            setMoving(true);

            float[] xy = new float[2];
            getUndockDestination(xy, event);

            updateXY(xy[0], xy[1]);

            LoggerBase.i(TAG, "start position delta " + xy[0] + ", " + xy[1]);
        } else {
            LoggerBase.d(TAG, "dispatchLongPress : ignored not docking");
        }
    }

    public void interceptTouchOnce() {
        mIsInterceptedTouch = true;
    }

    public boolean isTouchedOutsideForUnDocking(PointF touch) {
        // Takes view-local coordinates, as onTouch passes mCurrentTouch.
        return mEnableDocking && isStateDocking() && !isTouchedOnChildView(touch);
    }

    public boolean isTouchedOnChildView(PointF raw) {
        // False when there are no children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (FloaterUtil.contains(child, raw)) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        if (mDelegate != null) {
            mDelegate.stopActions();
            mDelegate.release();
        }
        // Set even when no delegate exists.
        mIsReleased = true;
    }

    public boolean openDocker(int gravity) {
        return mDelegate.openDocker(gravity, mDelegate.getDockingSize());
    }

    @Override
    public boolean onFling(float velocityX, float velocityY, Runnable runnable) {
        // A fling counts only during a drag; mIsFlying tells onTouchUp that the fling has already
        // placed the panel.
        if (!mIsMoving) {
            LoggerBase.w(TAG, "onFling : is moving? " + mIsMoving);
        } else {
            LoggerBase.d(TAG, "onFling : " + velocityX + " / " + velocityY);
            mIsFlying = fly(velocityX, velocityY, runnable);
            return mIsFlying;
        }
        return false;
    }

    public void startMoveWithAnimation(boolean isMoving) {
        if (isMoving) {
            mDelegate.startDrag(this);
        } else {
            mDelegate.endDrag(this);
        }
    }

    /**
     * Set alpha value to old only one
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setDocker(boolean visible) {
        // Showing reopens the docker only while the panel is docked.
        if (!visible) {
            mDelegate.closeAllDocker();
        } else {
            if (isStateDocking()) {
                mDelegate.openDocker(mDelegate.getDockingSize());
            }
        }
    }

    public void setDockParams(IDock.AlignmentParam param) {
        mDelegate.setDockParams(param);
    }

    public void setEnableFly(boolean enableFly) {
        mEnableFly = enableFly;
    }

    public void setFreezeState(boolean freeze) {
        mIsFreeze = freeze;
    }

    /**
     * get mFloat customized rect
     */
    @Override
    public void getHitRect(Rect rect) {
        super.getHitRect(rect);
    }

    private void getOriginPoint(Point point) {
        point.set(mOriginPoint.x, mOriginPoint.y);
    }

    @Override
    public void getOriginRect(Rect rect) {
        rect.set(mOriginRect);
    }

    @Override
    public void animateToFinalPosition(Point delta) {
        Point destination = new Point();
        getOriginPoint(destination);
        // The target is the captured origin translation plus delta; after the animation, an
        // undocked panel with docking enabled is dropped.
        destination.offset(delta.x, delta.y);
        runTranslationAnimation(destination, mEnableDocking && !isStateDocking() ? mDropAction : null);
    }

    @Override
    public void startHideAnimation() {
        // Reversing mid-fade starts the hide at the mirrored fraction; a show at 0.3 becomes a
        // hide at 0.7, which is also alpha 0.3, so there is no jump.
        if (mShowAnimator.isRunning()) {
            mHideAnimator.setCurrentFraction(1.f - mShowAnimator.getAnimatedFraction());
            mShowAnimator.cancel();
        }
        mHideAnimator.start();
    }

    @Override
    public void startShowAnimation() {
        if (mHideAnimator.isRunning()) {
            // Mirror of startHideAnimation, so a hide cut off mid-way resumes as a show from the
            // same alpha.
            mShowAnimator.setCurrentFraction(1.f - mHideAnimator.getAnimatedFraction());
            mHideAnimator.cancel();
        }
        mShowAnimator.start();
    }

    public void runTranslationAnimation(Point destination, Runnable endAction) {
        mDelegate.runTranslationAnimation(destination, endAction);
    }

    @Override
    public void cancelTranslationAnimation() {
        mDelegate.cancelTranslationAnimation();
    }


    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public boolean isHideRunning() {
        return mHideAnimator.isRunning();
    }

    @Override
    public boolean isPressed() {
        // Reports the press tracked here instead of the view's own pressed state.
        return mStartPress;
    }

    @Override
    public boolean isAcceptableOverlap() {
        return false;
    }

    public boolean getIsMoving() {
        return mIsMoving;
    }

    @Override
    public boolean isFreezeState() {
        return mIsFreeze;
    }

    @Override
    public void addDock(int type, IDock dock) {
        mDelegate.addDock(type, dock);
    }

    @Override
    public void blockadeDock(int type, boolean isBLocked) {
        mDelegate.blockadeDock(type, isBLocked);
    }

    @Override
    public void addModeChangeListener(IFloater.ModeChangeListener modeChangeListener) {
        mDelegate.addModeChangeListener(modeChangeListener);
    }

    public boolean canStartToMove(float distX, float distY) {
        return mDelegate.canStartToMove(mCurrentTouch, distX, distY);
    }

    @Override
    public int getState() {
        // Returns 0 when no delegate exists.
        return mDelegate != null ? mDelegate.getState() : 0;
    }
    public int getHorizonSnappingDelta(float x, float currentLeft) {
        int parentWidth = mParentWidth;
        // The snapping reference edge is the parent's width in LTR and 0 in RTL; the offset is the
        // travel truncated to int.
        int snappingLeft = LocaleUtils.isRTLMode() ? 0 : parentWidth;
        int delta = mContract != null ? mContract.getSnappingDelta(snappingLeft, (int) (x - currentLeft)) : 0;
        return delta;
    }

    @Override
    public boolean contains(PointF point) {
        return FloaterUtil.contains(this, point);
    }

    /**
     * update x axis and y axis for left, top of mFloat item
     */
    public void updateXY(float x, float y) {
        float bottom = y + getHeight() + mBottomMargin;
        if (bottom > mParentHeight) {
            // Example: parent 2000, height 300, margin 50 and y 1800 give a bottom of 2150, so y
            // becomes 1650.
            y -= (bottom - mParentHeight);
        }
        y = Math.max(0f, y);
        float right = x + getWidth();
        if (right > mParentWidth) {
            x -= (right - mParentWidth);
        }
        x = Math.max(0f, x);
        setTranslationY(y);
        setTranslationX(x);
    }

    public void runScaleAnimation(float fromX, float toX, float toY) {
        mDelegate.runScaleAnimation(this, fromX, toX, toY);
    }
}
