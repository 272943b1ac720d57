/*
 * Adapts the shared composer view for the screen-off note screen: the view starts hidden,
 * scrolling and long press are turned off, and the cover view gets the screen-off background
 * color.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.composer;

import android.app.Activity;
import android.view.View;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.composer.ComposerView;

public class ScreenOffComposerView extends ComposerView {
    private static final String TAG = Logger.createTag("ScreenOffComposerView");

    private void setVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    public ScreenOffComposerView(Activity activity) {
        super(activity, true);
        // Hidden from construction on; within this class the view is never made visible again.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void init(SpenWNote wNote) {
        // These settings are made before super.init so the base initialization runs with scrolling
        // off and as a non-basic composer.
        mScrollZoomManager.setScrollingEnabled(false);
        mScrollZoomManager.disableZoomLock();
        mIsBasicComposer = false;
        super.init(wNote);
    }

    @Override
    public void initAttr() {
        LoggerBase.d(TAG, "initAttr#");

        mFlashViewManager.getCoverView().setBackgroundColor(mActivity.getResources().getColor(R.color.screenoff_main_background, null));
        setLongPressEnabled(false);
    }

}
