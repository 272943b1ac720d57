/*
 * Callback contract for an edit dialog's result values and its dismissal.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

public interface IEditDialogResult {
    void onEditDialogResult(int type, String oldName, String inputName, int event);

    void onEditDialogDismiss();
}
