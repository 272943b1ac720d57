/*
 * Presenter for a direct-write settings dialog. It reads and writes the language and text-type
 * settings through the DirectWriteManager taken from the composer model. Text-type changes are
 * also pushed to the writing tool manager. Language and text-type changes each record an analytics
 * status log. The dialog fragment is added to the hosting activity under TAG, and
 * findFragmentByTag uses the same TAG to look it up.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite.DirectWriteManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class DirectWriteSettingDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("DirectWriteSettingDialogPresenter");

    private final DialogContract.IDialogCreator mCreator;
    final private WritingToolManager mWritingToolManager;
    private final DirectWriteManager mDirectWriteManager;

    public DirectWriteSettingDialogPresenter(DialogContract.IDialogCreator creator, WritingToolManager writingToolManager,
            ComposerModel composerModel) {
        mCreator = creator;
        mWritingToolManager = writingToolManager;
        // The manager is resolved once here, so every getter and setter below works on this same
        // instance.
        mDirectWriteManager = composerModel.getDirectWriteManager();
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        // TAG must stay equal to the tag used when the fragment is added in
        // showDirectWriteSettingDialog, or this lookup will miss it.
        return findFragmentByTag(activity, TAG);
    }

    public String getKeyboardLanguage() {
        return mDirectWriteManager.getKeyboardLanguage();
    }

    public String getLanguage() {
        return mDirectWriteManager.getDirectWriteLanguage();
    }

    public int getTextType() {
        return mDirectWriteManager.getDirectWriteTextType();
    }

    public boolean isLanguageMatched() {
        return mDirectWriteManager.isLanguageMatched();
    }

    public void setLanguage(String language) {
        mDirectWriteManager.setDirectWriteLanguage(language);
        // The chosen language string is logged unchanged as the status value.
        NotesSamsungAnalytics.insertStatusLog("4720", language);
    }

    public void setLanguageMatching(boolean isMatched) {
        mDirectWriteManager.setLanguageMatching(isMatched);
    }

    public void setTextType(int type) {
        mDirectWriteManager.setDirectWriteTextType(type);
        // The same int goes to both managers, so the stored setting and the writing tool's target
        // mode stay in step.
        mWritingToolManager.setSPenToTextTargetMode(type);
        // Only 0 is logged as "a"; every other type value is logged as "b".
        NotesSamsungAnalytics.insertStatusLog("4721", type == 0 ? "a" : "b");
    }

    public void showDirectWriteSettingDialog() {
        // Returns without adding the fragment when there is no activity or it is finishing or
        // destroyed, and logs the activity reference.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            LoggerBase.d(TAG, "showDirectWriteSettingDialog# " + mActivity);
            return;
        }

        // commitAllowingStateLoss lets the add go through even after the activity saved its state.
        // executePendingTransactions then runs it at once, so a following findFragmentByTag
        // already sees the fragment.
        DialogFragment directWriteSettingDialog = mCreator.createDirectWriteSettingDialogFragment();
        ((AppCompatActivity) mActivity).getSupportFragmentManager().beginTransaction().add(directWriteSettingDialog, TAG).commitAllowingStateLoss();
        ((AppCompatActivity) mActivity).getSupportFragmentManager().executePendingTransactions();
    }

    public void updateLanguage(String language) {
        // This goes to the writing tool manager's recognition language, not to the
        // DirectWriteManager setting changed by setLanguage.
        mWritingToolManager.updateSTTRecognitionLanguage(language);
    }
}
