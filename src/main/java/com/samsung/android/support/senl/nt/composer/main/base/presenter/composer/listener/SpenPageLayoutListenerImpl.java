/*
 * Logs each page layout change from the pen SDK and passes it on unchanged to
 * CvPageSettingController.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.composer.listener.SpenPageLayoutListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.CvPageSettingController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SpenPageLayoutListenerImpl extends SpenPageLayoutListener {

    private static final String TAG = Logger.createTag("SpenPageLayoutListenerImpl");

    private CvPageSettingController mCvPageSettingController;

    public SpenPageLayoutListenerImpl(CvPageSettingController cvPageSettingController) {
        mCvPageSettingController = cvPageSettingController;
    }

    @Override
    public void onChanged(int drawSize, int layout, boolean horizontal, boolean lineGuide) {
        LoggerBase.d(TAG, "onChanged# " + drawSize + ", " + layout + ", " + horizontal + ", " + lineGuide);
        // The draw size, layout, horizontal flag and line-guide flag are passed in the same order
        // they arrive; the controller given at construction is used for every event.
        mCvPageSettingController.setPageLayout(drawSize, layout, horizontal, lineGuide);
    }
}
