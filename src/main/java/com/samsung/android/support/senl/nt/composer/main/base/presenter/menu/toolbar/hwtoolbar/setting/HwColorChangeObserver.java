/*
 * Bridges the pen engine's color callbacks into the settings presenter's shared toolbar state, and
 * debounces what the presenter hears about. The constructor builds a Handler and two runnables,
 * then registers a recent-color listener. Each callback stores its color in getHwToolbarState() at
 * once, but the presenter is only notified after a short delay. setEyedropperMode switches a
 * color-picker listener on or off and remaps a tool-type action. close unregisters both engine
 * listeners and drops any pending runnables.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.setting;

import android.graphics.Color;
import android.os.Handler;

import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.android.sdk.pen.engine.SpenRecentColorListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwColorChangeObserver {
    private static final String TAG = Logger.createTag("HwColorChangeObserver");
    /**
     * Each new color cancels the pending runnable and reposts it. A burst of colors less than 10
     * ms apart therefore ends in a single presenter update.
     */
    private static final int SPEN_COLOR_INTV_MS = 10;

    private final WritingToolManager mWritingToolManager;
    private HwSettingContract.IPresenter mPresenter;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the runnables run
     * on that thread.
     */
    private Handler mHandler;
    private Runnable mEyedropperColorRunnable;
    private Runnable mRecentColorRunnable;

    private int mPreActionType;

    public HwColorChangeObserver(WritingToolManager writingToolManager, HwSettingContract.IPresenter presenter) {
        mWritingToolManager = writingToolManager;
        mPresenter = presenter;
        // initRunnable must come first, because the listener's callbacks call setRecentColor,
        // which uses mHandler and mRecentColorRunnable.
        initRunnable();
        setRecentColorListener();
    }

    private void setEyeDropperColor(int newColor) {
        mPresenter.getHwToolbarState().setEyedropperColor(newColor);
        mHandler.removeCallbacks(mEyedropperColorRunnable);
        mHandler.postDelayed(mEyedropperColorRunnable, SPEN_COLOR_INTV_MS);
    }

    /**
     * Forces alpha to full: 0x80FF0000 becomes 0xFFFF0000, so colors that differ only in alpha
     * compare equal.
     */
    private int removeAlpha(int color) {
        return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    }

    private void setRecentColor(int newColor) {
        int noAlphaColor = removeAlpha(newColor);

        // Skips a color equal to the stored one, so repeated strokes in the same color are not
        // added to the recent list again.
        if (mPresenter.getHwToolbarState().getRecentColor() == noAlphaColor) {
            return;
        }

        mPresenter.getHwToolbarState().setRecentColor(noAlphaColor);
        mHandler.removeCallbacks(mRecentColorRunnable);
        mHandler.postDelayed(mRecentColorRunnable, SPEN_COLOR_INTV_MS);
    }

    public void close() {
        mWritingToolManager.setColorPickerListener(null);
        mWritingToolManager.setRecentColorListener(null);
        mHandler.removeCallbacks(mRecentColorRunnable);
        mHandler.removeCallbacks(mEyedropperColorRunnable);
    }

    public void initRunnable() {
        mHandler = new Handler();
        mEyedropperColorRunnable = new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "eyedropperColorThread" + " onChanged : color = " + mPresenter.getHwToolbarState().getEyedropperColor());
                mPresenter.onUpdateEyedropperColor();
            }
        };

        mRecentColorRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the stored color when the runnable runs rather than capturing it, so only
                // the last color of a burst is added.
                int recentColor = mPresenter.getHwToolbarState().getRecentColor();
                mPresenter.getSettingInfoManager().getColorRecentData().addRecentColor(recentColor);

                mPresenter.notifyRecentColorChanged();
            }
        };
    }

    public void setColorPickerListener(boolean isColorPicker) {
        // Passing false unregisters by setting a null listener.
        mWritingToolManager.setColorPickerListener(!isColorPicker ? null : new SpenColorPickerListener() {
            @Override
            public void onColorPicked(int color, float x, float y) {
                LoggerBase.d(TAG, "onColorPicked color = " + color + " x= " + x + " y= " + y);

                if (mPresenter.getHwToolbarState().getEyedropperColor() != color) {
                    setEyeDropperColor(color);
                }
            }
        });
    }

    public void setEyedropperMode(boolean isEyedropper) {
        setColorPickerListener(isEyedropper);
        // While the eyedropper is active, tool type 2 is remapped to action 9; the previous action is restored on exit
        if (!isEyedropper) {
            // On exit, the last picked color goes into the recent colors with alpha removed. The
            // saved action is then restored, and it is 0 if eyedropper mode was never entered.
            setRecentColor(mPresenter.getHwToolbarState().getEyedropperColor());
            mWritingToolManager.setToolTypeAction(2, mPreActionType);
        } else {
            // Must be saved before it is overwritten. For example, a current action 3 is kept
            // here, replaced by 9, and set back to 3 on exit.
            mPreActionType = mWritingToolManager.getToolTypeAction(2);
            mWritingToolManager.setToolTypeAction(2, 9);
        }
    }

    public void setRecentColorListener() {
        mWritingToolManager.setRecentColorListener(new SpenRecentColorListener() {
            @Override
            public void onAddStroke(int color) {
                LoggerBase.i(TAG, "setRecentColorListener onAddStroke : " + color);
                setRecentColor(color);
                // Only an added stroke refreshes the last pen info; a style change does not.
                mPresenter.updateLastPenInfo();
            }

            @Override
            public void onChangeStyle(int color) {
                // This compares against the recent style color, while setRecentColor also skips a
                // color equal to the stored recent color once alpha is removed.
                if (mPresenter.getHwToolbarState().getRecentStyleColor() != color) {
                    LoggerBase.i(TAG, "setRecentColorListener onChangeStyle : " + color);
                    setRecentColor(color);
                }
            }
        });
    }
}
