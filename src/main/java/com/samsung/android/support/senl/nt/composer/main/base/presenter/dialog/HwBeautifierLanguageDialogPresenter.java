/*
 * Presenter for the handwriting beautifier language dialog. It reads and writes the beautifier
 * language on the writing tool manager and shows the dialog fragment under TAG, relying on the
 * base class's canShow and show helpers.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwBeautifierLanguageDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("HwBeautifierLanguageDialogPresenter");
    private final DialogContract.IDialogCreator mCreator;
    private final WritingToolManager mWritingToolManager;

    public HwBeautifierLanguageDialogPresenter(DialogContract.IDialogCreator creator, WritingToolManager writingToolManager) {
        mCreator = creator;
        mWritingToolManager = writingToolManager;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    public String getLanguage() {
        return mWritingToolManager.getBeautifierLanguage();
    }

    public void setLanguage(String language) {
        // The second argument is always true from this presenter.
        mWritingToolManager.setBeautifierLanguage(language, true);
    }

    public void show() {
        // The base-class check with TAG decides whether to proceed. When it fails, no fragment is
        // created at all.
        if (!canShow(mActivity, TAG)) {
            return;
        }
        DialogFragment beautifierLanguageDialog = mCreator.createBeautifierLanguageDialogFragment();
        // The fragment is added under TAG, the same key findFragmentByTag uses.
        show(mActivity, TAG, beautifierLanguageDialog);
    }
}
