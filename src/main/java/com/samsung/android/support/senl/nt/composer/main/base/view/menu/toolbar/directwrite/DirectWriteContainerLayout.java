/*
 * Floating direct-write toolbar container that keeps its position under its own preference keys
 * and plays an entry animation when shown. show() refreshes the layout position through the base
 * class, makes the view visible and runs one AnimatorSet. In that set the enter button pops in,
 * its icon fades in, the menu item container stretches out from the enter button's side, and the
 * item views fade in. Backgrounds are swapped during the animation and restored at its end. Hiding
 * is immediate, and the long-press hooks are empty. setMenuItemMap supplies the items that receive
 * the fade-in.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AbsToolbarContainerLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item.DwMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectWriteContainerLayout extends AbsToolbarContainerLayout {

    private static final String TAG = Logger.createTag("ToolbarDirectWriteContainerLayout");
    private static final String PREF_KEY_DIRECT_WRITE_TOOLBAR_X = "direct_write_toolbar_pos_x";
    private static final String PREF_KEY_DIRECT_WRITE_TOOLBAR_Y = "direct_write_toolbar_pos_y";
    private static final String PREF_KEY_DIRECT_WRITE_TOOLBAR_CLOSE = "direct_write_toolbar_close_state";

    public DirectWriteContainerLayout(Context context) {
        super(context);
        init(context);
    }

    public DirectWriteContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DirectWriteContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DirectWriteContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public String getChildName() {
        return this.getClass().getSimpleName();
    }

    public void show() {
        super.updateRelayoutPosition();
        visibleWithAnimation(true);
    }

    public void hide() {
        // Only acts when visible; hiding sets GONE without any animation.
        if (isShowing()) {
            visibleWithAnimation(false);
        }
    }

    @Override
    public boolean isShowing() {
        boolean isShowing = getVisibility() == View.VISIBLE;
        LoggerBase.i(TAG, "isShowing visibility " + getVisibility());
        return isShowing;
    }

    /**
     * Empty override, so no long-press behaviour runs for this toolbar; dispatchLongPress below is
     * likewise empty.
     */
    @Override
    public void onLongPress() {
    }

    @Override
    public void dispatchLongPress(MotionEvent ev) {
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ComposerLogger.logInt("setVisibility ", visibility, TAG);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only when the bounds changed, passes the new width to setEndEdgeSize in the base class.
        if (changed) {
            setEndEdgeSize(right - left);
        }
    }

    private void visibleWithAnimation(boolean visibleState) {
        ComposerLogger.logBoolean("visibleWithAnimation ", visibleState, TAG);
        if (visibleState) {
            setVisibility(View.VISIBLE);
            View menuItemContainer = findViewById(R.id.dw_toolbar_menu_item_container);
            // The layout background is removed while animating and restored in onAnimationEnd; the
            // item container instead gains a background when its stretch starts and loses it at
            // the end.
            setBackground(null);
            // The second control point's y value above 1 lets the curve exceed 1 briefly before
            // settling.
            PathInterpolator pathInterpolator = new PathInterpolator(0.17f, 0.89f, 0.32f, 1.05f);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    setBackground(getResources().getDrawable(R.drawable.comp_direct_write_floating_menu_background, getContext().getTheme()));
                    menuItemContainer.setPivotX(0.0f);
                    menuItemContainer.setBackground(null);
                    LoggerBase.i(getLogTag(), "visibleWithAnimation end");
                }
            });

            // Both calls add to the same set, so every animator starts together and timing comes
            // only from start delays: enter scale 0–700 ms, enter icon 300–500 ms, stretch 400–900
            // ms, item icons 500–700 ms.
            animatorSet.playTogether(addEnterAnimation(pathInterpolator, linearInterpolator));
            animatorSet.playTogether(addStretchAnimation(menuItemContainer, pathInterpolator, linearInterpolator));
            animatorSet.start();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The icon alpha is zeroed right away so it stays hidden until its delayed fade begins.
     */
    private List<Animator> addEnterAnimation(PathInterpolator pathInterpolator, LinearInterpolator linearInterpolator) {
        View entertainer = findViewById(R.id.dw_toolbar_menu_item_enter);
        View enterIcon = findViewById(R.id.dw_enter_icon);
        ObjectAnimator enterAnimationX = ObjectAnimator.ofFloat(entertainer, "scaleX", 0.0f, 1.0f);
        enterAnimationX.setDuration(700);
        enterAnimationX.setInterpolator(pathInterpolator);
        ObjectAnimator enterAnimationY = ObjectAnimator.ofFloat(entertainer, "scaleY", 0.0f, 1.0f);
        enterAnimationY.setDuration(700);
        enterAnimationY.setInterpolator(pathInterpolator);

        enterIcon.setAlpha(0.0f);
        ObjectAnimator iconAnimation = ObjectAnimator.ofFloat(enterIcon, "alpha",
                0.0f, 1.0f);
        iconAnimation.setDuration(200);
        iconAnimation.setStartDelay(300);
        iconAnimation.setInterpolator(linearInterpolator);

        ArrayList<Animator> animatorList = new ArrayList<>();
        animatorList.add(enterAnimationX);
        animatorList.add(enterAnimationY);
        animatorList.add(iconAnimation);
        return animatorList;
    }

    private List<Animator> addStretchAnimation(final View menuItemContainer, PathInterpolator pathInterpolator, LinearInterpolator linearInterpolator) {
        // The pivot must be set before the animation runs so the stretch grows out from the enter
        // button's centre.
        menuItemContainer.setPivotX(getStretchPivotX(menuItemContainer));
        ObjectAnimator stretchAnimation = ObjectAnimator.ofFloat(menuItemContainer, "scaleX",
                0.0f, 1.0f);
        stretchAnimation.setInterpolator(pathInterpolator);
        stretchAnimation.setDuration(500);
        stretchAnimation.setStartDelay(400);
        stretchAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                menuItemContainer.setBackground(getResources().getDrawable(R.drawable.comp_direct_write_floating_menu_background, getContext().getTheme()));
            }
        });

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(stretchAnimation);

        // With no items, only the stretch animation is returned.
        if (mMenuItemMap.isEmpty()) {
            LoggerBase.w(TAG, "addStretchAnimation# menu item empty");
            return animatorList;
        }

        // the item with key 16 gets no icon fade-in
        for (Map.Entry<Integer, DwMenuItem> container : mMenuItemMap.entrySet()) {
            if (container.getKey() != 16 && container.getValue() != null) {
                animatorList.add(getIconAlphaAnimator(container.getValue().getView(), linearInterpolator));
            }
        }
        return animatorList;
    }

    /**
     * The end value is the view's current alpha, read before it is zeroed; swapping these two
     * lines would make the fade end at 0 and leave the view invisible.
     */
    private ObjectAnimator getIconAlphaAnimator(View target, LinearInterpolator linearInterpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0.0f, target.getAlpha());
        target.setAlpha(0.0f);
        animator.setInterpolator(linearInterpolator);
        animator.setDuration(200);
        animator.setStartDelay(500);
        return animator;
    }

    /**
     * Horizontal pivot at the centre of the enter button. In RTL it is half the enter size, e.g.
     * 24 for size 48; otherwise it is the width minus that half, e.g. 400 − 24 = 376.
     */
    private int getStretchPivotX(View view) {
        int pivotX;
        if (LocaleUtils.isRTLMode()) {
            pivotX = getResources().getDimensionPixelSize(R.dimen.comp_dw_toolbar_enter_size) / 2;
        } else {
            int containerWidth = view.getWidth();
            // Width is 0 before the first layout, so the view is measured with unspecified
            // constraints (spec 0) to get its natural width.
            if (containerWidth == 0) {
                view.measure(0, 0);
                containerWidth = view.getMeasuredWidth();
            }
            pivotX = containerWidth - getResources().getDimensionPixelSize(R.dimen.comp_dw_toolbar_enter_size) / 2;
        }
        return pivotX;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Points the base class at the direct-write position keys.
        pref_key_toolbar_x = PREF_KEY_DIRECT_WRITE_TOOLBAR_X;
        pref_key_toolbar_y = PREF_KEY_DIRECT_WRITE_TOOLBAR_Y;
        // Start position values differ between tablet and other layouts.
        mInitialPositionX = mIsTabletLayout ? 0.55f : 0.1f;
        mInitialPositionY = mIsTabletLayout ? 0.1f : 0.05f;
    }

    private HashMap<Integer, DwMenuItem> mMenuItemMap = new HashMap<>();

    /**
     * Copies the entries into this instance's own map, replacing any previous items; later changes
     * to the caller's map do not affect it.
     */
    public void setMenuItemMap(HashMap<Integer, DwMenuItem> menuItemMap) {
        if (!mMenuItemMap.isEmpty()) {
            mMenuItemMap.clear();
        }
        mMenuItemMap.putAll(menuItemMap);
    }
}
