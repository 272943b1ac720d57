/*
 * Handles the dialog for a note that was deleted by another instance. show adds the creator's
 * fragment to the child manager of the activity's first fragment, unless one with TAG is already
 * there. The dialog's two outcomes arrive as finish, which asks the parent to finish with a
 * reason, or keep, which restores the note entity and unlocks the quick save timer.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class DeletedNoteConfirmDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("DeletedNoteConfirmDialogPresenter");
    private DialogContract.IDialogCreator mCreator;
    private QuickSaveTimerController mQuickSaveTimerController;
    private NotesDocEntityManager mNotesDocEntityManager;
    private DialogContract.IParent mParent;

    public DeletedNoteConfirmDialogPresenter(@NonNull DialogContract.IParent parent, @NonNull DialogContract.IDialogCreator creator, @NonNull QuickSaveTimerController quickSaveTimerController, @NonNull NotesDocEntityManager manager) {
        mParent = parent;
        mCreator = creator;
        mQuickSaveTimerController = quickSaveTimerController;
        mNotesDocEntityManager = manager;
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    public void finish() {
        mParent.finish("note is deleted by the other instance");
    }

    /**
     * Undoes the deletion on the entity manager first, then releases the quick save lock under a
     * label that names this method.
     */
    public void keep() {
        mNotesDocEntityManager.restore();
        mQuickSaveTimerController.unLock("DeletedNoteConfirmDialogPresenter#keep");
    }

    public void show(Activity activity) {
        // Only an AppCompatActivity has a support fragment manager, so null or any other activity
        // is ignored.
        if (activity == null || !(activity instanceof AppCompatActivity)) {
            return;
        }

        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        if (appCompatActivity.isFinishing() || appCompatActivity.isDestroyed()) {
            LoggerBase.d(TAG, "show# " + appCompatActivity);
            return;
        }

        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();

        // Requires at least one fragment in the activity's manager. The duplicate check and the
        // add both use this same child manager, so a second call while the dialog is attached
        // stops at the check below.
        FragmentManager manager = fragmentManager.getFragments().get(0).getChildFragmentManager();

        if (manager.findFragmentByTag(TAG) != null) {
            LoggerBase.w(TAG, "show# dialog is already shown");
            return;
        }

        DialogFragment dialogFragment = mCreator.createDeletedNoteConfirmDialogFragment();
        manager.beginTransaction()
                .add(dialogFragment, TAG)
                .commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
