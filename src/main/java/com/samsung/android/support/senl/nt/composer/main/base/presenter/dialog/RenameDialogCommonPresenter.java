/*
 * Shared base for rename dialog presenters. Subclasses supply the fragment tag, the default name,
 * a check for existing names, and the handlers for applying a name and dismissing. The tag is also
 * used to find the fragment again.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public abstract class RenameDialogCommonPresenter extends AbsDialogFragmentPresenter {
    public DialogContract.IDialogCreator mCreator;

    public RenameDialogCommonPresenter(DialogContract.IDialogCreator creator) {
        this.mCreator = creator;
    }

    /**
     * False by default; subclasses may return true to accept the default name as it is.
     */
    public boolean allowableDefaultName() {
        return false;
    }

    public abstract String getTag();

    public abstract String getDefaultName();

    public abstract boolean isExistName(String newName);

    public abstract void setNewName(String newName);

    public abstract void dismiss(View view);

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        // Looks up the fragment by the subclass's own tag, so each subclass needs a distinct tag.
        return findFragmentByTag(activity, getTag());
    }
}
