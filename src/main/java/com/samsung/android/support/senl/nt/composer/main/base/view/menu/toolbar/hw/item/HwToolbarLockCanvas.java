/*
 * Runs the toolbar button that locks or unlocks canvas zoom. A click or toggleLockCanvas flips the
 * button's selected state: selecting goes through the item manager's onSelected with this item's
 * view id, and deselecting calls setSelected(false) directly. setSelected writes the lock to the
 * settings, swaps the icon and logs an analytics event. The first three selections, counted in
 * shared preferences, also show a tooltip. A gesture listener set on the presenter moves the
 * button to match when the one-finger scroll and scale lock changes elsewhere, and
 * updateLockCanvas restores the presenter's last saved state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenGestureControllerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwToolbarLockCanvas extends HwToolbarItem {

    /**
     * Maximum number of times the lock tooltip is shown; the count is stored under
     * PREF_KEY_CLICK_COUNT in the "Composer" preferences.
     */
    private static final int MAX_LOCK_CANVAS_CLICK_COUNT = 3;
    private static final String PREF_KEY_CLICK_COUNT = "hw_lock_canvas_clicked";
    private static final String TAG = Logger.createTag("HwToolbarLockCanvas");

    protected HwToolbarPresenterImpl mPresenter;

    public HwToolbarLockCanvas(View view, HwToolbarItemContract presenter) {
        super(view, presenter);
        mPresenter = presenter.getHwToolbarPresenter();
        mPresenter.setSpenGestureControllerListener(new SpenGestureControllerImpl() {
            @Override
            public void onOneFingerScrollAndScaleLockedChanged(boolean enabled) {
                // mView may be null, and the button is updated only when its state differs, so a
                // lock change this button caused itself does not run setSelected a second time.
                if (mView != null && mView.isSelected() != enabled) {
                    LoggerBase.w(getTag(), "why onZoomLockedChanged# : " + enabled);
                    HwToolbarLockCanvas.this.setSelected(enabled);
                }
            }
        });

        if (mView != null) {
            mView.setContentDescription(mView.getResources().getString(R.string.composer_zoom_lock_on_off));
            ViewCompat.getInstance().setTooltipText(mView);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns true and stores the count plus one while it is below the maximum. For example,
     * stored values 0, 1 and 2 return true and become 1, 2 and 3; once 3 is stored it returns
     * false and writes nothing.
     */
    private boolean isValidClickCount() {
        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance("Composer");
        int value = preferences.getInt(PREF_KEY_CLICK_COUNT, 0);
        if (value == MAX_LOCK_CANVAS_CLICK_COUNT) {
            return false;
        } else {
            preferences.putInt(PREF_KEY_CLICK_COUNT, value + 1);
            return true;
        }
    }

    /**
     * The new state is the inverse of the view's current selection, and the zoom state is stored
     * before either path runs.
     */
    private void toggleSelected() {
        mHwSettingViewManager.hide();
        boolean selected = !mView.isSelected();
        mHwToolbarItemManager.getSettingInstance().setZoomState(selected);
        if (selected) {
            mHwToolbarItemManager.onSelected(getViewId());
        } else {
            setSelected(false);
        }
    }

    private void updateIcon(boolean lockCanvas) {
        if (lockCanvas) {
            ((ImageView) mView.findViewById(R.id.hw_toolbar_lock_canvas_type)).setImageResource(R.drawable.comp_hw_toolbar_ic_lock_canvas);
        } else {
            ((ImageView) mView.findViewById(R.id.hw_toolbar_lock_canvas_type)).setImageResource(R.drawable.comp_hw_toolbar_ic_unlock_canvas);
        }
    }

    @Override
    public void functionEnable(boolean enable) {
        mHwToolbarItemManager.getSettingInstance().setZoomLock(enable);
    }

    @Override
    public void onClick() {
        LoggerBase.i(TAG, "onClick# ");
        toggleSelected();
        talkback();
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);

        // Disabling the button also turns the zoom lock off; enabling it leaves the lock as it
        // was.
        if (!enable) {
            functionEnable(false);
        }
    }

    @Override
    public boolean setSelected(boolean selected) {
        // Stops only when the base class reports no change and the presenter's lock already
        // matches; if either differs, the setting and icon are rewritten so they stay in step.
        if (!super.setSelected(selected) && selected == mPresenter.isZoomLocked()) {
            return false;
        }

        // Because of short-circuit evaluation the counter is read and raised only when locking, so
        // unlocking never uses up a tooltip showing.
        if (selected && isValidClickCount()) {
            mPresenter.showLockCanvasToolTip();
        }

        mHwToolbarItemManager.getSettingInstance().setZoomLock(selected);
        updateIcon(selected);

        NotesSamsungAnalytics.insertLog("411", "3432", selected ? "1" : "0");
        return true;
    }

    public void toggleLockCanvas() {
        // Unlike onClick, this path ignores a hidden or disabled button and gives no talkback.
        if (mView.getVisibility() == View.VISIBLE && mView.isEnabled()) {
            LoggerBase.i(TAG, "toggleLockCanvas# ");
            toggleSelected();
        }
    }

    public void updateLockCanvas() {
        // Resyncs when the saved last state disagrees with either the presenter's current lock or
        // this view's selection.
        if (mPresenter.isLastStateLockCanvas() != mPresenter.isZoomLocked() || mPresenter.isLastStateLockCanvas() != isSelected()) {
            setSelected(mPresenter.isLastStateLockCanvas());
        }
    }
}
