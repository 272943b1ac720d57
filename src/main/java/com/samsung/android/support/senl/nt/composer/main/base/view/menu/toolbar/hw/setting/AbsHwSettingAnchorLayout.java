/*
 * Base for setting layouts placed next to an anchor. While shown, it listens for layout changes of
 * the floating container and repositions its view through mSettingViewManager. It uses an explicit
 * AnchorInfo when one is set and the caller type otherwise. Subclasses must call super in show and
 * hide so that the listener is added and removed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import androidx.annotation.CallSuper;

import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.AnchorInfo;

public abstract class AbsHwSettingAnchorLayout extends HwSettingLayout {
    AnchorInfo mAnchorInfo;

    @Override
    @CallSuper
    public void hide(boolean animation) {
        mFloatingContainer.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        mAnchorInfo = null;
    }

    public abstract View getView();

    public void setAnchorInfo(AnchorInfo anchorInfo) {
        mAnchorInfo = anchorInfo;
    }

    @Override
    @CallSuper
    public void show(int callerType, View anchorView, boolean animation) {
        mFloatingContainer.addOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    @Override
    public void updatePosition(int callerType, View anchorView, boolean animation) {
        if (mAnchorInfo != null) {
            mSettingViewManager.updateLayoutParam(mAnchorInfo, getView());
        } else {
            mSettingViewManager.updateLayoutParam(callerType, anchorView, getView());
        }
    }

    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Bounds that CommonUtil.compare reports as matching need no repositioning, and a
            // layout with an explicit anchor is repositioned only through updatePosition.
            if (CommonUtil.compare(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)) {
                return;
            }

            if (mAnchorInfo != null) {
                return;
            }

            mSettingViewManager.updateLayoutParam(getCallerType(), getView());
        }
    };
}
