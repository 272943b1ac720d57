/*
 * Opens and closes the convert setting dialog as a fragment added to the activity's support
 * fragment manager under TAG. That is the same manager and tag that findFragmentByTag searches.
 * showConvertSettingDialog stores the two options it receives, which the getters expose, before
 * adding the fragment. The remaining methods pass language updates and the floating view state
 * through to WritingToolManager. Show and dismiss both use the activity set by onAttachView and do
 * nothing when it is not available.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ConvertSettingDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("ConvertSettingDialogPresenter");
    private WritingToolManager mWritingToolManager;
    private DialogContract.IDialogCreator mCreator;
    /**
     * Set only by showConvertSettingDialog; it stays false until the first call.
     */
    private boolean mIsBodyTextOnly = false;
    private boolean mIsFilteredByTranslationLanguageList = false;

    public ConvertSettingDialogPresenter(DialogContract.IDialogCreator creator, WritingToolManager writingToolManager) {
        mCreator = creator;
        mWritingToolManager = writingToolManager;
    }

    public void dismissConvertSettingDialog() {
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.i(TAG, "dismissConvertSettingDialog# isNotAvailableActivity" + mActivity);
            return;
        }

        // Returns quietly when no fragment with TAG is attached, so a repeated dismiss does
        // nothing.
        DialogFragment dialogFragment = findFragmentByTag(mActivity);
        if (dialogFragment == null) {
            return;
        }

        LoggerBase.i(TAG, "dismissConvertSettingDialog");
        dialogFragment.dismiss();
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    public boolean isBodyTextOnly() {
        return mIsBodyTextOnly;
    }

    public boolean isFilteredByTranslationLanguageList() {
        return mIsFilteredByTranslationLanguageList;
    }

    public boolean isFloatingViewShown() {
        return mWritingToolManager.isFloatingViewShown();
    }

    public void showConvertSettingDialog(boolean isBodyTextOnly, boolean isFilteredByTranslationLanguageList) {
        if (CommonUtil.isNotAvailableActivity(mActivity)) {
            LoggerBase.i(TAG, "showConvertSettingDialog# " + mActivity);
            return;
        }

        if(isBodyTextOnly) {
            mIsBodyTextOnly = false;
        } else {
            mIsBodyTextOnly = true;
        }
        mIsFilteredByTranslationLanguageList = isFilteredByTranslationLanguageList;

        // commitAllowingStateLoss lets the add go through even after the activity state is saved.
        // executePendingTransactions makes the fragment findable by tag as soon as this method
        // returns.
        DialogFragment fragment = mCreator.createConvertSettingDialogFragment();
        ((AppCompatActivity) mActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG)
                .commitAllowingStateLoss();
        ((AppCompatActivity) mActivity).getSupportFragmentManager().executePendingTransactions();
    }

    public void updateLanguage(String language) {
        mWritingToolManager.updateLanguage(language);
    }
}
