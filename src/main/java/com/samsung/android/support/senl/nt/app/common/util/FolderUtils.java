/*
 * Helpers for showing folders: they normalize a folder's icon color, pick the home or closed
 * folder icon (mirrored for right-to-left layouts), and decide whether a folder counts as having
 * children. hasChildFolder uses isIgnoreFolder so that an empty screen off memo folder does not
 * count as a real child of My Folders.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.content.res.Resources;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.List;

public class FolderUtils {
    public static int getAdjustedFolderDefaultColor(int color, Resources resource) {
        // -1, 0 and the subfolder default color all become the list-item default color; any other
        // color is returned unchanged.
        if (color == -1 || color == 0
                || color == resource.getColor(R.color.sub_folder_icon_default_bg_color, null)) {
            color = resource.getColor(R.color.folder_list_item_icon_default_bg_color, null);
        }

        return color;
    }

    public static int getFolderHomeDrawable(boolean isHome) {
        if (isHome) {
            return R.drawable.ic_folder_home;
        } else {
            // The closed-state icon is mirrored when the locale lays out right to left; the open
            // home icon is the same either way.
            return LocaleUtils.isRTLMode() ? R.drawable.ic_folder_lef_rtl : R.drawable.ic_folder_home_close;
        }
    }

    public static boolean hasChildFolder(NotesFolder notesFolder) {
        // A null folder gives false. For any folder other than My Folders, hasChild() is returned
        // as it is.
        boolean hasChild = notesFolder != null && notesFolder.hasChild();

        // My Folders counts as childless when it has no children or only an ignored one
        if (hasChild && FolderConstants.MyFolders.UUID.equals(notesFolder.getUuid())) {

            List<NotesFolder> notesFolderList = notesFolder.getChildren();
            int childrenCount = notesFolderList.size();

            // Example: if My Folders has exactly one child and that child is an empty screen off
            // memo folder, the result is false.
            if (childrenCount == 0 || (childrenCount == 1 && isIgnoreFolder(notesFolderList.get(0)))) {
                return false;
            }
        }

        return hasChild;
    }

    /**
     * An empty screen off memo folder is ignored.
     */
    public static boolean isIgnoreFolder(NotesFolder notesFolder) {
        boolean isIgnore = false;

        if (notesFolder != null
                && FolderConstants.ScreenOffMemo.UUID.equals(notesFolder.getUuid())
                && notesFolder.getDocumentCount() == 0) {
            isIgnore = true;
        }

        return isIgnore;
    }
}
