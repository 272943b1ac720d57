/*
 * Shows the turn-off-translation dialog and forwards the user's confirmation. show(type) builds
 * the fragment through the creator, stores the type under KEY_TURN_OFF_TRANSLATION_TYPE in its
 * arguments, and shows it under this class's tag. turnOff() calls the contract when one is set.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.AbsDialogFragmentPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PwTurnOffTranslationDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("PwTurnOffTranslationDialogPresenter");
    public static final String KEY_TURN_OFF_TRANSLATION_TYPE = "KEY_TURN_OFF_TRANSLATION_TYPE";
    /**
     * Codes 0 to 5 travel in the fragment arguments so the dialog can tell which case opened it.
     */
    public static final int TYPE_SAVE = 0;
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_PRINT = 2;
    public static final int TYPE_ADD_TO_NOTE = 3;
    public static final int TYPE_CUT = 4;
    public static final int TYPE_COPY = 5;
    private final PwDialogContract.IDialogCreator mCreator;
    private Contract mContract;

    public PwTurnOffTranslationDialogPresenter(PwDialogContract.IDialogCreator creator) {
        super();
        mCreator = creator;
    }

    private DialogFragment createDialogFragment(int type) {
        DialogFragment dialogFragment = mCreator.createTurnOffTranslationDialogFragment();

        Bundle arguments = new Bundle();
        // Arguments are attached before showing, so the code is kept with the fragment itself.
        arguments.putInt(KEY_TURN_OFF_TRANSLATION_TYPE, type);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return  findFragmentByTag(activity, TAG);
    }
    public void setContract(Contract contract) {
        mContract = contract;
    }

    public void show(int type) {
        // Skips creating a fragment at all when the base class says it cannot be shown.
        if (!canShow(mActivity, TAG)) {
            return;
        }
        show(mActivity, TAG, createDialogFragment(type));
    }

    public void turnOff() {
        LoggerBase.d(TAG, "turnOff#");
        // With no contract set, confirming has no effect.
        if (mContract != null) {
            mContract.turnOffTranslation();
        }
    }

    public interface Contract {
        void turnOffTranslation();
    }
}
