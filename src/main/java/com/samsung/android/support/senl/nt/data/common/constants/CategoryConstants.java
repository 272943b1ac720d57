package com.samsung.android.support.senl.nt.data.common.constants;

import android.graphics.Color;

public interface CategoryConstants {
    String SEPARATOR = "///";
    int MAX_DEPTH = 50;
    int DEFAULT_DISPLAY_NAME_COLOR = Color.WHITE;
    int DEFAULT_REORDER = 999999;

    interface Uncategorized {
        String UUID = "uncategorized:///";
        String DISPLAY_NAME = "Uncategorized";
        /**
         * PATH equals UUID, so a path comparison and a UUID comparison match the same category.
         */
        String PATH = UUID;
    }

    interface All {
        String UUID = "all:///";
        String DISPLAY_NAME = "All";
        String PATH = UUID;
    }

    interface Coedit {
        String UUID = "coedit:///";
        String DISPLAY_NAME = "Coedit";
        String PATH = UUID;
    }

    interface ScreenOffMemo {
        String UUID = "screenOffMemo:///";
        String DISPLAY_NAME = "Screen off memo";
        /**
         * Unlike most entries, the path is the display text "Screen off memo", not the UUID.
         */
        String PATH = DISPLAY_NAME;
    }

    interface SharedNotes {
        String UUID = "shared:///";
        String DISPLAY_NAME = "Shared notebooks";
        String PATH = UUID;
    }

    interface RecycleBin {
        String UUID = "trash:///";
        String DISPLAY_NAME = "Trash";
        String PATH = UUID;
    }

    interface OldNotes {
        String UUID = "old:///";
        String DISPLAY_NAME = "Old notebooks";
        String PATH = UUID;
    }

    interface OldUncategorized {
        String UUID = "1";
        String DISPLAY_NAME = "Uncategorized";
        String PATH = "old:///Uncategorized";
    }

    interface OldScreenOffMemo {
        String UUID = "2";
        String DISPLAY_NAME = "Screen off memo";
    }

    interface OldRestored {
        String UUID = "old_restored";
        String DISPLAY_NAME = "Restored notes";
        String PATH = "old:///Restored notes";
        int DISPLAY_NAME_COLOR = Color.WHITE;
    }

    interface Restored {
        String UUID = "restored:///";
        String UUID_PREFIX = "restored";
        String DISPLAY_NAME = "Restored notes";
        /**
         * Like ScreenOffMemo, the path is the display name; UUID_PREFIX "restored" is the UUID
         * without its trailing ":///".
         */
        String PATH = DISPLAY_NAME;
        int DISPLAY_NAME_COLOR = Color.WHITE;
    }

    interface OldRecycleBin {
        String UUID = "old_recyclebin";
        String DISPLAY_NAME = "Recycle bin";
        String PATH = "old:///" + DISPLAY_NAME;
    }

    interface OldConvertedNotes {
        String UUID = "old_converted_notes";
        String DISPLAY_NAME = "Converted";
        String PATH = "old:///" + DISPLAY_NAME;
    }

}
