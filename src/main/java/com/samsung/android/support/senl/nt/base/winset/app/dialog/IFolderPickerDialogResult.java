/*
 * Callback contract reporting cancellation or a confirmed folder UUID.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

public interface IFolderPickerDialogResult {
    void onCancel();

    void onConfirm(String folderUUID);
}
