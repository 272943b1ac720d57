/*
 * Wraps the support ViewPager so that page changes respect the system setting that turns off
 * animations, swipe paging can be switched off, and right-to-left layouts keep page content
 * unmirrored. Both setCurrentItem overloads check SettingsCompat on every call. The touch handlers
 * share one flag, and RTL handling pairs a 180-degree rotation of the pager with a matching
 * rotation of each child.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;

public class AbsViewPager extends ViewPager {
    /**
     * When false, both touch handlers return false without calling the superclass, so the pager
     * neither intercepts nor consumes drags; setCurrentItem still changes pages. Starts true.
     */
    private boolean mPagingEnabled = true;

    public AbsViewPager(@NonNull Context context) {
        super(context);
    }

    public AbsViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // With animations off, the two-argument form gets false and the page switches at once;
        // otherwise the superclass default applies.
        if (SettingsCompat.getInstance().isAccessibilityAnimationDisabled(getContext())) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // For example, smoothScroll true with animations disabled becomes false; only both
        // conditions together give a smooth scroll.
        boolean animation = (!SettingsCompat.getInstance().isAccessibilityAnimationDisabled(getContext())) && smoothScroll;
        super.setCurrentItem(item, animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mPagingEnabled) ? super.onInterceptTouchEvent(ev) : false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (mPagingEnabled) ? super.onTouchEvent(event) : false;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // RTL layout mirrors viewPager left and right.
        // Set the fixed rotationY(180) to child you want to avoid them mirroring.
        setRotationY(layoutDirection == View.LAYOUT_DIRECTION_RTL ? 180 : 0);
    }

    @Override
    public void onViewAdded(View child) {
        // RTL layout mirrors viewPager left and right.
        // Adjust the rotationY(180) to child you want to avoid mirroring.
        child.setRotationY(getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 180 : 0);
        super.onViewAdded(child);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }
}
