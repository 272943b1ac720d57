/*
 * Shows and hides the selection settings popup in a floating container. init() builds it once,
 * loads the stored selection info and wires listeners that store user changes in the setting
 * instance, report visibility to the setting view manager and log analytics. show() reloads the
 * stored info each time before making the popup visible and positioning it. hide() and
 * onTouchOutside() log only when something was actually hidden, and close() drops the popup so it
 * is built again on next use.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.setting.SpenSettingSelectionLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwSettingSelectionLayout extends HwSettingLayout {
    protected SpenSettingSelectionLayout mSpenSettingSelectionLayout;

    /**
     * Returns false when the popup was never built, was closed, or is not visible, and the callers
     * then skip their hide event.
     */
    private boolean internalHide(boolean isAnimated) {
        if (!isVisible()) return false;
        inOutVI(mSpenSettingSelectionLayout, isAnimated);
        mSpenSettingSelectionLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void close() {
        if (mSpenSettingSelectionLayout != null) {
            mSpenSettingSelectionLayout.close();
            mSpenSettingSelectionLayout = null;
        }
    }

    @Override
    public void hide(boolean isAnimated) {
        if (internalHide(isAnimated)) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9936", "3");
        }
    }

    @Override
    public void init() {
        // Builds once; later calls, including the one from every show(), keep the existing popup
        // and listeners.
        if (mSpenSettingSelectionLayout != null) return;
        mSpenSettingSelectionLayout = new SpenSettingSelectionLayout(mFloatingContainer.getContext(), null, null);
        mSpenSettingSelectionLayout.setInfo(mSettingViewManager.getSettingInfoManager().getSelectionInfoData()
                .getSettingSelectionInfo());

        mSpenSettingSelectionLayout.setSelectionInfoChangedListener(new SpenSettingSelectionLayout.SelectionInfoChangedListener() {
            @Override
            public void onSelectionInfoChanged(SpenSettingSelectionInfo spenSettingSelectionInfo) {
                // A null info is ignored, so the stored selection setting and the log are left as
                // they are.
                if (spenSettingSelectionInfo == null) return;
                mSettingViewManager.getSettingInstance().setSelectionSettingInfo(spenSettingSelectionInfo);
                // Logs one code for type 0 and another for any other type.
                NotesSamsungAnalytics.insertLog("411",
                        spenSettingSelectionInfo.type == 0 ? "4142" : "4143");

            }
        });

        mFloatingContainer.addView(mSpenSettingSelectionLayout);

        // Reads the caller type when the callback fires, so the caller set by show() after init()
        // is the one reported.
        mSpenSettingSelectionLayout.setVisibilityChangedListener(new SpenSettingSelectionLayout.ViewListener() {
            @Override
            public void onVisibilityChanged(int visible) {
                mSettingViewManager.updateShowState(getCallerType(), getViewId(), visible == View.VISIBLE);
            }
        });

        mSpenSettingSelectionLayout.setLoggingListener(new SpenSettingSelectionLayout.LoggingListener() {
            @Override
            public void onClosed() {
                NotesSamsungAnalytics.insertLog("411", "4141");
                NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9936", "1");
            }
        });

    }

    @Override
    public boolean isVisible() {
        return mSpenSettingSelectionLayout != null && mSpenSettingSelectionLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchOutside() {
        // Hides with animation and logs only if the popup was visible; the touch is reported as
        // handled either way.
        if (internalHide(true)) {
            NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "9936", "2");
        }
        return true;
    }

    public void setSettingInfo(SpenSettingSelectionInfo spenSettingSelectionInfo) {
        // Unlike show(), this has no null check, so it needs init() to have run and close() not to
        // have run since.
        if (CommonUtil.compareSelectionInfo(mSpenSettingSelectionLayout.getInfo(), spenSettingSelectionInfo)) {
            return;
        }
        mSpenSettingSelectionLayout.setInfo(spenSettingSelectionInfo);
    }

    @Override
    public void show(int callerId, View target, boolean isAnimated) {
        init();
        setCallerType(callerId);
        // A popup that is already visible keeps its current info and position.
        if (mSpenSettingSelectionLayout.getVisibility() == View.VISIBLE) return;
        // The stored selection info is loaded again on every show, so the popup opens with the
        // saved value even if it was changed while hidden.
        mSpenSettingSelectionLayout.setInfo(mSettingViewManager.getSettingInfoManager().getSelectionInfoData().getSettingSelectionInfo());
        inOutVI(mSpenSettingSelectionLayout, isAnimated);
        mSpenSettingSelectionLayout.setVisibility(View.VISIBLE);
        mSpenSettingSelectionLayout.requestFocus();
        updatePosition(callerId, target, isAnimated);
    }

    @Override
    public void updatePosition(int callerId, View target, boolean isAnimated) {
        // Uses the caller type stored by show(), which matches callerId on that path; target and
        // isAnimated are not used.
        mSettingViewManager.updateLayoutParam(getCallerType(), mSpenSettingSelectionLayout);

    }
}
