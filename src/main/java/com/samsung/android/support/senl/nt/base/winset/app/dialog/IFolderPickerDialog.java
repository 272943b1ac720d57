/*
 * Contract for a folder picker dialog that is configured through setters, shown through a
 * FragmentManager with a tag and dismissed on demand. A choice can be reported through
 * OnFolderSelectedListener or through IFolderPickerDialogResult, each registered by its own
 * setter.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public interface IFolderPickerDialog {

    String FOLDER_PICKER_DIALOG = "FolderPickerDialog";

    void setAnchorViewId(int anchorViewId);

    void setAnchorViewId(AlertDialog anchorView, int anchorViewId);

    void setFolderSelectedListener(OnFolderSelectedListener listener);

    void setPickerDialogData(ArrayList<String> folderUUIDs, int type, int startRelation);

    void setHighlightFolderUuid(String selectedFolderUuid);

    void setPickerDialogData(String tag, String spuUuid);

    void show(@NonNull FragmentManager manager, @Nullable String tag);

    void dismiss();

    interface OnFolderSelectedListener {
        void onFolderSelected(String folderUuid);
    }

    void setPickerDialogListener(IFolderPickerDialogResult listener);
}
