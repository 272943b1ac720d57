/*
 * Builds the folder picker dialog the presenter asks for. It creates a FolderPickerDialog from the
 * folders to exclude and the add-new-folder flag, and attaches the caller's result listener before
 * returning it.
 */
package com.samsung.android.support.senl.nt.app.main.folder.view.dialog;

import com.samsung.android.support.senl.nt.app.main.folder.presenter.DialogContract;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialog;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialogResult;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.Map;

public class DialogCreator implements DialogContract {

    @Override
    public IFolderPickerDialog createFolderPickerDialog(Map<String, NotesFolder> excludeFolderList,
                                                        boolean addNewFolder, IFolderPickerDialogResult listener) {
        FolderPickerDialog dialog = new FolderPickerDialog(excludeFolderList, addNewFolder);
        dialog.setPickerDialogListener(listener);
        return dialog;
    }
}
