/*
 * Floating, draggable toolbar container that keeps its position as fractions of its parent's size,
 * stored in the "Composer" shared preferences under keys that subclasses assign. Each layout
 * change calls relayoutPosition. The first time it captures the parent size and restores the saved
 * fractions. After that it rescales the current translation to the new size, clamps the toolbar
 * inside the parent, and reports the hit rect to the position listener. The position is saved when
 * a drag ends and when the window loses focus. A pre-touch listener hides the undocked toolbar
 * while a move passes over it and shows it again when the gesture ends. When docking is enabled
 * and the device supports it, FlexVI adjusts the docker for vertical folding and the soft
 * keyboard.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.common.util.DetourUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloatLayout;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.vi.FlexVI;

/**
 * Floater layout class,
 * it can handle draggable, dockable window and scrollable view
 */
public abstract class AbsToolbarContainerLayout extends FloatLayout
                                                implements SoftInputManager.OnSipListener {
    protected static String TAG = Logger.createTag("AbsToolbarContainerLayout");

    /**
     * Reused for the rect sent to the position listener; it is emptied while docked.
     */
    private final Rect mHitOutRect = new Rect();
    private AudioManagerCompat.SoundManager mHapticDetachSound;
    private FlexVI mFlexVI;
    protected boolean mIsTabletLayout;

    protected boolean mIsMultiWindowMode;

    /**
     * Preference keys for the saved X and Y fractions; this class never assigns them, so
     * subclasses do.
     */
    protected String pref_key_toolbar_x;
    protected String pref_key_toolbar_y;
    private OnToolbarPositionListener mOnToolbarPositionListener;

    private SpenPreTouchListenerImpl.PreTouchListener mPreTouchListener;
    private int mOrientation;
    /**
     * Fallback fractions that getStoredRatio returns when nothing is saved. At -1, updatePosition
     * clamps the toolbar to the top-left corner.
     */
    protected float mInitialPositionX = -1.0f;
    protected float mInitialPositionY = -1.0f;
    private OnAnimationListener mOnAnimationListener;
    /**
     * True from a pre-touch hide until the matching up or cancel, so each gesture hides and shows
     * the toolbar once.
     */
    private boolean mIsPreTouchHiding = false;
    /**
     * Set only by initFlexVI; needFlexVI also requires mFlexVI to be non-null before any FlexVI
     * call.
     */
    private boolean mIsSupportVerticalFold = false;

    public interface OnAnimationListener {
        /**
         * Called when a animation is starting.
         */
        void onStart();

        void onEnd();
    }

    public interface OnToolbarPositionListener {
        /**
         * Receives the hit rect, which is empty while docked; fromPositionChange is true after
         * layout changes and false after a drag ends.
         */
        boolean onSetToolbarPosition(Rect displayRect, boolean fromPositionChange);
    }

    public AbsToolbarContainerLayout(final Context context) {
        super(context);
        init(context);
    }

    public AbsToolbarContainerLayout(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, R.attr.floatingToolbarTheme);
        init(context);
        getAttrs(attrs, R.attr.floatingToolbarTheme);
    }

    public AbsToolbarContainerLayout(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        getAttrs(attrs, defStyleAttr);
    }

    public AbsToolbarContainerLayout(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        getAttrs(attrs, defStyleAttr, defStyleRes);
    }

    private void getAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloaterLayout, defStyleAttr, defStyleRes);
        setTypedArray(typedArray);
        typedArray.recycle();
    }

    /**
     * Turns fractions of the parent size into pixels, truncating toward zero; x 0.25 in a
     * 1080-wide parent gives 270. The view must already have a parent.
     */
    public void getDefaultPosition(float x, float y, Point point) {
        // default position
        View parent = (ViewGroup) getParent();
        point.x = (int) (x * parent.getWidth());
        point.y = (int) (y * parent.getHeight());
    }

    public void init(Context context) {
        mIsTabletLayout = ResourceUtils.isTabletLayout(context);
        mOrientation = context.getResources().getConfiguration().orientation;
        makePreTouchListener();
        mHapticDetachSound = AudioManagerCompat.getInstance().createHapticDetachSound(context);
    }

    public void setMultiWindowMode(boolean isInMultiWindow) {
        // Docking alignment is redone only when the mode actually changes.
        if (mIsMultiWindowMode != isInMultiWindow) {
            mIsMultiWindowMode = isInMultiWindow;
            updateDockingAlignment();
        }
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        mOnAnimationListener = listener;
    }

    public void clearSavePosition() {
        SharedPreferencesCompat preference = SharedPreferencesCompat.getInstance("Composer");
        preference.remove(pref_key_toolbar_x);
        preference.remove(pref_key_toolbar_y);
    }

    public void setOnToolbarPositionListener(final OnToolbarPositionListener listener) {
        mOnToolbarPositionListener = listener;
    }

    /**
     * Centering offset: a parent 1000 high and a toolbar 100 high give 450.
     */
    public int getCenterVertical() {
        return getParentHeight() / 2 - getMeasuredHeight() / 2;
    }

    public int getCenterHorizontal() {
        return getParentWidth() / 2 - getMeasuredWidth() / 2;
    }

    public PointF getCenterPointF() {
        return new PointF(getX() + getWidth() / 2.0f, getY() + getHeight() / 2.0f);
    }

    public PointF getEndBottomPointF() {
        return new PointF(getX() + getWidth(), getY() + getHeight());
    }

    /**
     * Same as the three-argument overload with defStyleRes 0. The TypedArray is recycled right
     * after its values are copied.
     */
    private void getAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloaterLayout, defStyleAttr, 0);
        setTypedArray(typedArray);
        typedArray.recycle();
    }

    /**
     * Copies the scroll, flipper and seek-bar flags into fields inherited from FloatLayout; the
     * background is replaced only when the attribute supplies one.
     */
    private void setTypedArray(TypedArray typedArray) {
        mHasScrollable = typedArray.getBoolean(R.styleable.FloaterLayout_hasScrollable, false);
        mHasViewFlipper = typedArray.getBoolean(R.styleable.FloaterLayout_hasViewFlipper, false);
        mHasSeekBar = typedArray.getBoolean(R.styleable.FloaterLayout_hasSeekBar, false);
        Drawable b = typedArray.getDrawable(R.styleable.FloaterLayout_floatingToolbarBackground);
        if (b != null) {
            setBackground(b);
        }
    }

    /**
     * FlexVI is created only here, so fold handling stays off unless docking is enabled.
     */
    public void enableDocking(int supportedDockingTypes) {
        super.enableDocking(true);
        setDockSide(supportedDockingTypes);
        initFlexVI();
    }

    public void hideWithDocker() {
        setVisibility(View.GONE);
        setDocker(false);
    }

    public void showWithDocker() {
        setVisibility(View.VISIBLE);
        setDocker(true);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        loggingWithChildName("setVisibility : " + visibility + ", current alpha : " + getAlpha());
    }

    public void setToolbar(View view) {
    }

    @Override
    public void onFieldSizeChanged() {
        // The order matters: the position is first rescaled to the new parent size, then the new
        // hit rect is reported, then FlexVI and the docker size are updated.
        loggingWithChildName("onFieldSizeChanged# :" + getTranslationX() + "-" + getTranslationY());
        relayoutPosition();

        setLayOutRect(true);
        if (needFlexVI()) {
            mFlexVI.update();
        }
        updateDockerSizeWithMargin();
    }

    @Override
    public void onShow() {
        if (needFlexVI()) {
            mFlexVI.setSipShown(true);
            mFlexVI.update();
        }
    }

    @Override
    public void onHide() {
        if (needFlexVI()) {
            mFlexVI.setSipShown(false);
            mFlexVI.update();
        }
    }

    /**
     * Saves only while the toolbar is visible and not hiding, so a hidden toolbar does not
     * overwrite the saved position.
     */
    public void savePosition() {
        if (isShowing()) {
            saveCurrentPosition();
        }
    }

    public void setVerticalHalfOpened(boolean isHalfOpen) {
        if (needFlexVI()) {
            mFlexVI.setVerticalHalfOpened(isHalfOpen);
            mFlexVI.update();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            savePosition();
        }
    }

    public boolean isInitialPosition(float curPositionX, float curPositionY) {
        // Exact float comparison, so it is true only when both values equal the fallback fractions
        // unchanged.
        return curPositionX == mInitialPositionX && curPositionY == mInitialPositionY;
    }

    public void restorePosition() {
        loggingWithChildName("restorePosition");
        Pair<Float, Float> res = getStoredRatio();
        final float rX = res.first;
        final float rY = res.second;

        // When a subclass restores a docked state, free positioning is skipped.
        if (updateDockState(rX, rY)) {
            return;
        }

        updatePosition(rX, rY);
    }

    public void updatePosition(float rX, float rY) {
        Point point = new Point();
        getDefaultPosition(rX, rY, point);
        int width = getWidth();
        int height = getHeight();
        // Before the first layout both sizes are 0, so the view is measured with unspecified specs
        // to get a size to clamp with.
        if (width == 0 && height == 0) {
            measure(0, 0);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
        // keep the toolbar inside the parent bounds
        int maxX = ((View) getParent()).getWidth() - width;
        // With a parent 1000 wide and a toolbar 200 wide, maxX is 800. A fraction of 0.9 (900 px)
        // becomes 800, and a negative fraction becomes 0.
        if (point.x > maxX) {
            point.x = maxX;
        } else if (point.x < 0) {
            point.x = 0;
        }
        setTranslationX(point.x);
        int maxY = ((View) getParent()).getHeight() - height;
        if (point.y > maxY) {
            point.y = maxY;
        } else if (point.y < 0) {
            point.y = 0;
        }
        setTranslationY(point.y);

        loggingWithChildName("restorePosition: " + rX + " " + rY + ", " + point.x + " " + point.y + ", "
                + maxY);
    }

    public boolean updateDockState(float rX, float rY) {
        return false;
    }

    public void savePosition(final float saveRatioX, final float saveRatioY) {
        // NaN fractions are dropped, so they never reach the preferences.
        if (Float.isNaN(saveRatioX) || Float.isNaN(saveRatioY)) {
            return;
        }
        loggingWithChildName("savePosition: " + saveRatioX + " " + saveRatioY + ", " + saveRatioX + ", "
                + saveRatioY + ", " + mParentHeight);
        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance("Composer");
        preferences.putFloat(pref_key_toolbar_x, saveRatioX);
        preferences.putFloat(pref_key_toolbar_y, saveRatioY);
    }

    public Pair<Float, Float> getStoredRatio() {
        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance("Composer");
        float rateX = preferences.getFloat(pref_key_toolbar_x, mInitialPositionX);
        float rateY = preferences.getFloat(pref_key_toolbar_y, mInitialPositionY);
        // A stored NaN reads back as 0, the parent's left or top edge.
        rateX = Float.isNaN(rateX) ? 0 : rateX;
        rateY = Float.isNaN(rateY) ? 0 : rateY;
        loggingWithChildName("storedPosition: " + rateX + " " + rateY + " , " + mParentHeight);
      return Pair.create(rateX, rateY);
    }

    public void updatePositionByParentHeight(float translationY, final int previousParentHeight, final int currentParentHeight) {
        final float newY;
        // If the bottom plus the bottom margin passes the new height, the toolbar is pulled up to
        // touch that limit. With height 100, margin 20, parent 800 and translationY 750, the sum
        // is 870, so Y becomes 680.
        if (translationY + getHeight() + mBottomMargin > currentParentHeight) {
            newY = currentParentHeight - getHeight() - mBottomMargin;
            translationY = newY;
            setTranslationY(newY);
        } else if (translationY + getTop() < 0) {
            // The overshoot above the parent's top is removed. With top 50 and translationY -80,
            // newY is -30 and translationY becomes -50, which puts the view's top at 0.
            newY = translationY + getTop();
            translationY -= newY;
            setTranslationY(translationY);
        }

        // A docked toolbar that sat exactly on the old bottom edge moves to stay on the new bottom
        // edge.
        if(getEnabledDocking() && DetourUtils.equalFloatValues(translationY + getHeight() + mBottomMargin, previousParentHeight)){
            setTranslationY(currentParentHeight - getHeight() - mBottomMargin);
        }
    }

    public void updateRelayoutPosition() {
        // The same height is passed twice, so only the in-bounds correction and the current-bottom
        // check apply.
        updatePositionByParentHeight(getTranslationY(), mParentHeight, mParentHeight);
        setLayOutRect(true);
    }

    public void relayoutPosition() {
        loggingWithChildName("relayoutPosition");
        View parentView = ((ViewGroup) getParent());
        if(parentView == null) return;
        // A parent size of zero marks the first layout: the size is captured and the saved
        // fractions are restored.
        if (mParentWidth == 0 && mParentHeight == 0) {
            loggingWithChildName("first relayout");
            mParentWidth = parentView.getWidth();
            mParentHeight = parentView.getHeight();
            updateDockingAlignment();
            restorePosition();
        } else {
            float newWidth = parentView.getWidth();
            float newHeight = parentView.getHeight();
            loggingWithChildName("relayoutPosition# " + mParentWidth + " - " + mParentHeight + "    " + newWidth + " - " + newHeight);

            // Fractions are taken against the previous size before the new size is stored. For
            // example, translationX 300 in a 1000-wide parent gives 0.3, which becomes 600 in a
            // 2000-wide parent.
            float rX = getTranslationX() / mParentWidth;
            float rY = getTranslationY() / mParentHeight;
            updatePosition(rX, rY);
            mParentWidth = (int) newWidth;
            mParentHeight = (int) newHeight;
        }
    }

    public void updateDockingAlignment() {}

    @SuppressLint("LongLogTag")
    private void loggingWithChildName(String message) {
        LoggerBase.i(TAG + "$" + getChildName(), message);
    }

    public abstract String getChildName();

    public void saveCurrentPosition() {
        // Without a known parent size the division would be by zero, so nothing is saved.
        if (mParentWidth != 0 && mParentHeight != 0) {
            // When the toolbar no longer overlaps the parent's visible area, the saved position is
            // cleared. The next restore then falls back to the initial fractions instead of
            // placing the toolbar off screen.
            if (isOutOfBorder()) {
                loggingWithChildName("Floater is located outside of border" +
                        ", clear save position for escape from disappear case");
                clearSavePosition();
                updateState();
                return;
            }
            float translationX = getTranslationX();
            float translationY = getTranslationY();

            // Stored as fractions of the parent size; translationX 270 in a 1080-wide parent saves
            // 0.25.
            float rx = translationX / mParentWidth;
            float ry = translationY / mParentHeight;

            savePosition(rx, ry);
        }
    }

    private void setLayOutRect(boolean fromPositionChange) {
        if (isStateDocking()) {
            mHitOutRect.set(0, 0, 0, 0);
        } else {
            getHitRect(mHitOutRect);
        }
        if (mOnToolbarPositionListener != null) {
            mOnToolbarPositionListener.onSetToolbarPosition(mHitOutRect, fromPositionChange);
        }
    }

    public boolean hasStoredRotate() {
        return false;
    }

    public SpenPreTouchListenerImpl.PreTouchListener getPreTouchListener() {
        return mPreTouchListener;
    }

    private boolean isOutOfBorder() {
        Rect hitRect = new Rect();
        getHitRect(hitRect);
        Rect parentVisibleRect = new Rect();
        ((ViewGroup) getParent()).getLocalVisibleRect(parentVisibleRect);
        // intersect also overwrites parentVisibleRect, which is only a local here. False means
        // there is no overlap at all.
        return !parentVisibleRect.intersect(hitRect);
    }

    private boolean needFlexVI() {
        return mIsSupportVerticalFold && mFlexVI != null;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE && !isHideRunning();
    }

    /**
     * Static accessors that the anonymous pre-touch listener uses to reach this instance's state.
     */
    private static boolean isPreTouchHiding(AbsToolbarContainerLayout in) {
        return in.mIsPreTouchHiding;
    }

    private static void setPreTouchHiding(AbsToolbarContainerLayout in, boolean set) {
        in.mIsPreTouchHiding = set;
    }

    private static int getOrientation(final AbsToolbarContainerLayout in) {
        return in.mOrientation;
    }

    private static boolean isTouchWithin(AbsToolbarContainerLayout in, MotionEvent ev) {
        return in.hasTouchPosition(ev);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, so translation and parent
     * offsets are taken into account.
     */
    private boolean hasTouchPosition(MotionEvent event) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        rect.offset(location[0], location[1]);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * The listener always returns false, so the touch still reaches the canvas underneath.
     */
    private void makePreTouchListener() {
        mPreTouchListener = new SpenPreTouchListenerImpl.PreTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getActionMasked();
                // 212, 213 and 214 are the pen variants of up, move and cancel
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case 213:
                        // A docked toolbar never hides on pre-touch.
                        if (isStateDocking()) {
                            break;
                        }

                        // Hides only on the first move over a visible toolbar; the flag blocks
                        // repeats within the same gesture.
                        if (getVisibility() == View.VISIBLE && isTouchWithin(AbsToolbarContainerLayout.this, event) && !isPreTouchHiding(AbsToolbarContainerLayout.this)) {
                            startHideAnimation();
                            setPreTouchHiding(AbsToolbarContainerLayout.this, true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case 212:
                    case MotionEvent.ACTION_CANCEL:
                    case 214:
                        // The toolbar reappears only if this listener hid it.
                        if (isPreTouchHiding(AbsToolbarContainerLayout.this)) {
                            setPreTouchHiding(AbsToolbarContainerLayout.this, false);
                            startShowAnimation();
                        }
                        break;
                }
                return false;
            }

        };
    }

    @Override
    public void dispatchLongPress(MotionEvent e) {
        super.dispatchLongPress(e);
        // The detach sound and haptic feedback play only when docking is enabled; the sound is
        // skipped after release.
        if (getEnabledDocking()) {
            if (mHapticDetachSound != null) {
                mHapticDetachSound.play();
            }
            ViewCompat.getInstance().performHapticFeedback(this, 108);
        }
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a real change of bounds triggers repositioning.
        if (changed) {
            onFieldSizeChanged();
        }
    }

    @Override
    public void onActionEnd() {
        // After a drag ends, the new position is saved and reported with fromPositionChange false.
        saveCurrentPosition();
        setLayOutRect(false);
        if (mOnAnimationListener != null) {
            mOnAnimationListener.onEnd();
        }
    }

    @Override
    public void onActionStart() {
        if (mOnAnimationListener != null) {
            mOnAnimationListener.onStart();
        }
    }

    @Override
    public boolean openDocker(int supportedDockingTypes) {
        boolean isOpen = super.openDocker(supportedDockingTypes);
        if (isOpen && getEnabledDocking()) {
            ViewCompat.getInstance().performHapticFeedback(this, 41);
        }
        return isOpen;
    }

    @Override
    public void release() {
        super.release();
        if (mHapticDetachSound != null) {
            mHapticDetachSound.release();
            // Set to null so later long presses skip playback.
            mHapticDetachSound = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int orientation = newConfig.orientation;
        if (mOrientation != orientation) {
            // The cached orientation answers FlexVI's isLandscape query.
            mOrientation = orientation;
        }
    }

    @Override
    public void startShowAnimation() {
        super.startShowAnimation();
        // A docking type of -1 leaves the docker alone; any other type makes the docker follow the
        // toolbar's show and hide.
        if (getDockingType() != -1) {
            setDocker(true);
        }
    }

    @Override
    public void startHideAnimation() {
        super.startHideAnimation();
        if (getDockingType() != -1) {
            setDocker(false);
        }
    }

    private void initFlexVI() {
        // When the constructor throws IllegalArgumentException, the error is logged and mFlexVI
        // stays null, so needFlexVI remains false and fold handling is skipped.
        mIsSupportVerticalFold = FlexVI.isSupport();
        if (!mIsSupportVerticalFold) {
            return;
        }

        try {
            mFlexVI = new FlexVI(this, new FlexVI.IContract() {
                @Override
                public void updateDockerSize() {
                    updateDockerSizeWithMargin();
                }

                @Override
                public boolean isDockedAtBottom() {
                    return getDockingType() == 1;
                }

                @Override
                public boolean isLandscape() {
                    return getOrientation(AbsToolbarContainerLayout.this) == Configuration.ORIENTATION_LANDSCAPE;
                }

                @Override
                public boolean isMultiWindow() {
                    return mIsMultiWindowMode;
                }
            });
        } catch (IllegalArgumentException e) {
            loggingWithChildName("initFlexVI Failed " + e.getMessage());
        }
    }
}
