/*
 * Binds one palette swatch view to a PenColorData and forwards that swatch's color to the
 * ISettingViewManager when it is tapped. Callers set the view first, which builds the
 * GestureDetector, then the manager and the data. update then paints the swatch, sets its
 * description and installs the listeners. A single tap seen by the detector and a plain click both
 * go through performOnClick.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting;

import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.PenColorData;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * Pen color를 담당하는 View에서 click event가 발생하면 SettingViewManager로 color 항목을 전달한다.
 */
public class SettingPenColor {
    private static final String TAG = SOLogger.createTag(SettingPenColor.class.getSimpleName());
    private PenColorData mPenColorData;
    private View mPenColorView;
    private GestureDetector mDetector;
    private ISettingViewManager mSettingViewManager;

    /**
     * Treats a completed single tap as a click; returning true marks the tap as consumed.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            performOnClick();
            return true;
        }
    }

    /**
     * Reads the color from the current PenColorData, so setPenColorData must have run, and hands
     * it to the manager.
     */
    private void performOnClick() {
        int lColor = mPenColorData.getColor();

        LoggerBase.d(TAG, "performOnClick, color " + Integer.toHexString(lColor));

        mSettingViewManager.onUpdatedPenColor(lColor); // to update COLOR by color
    }

    private void updatePenColor(View aPenColorView, int aPenColor) {
        GradientDrawable lGd = (GradientDrawable) aPenColorView.getBackground();
        // Mutate so that the color change does not affect other views sharing the same drawable state.
        lGd.mutate();
        lGd.setColor(aPenColor);
    }

    private void updatePenDescription(View aPenColorView, String aDescription) {
        aPenColorView.setContentDescription(aDescription);
    }

    public void setPenColorData(PenColorData aPenColorData) {
        mPenColorData = aPenColorData;
        // Uses mPenColorView for the tooltip, so setPenColorView has to be called before this.
        ViewCompat.getInstance().setTooltipText(mPenColorView, mPenColorData.getDescription());
    }

    public void setPenColorView(View aPenColorView) {
        mPenColorView = aPenColorView;
        // The inner pen_color_item view is disabled; taps are handled by the listeners that update
        // sets on the outer view.
        mPenColorView.findViewById(R.id.pen_color_item).setEnabled(false);

        mDetector = new GestureDetector(mPenColorView.getContext(), new GestureListener());
    }

    public void setSettingViewManager(ISettingViewManager settingViewManager) {
        mSettingViewManager = settingViewManager;
    }

    public void update() {
        // Masks off the alpha byte for the log, so 0xFF112233 prints as #112233.
        LoggerBase.d(TAG, "update, color/detDescription "
                + String.format("#%06X", (0xFFFFFF & mPenColorData.getColor())) + "/" + mPenColorData.getDescription());
        View lPenitemContainer = mPenColorView.findViewById(R.id.pen_color_item);
        updatePenColor(lPenitemContainer, mPenColorData.getColor());
        updatePenDescription(mPenColorView, mPenColorData.getDescription());

        // The touch listener returns whatever the detector reports, and the click listener sends
        // any click that still reaches the view to the same performOnClick.
        mPenColorView.setOnTouchListener((v, event) -> mDetector.onTouchEvent(event));
        mPenColorView.setOnClickListener(v -> performOnClick());

    }
}
