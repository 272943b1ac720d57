/*
 * Keeps the option-menu smart tip state in the smart-tips preferences under the key
 * "OptionMenuSmartTipPref", replacing the inherited storage. Reads and writes both need the
 * attached activity. Without it, writes are skipped and reads return -2, which is also the default
 * when nothing is stored. On the first attach of each instance a stored 0 is rewritten to -1.
 * After that, blockSmartTip writes 0 unless the stored state is 1.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.smarttip.SmartTipsPreferenceManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuFingerDrawingSpenChangeablePresenter extends OptionMenuFingerDrawingPresenter {

    private static final String TAG = Logger.createTag("OptionMenuFingerDrawingSpenChangeablePresenter");

    public OptionMenuFingerDrawingSpenChangeablePresenter(ComposerViewPresenter composerViewPresenter, ComposerModel composerModel) {
        super(composerViewPresenter, composerModel);
    }

    /**
     * True only until the first onAttachView, so the 0-to-(-1) rewrite happens at most once per
     * instance; later attaches leave the stored state as it is.
     */
    private boolean mIsClear = true;

    @Override
    public void blockSmartTip() {
        if (getSmartTipState() != 1) {
            setSmartTipState(0);
        }
    }

    @Override
    public void setSmartTipState(int state) {
        if (null == mActivity) {
            LoggerBase.d(TAG, "mActivity is null");
            return;
        }
        SmartTipsPreferenceManager.setSmartTipsPreference(mActivity, "OptionMenuSmartTipPref", state);
        LoggerBase.d(TAG, "setSmartTipState#. " + state);
    }

    @Override
    public int getSmartTipState() {
        return null != mActivity ? SmartTipsPreferenceManager.getSmartTipsPreference(mActivity,
                "OptionMenuSmartTipPref", -2) : -2;
    }

    @Override
    public void onAttachView(Activity activity) {
        super.onAttachView(activity);

        if (mIsClear && getSmartTipState() == 0) {
            setSmartTipState(-1);
            LoggerBase.d(TAG, "onAttachView# NONE state");
        }
        mIsClear = false;
    }


    @Override
    public void onDetachView() {
        super.onDetachView();
    }
}
