/*
 * Delete confirmation for shared notes that picks singular or plural wording from the delete
 * count.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.dialog;

import com.samsung.android.support.senl.nt.app.R;

public class CoeditNoteDeleteDialogFragment extends DeleteDialogFragment {
    /**
     * The message resource is chosen here by count, so getMessage only has to resolve mMessageId.
     */
    public CoeditNoteDeleteDialogFragment(int deleteCount, int actionBarTitleResId) {
        super(R.string.co_edit_delete_standalone_dialog_title,
                deleteCount == 1 ? R.string.co_edit_delete_standalone_dialog_message : R.string.co_edit_delete_standalone_notes_dialog_message,
                R.string.action_delete, deleteCount, 0, 0, false, actionBarTitleResId, true);
    }

    public CoeditNoteDeleteDialogFragment() {
        super();
    }

    @Override
    public String getMessage() {
        return getResources().getString(mMessageId);
    }

    @Override
    public String getTitle() {
        // A count of 1 uses the fixed title. Any other count uses the plural form, formatted with
        // the count, so a count of 3 yields the plural title containing 3.
        if (mDeleteCount == 1) {
            return getResources().getString(mTitleId);
        } else {
            return getResources().getQuantityString(R.plurals.plurals_co_edit_delete_standalone_notes_dialog_title, mDeleteCount, mDeleteCount);
        }
    }
}
