/*
 * Stand-in for the device's (SESL) bottom navigation bar, which the note list's layouts hold: it
 * takes every action of a selection's menu (the note list's has 19), where the stock Material bar
 * takes five, and shares the bar's width out among the actions shown. The stock bar does the rest
 * of the work.
 */
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.navigation.NavigationBarMenuView;

public class DeviceBottomNavigationView extends BottomNavigationView {
    public DeviceBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMaxItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected NavigationBarMenuView createNavigationBarMenuView(Context context) {
        return new BottomNavigationMenuView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int shown = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    shown += getChildAt(i).getVisibility() == View.GONE ? 0 : 1;
                }
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int childWidth = MeasureSpec.makeMeasureSpec(shown == 0 ? 0 : width / shown, MeasureSpec.EXACTLY);
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {
                        child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        height = Math.max(height, child.getMeasuredHeight());
                    }
                }
                setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
            }
        };
    }
}
