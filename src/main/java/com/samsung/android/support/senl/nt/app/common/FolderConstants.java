package com.samsung.android.support.senl.nt.app.common;

import com.samsung.android.support.senl.nt.data.common.constants.CategoryConstants;

/**
 * The note list's names for the predefined folders of CategoryConstants: All notes is the All
 * category and My folders is the Uncategorized one; ScreenOffMemo is named here too, so that it
 * can be imported from here. HolderType sorts the drawer's row view types.
 */
public interface FolderConstants extends CategoryConstants {
    interface AllNotes extends All {
    }

    interface MyFolders extends Uncategorized {
    }

    interface ScreenOffMemo extends CategoryConstants.ScreenOffMemo {
    }

    class HolderType {
        /**
         * Manage folders (4) and Settings (1001) open another screen instead of a folder.
         */
        public static boolean isExecuteType(int viewType) {
            return viewType == 4 || viewType == 1001;
        }

        /**
         * The predefined rows, All notes (1002) to the recycle bin (1010).
         */
        public static boolean isDefaultFolderType(int viewType) {
            return 1001 < viewType && viewType < 1011;
        }

        /**
         * Shared notebooks (1007) and shared notes (1008) are read from the server.
         */
        public static boolean isRequireServerSyncType(int viewType) {
            return viewType == 1007 || viewType == 1008;
        }
    }
}
