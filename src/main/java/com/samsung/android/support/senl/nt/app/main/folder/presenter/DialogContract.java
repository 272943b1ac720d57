/*
 * Supplies the folder picker dialog. Given the folder map, a show-root flag and a result listener,
 * it returns the dialog, which DialogManager then anchors, fills and shows.
 */
package com.samsung.android.support.senl.nt.app.main.folder.presenter;

import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialog;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.IFolderPickerDialogResult;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.Map;

public interface DialogContract {

    IFolderPickerDialog createFolderPickerDialog(Map<String, NotesFolder> folderMap,
                                                 boolean showRootFolder, IFolderPickerDialogResult l);
}
