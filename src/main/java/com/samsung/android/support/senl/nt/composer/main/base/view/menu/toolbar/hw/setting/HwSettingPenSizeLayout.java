/*
 * Quick pen-size popup: it wraps an SDK SpenSettingQuickSizeLayout in a container from
 * addWrappingViewGroup and shows or hides that container against an anchor. Size changes from the
 * layout go through mLazyUpdateHelper, whose callback stores the size in this caller's quick-size
 * toolbar slot and applies it. show builds the view on first use, and both show and hide report
 * the new state to mSettingViewManager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.setting.SpenSettingQuickSizeLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.LazyUpdateHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarConstants;

public class HwSettingPenSizeLayout extends HwSettingLayout {

    private static final String TAG = Logger.createTag("HwSettingPenSizeLayout");

    protected ViewGroup mSettingContainer;

    private SpenSettingQuickSizeLayout mSpenPenSizeLayout = null;

    /**
     * If there is no setting instance when the value arrives, the update is dropped.
     */
    private LazyUpdateHelper mLazyUpdateHelper = new LazyUpdateHelper<Integer>(new LazyUpdateHelper.Callback<Integer>() {
        @Override
        public void onLazyUpdate(Integer size) {
            LoggerBase.i(TAG, "onLazyUpdate " + size);

            if (mSettingViewManager.getSettingInstance() == null) {
                return;
            }

            // Index of QUICK_SIZE for the current caller type; the size is stored under it before
            // being applied.
            int toolbarIndex = HwToolbarConstants.QUICK_SIZE.getOrdinal(getCallerType());
            mSettingViewManager.getSettingInstance().setQuickSizeInfo(toolbarIndex, size);
            mSettingViewManager.getSettingInstance().applyQuickSize(size);
        }
    });

    public static LazyUpdateHelper getLazyUpdateHelper(HwSettingPenSizeLayout layout) {
        return layout.mLazyUpdateHelper;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void close() {
        // Reports hidden first, then drops both views so the next init builds a new layout.
        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);
        if (mSpenPenSizeLayout != null) {
            mSpenPenSizeLayout = null;
        }
        mSettingContainer = null;
    }

    @Override
    public void hide(boolean inout) {
        internalHide(inout);
    }

    @Override
    public void init() {
        // Already built: keep the existing layout and its listener.
        if (mSpenPenSizeLayout != null) {
            return;
        }
        mSpenPenSizeLayout = new SpenSettingQuickSizeLayout(mFloatingContainer.getContext());
        mSpenPenSizeLayout.setPenInfo(mSettingViewManager.getSettingInstance().getSelectedPenInfo());
        mSpenPenSizeLayout.setDisallowPreview(false);
        mSpenPenSizeLayout.setDataChangedListener(new SpenSettingQuickSizeLayout.OnDataChangedListener() {
            @Override
            public void onSizeChanged(int control) {
                ComposerLogger.logWithValue("onSizeChanged ", control, TAG);
                getLazyUpdateHelper(HwSettingPenSizeLayout.this).updateValue(control);
            }
        });
        mSettingContainer = addWrappingViewGroup(mSpenPenSizeLayout);
        // Starts GONE so the first show passes its already-visible check and runs the full show
        // path.
        mSettingContainer.setVisibility(View.GONE);
    }

    public boolean internalHide(boolean inout) {
        // Does nothing, not even a show state update, unless the container exists and is VISIBLE.
        if (!isVisible()) {
            return false;
        }

        inOutVI(mSettingContainer, inout);
        mSettingContainer.setVisibility(View.GONE);

        mSettingViewManager.updateShowState(getCallerType(), getViewId(), false);

        return true;
    }

    @Override
    public boolean isVisible() {
        return mSettingContainer != null && mSettingContainer.getVisibility() == View.VISIBLE;
    }

    public void setSettingInfo(int sizeLevel) {
        // Ignored while hidden; show refreshes the pen info from the selected pen instead.
        if (!isVisible()) {
            return;
        }
        mSpenPenSizeLayout.setSizeLevel(sizeLevel);
    }

    @Override
    public void show(int type, View anchor, boolean inout) {

        setCallerType(type);

        // init creates mSettingContainer on the first call, so it must run before the visibility
        // check below.
        init();
        // Already showing: returns so the animation and the show state report are not repeated,
        // though the caller type set above has still changed.
        if (mSettingContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // Refreshed on every show so the layout reflects the currently selected pen.
        mSpenPenSizeLayout.setPenInfo(mSettingViewManager.getSettingInstance().getSelectedPenInfo());

        inOutVI(mSettingContainer, inout);
        mSettingContainer.setVisibility(View.VISIBLE);
        mSettingContainer.requestFocus();

        mSettingViewManager.updateShowState(getCallerType(), getViewId(), true);

        // Positioned after it becomes visible, using the same caller type and anchor.
        updatePosition(type, anchor, inout);
    }

    @Override
    public void updatePosition(int type, View anchor, boolean inout) {
        mSettingViewManager.updateLayoutParam(type, anchor, mSettingContainer);
    }

}
