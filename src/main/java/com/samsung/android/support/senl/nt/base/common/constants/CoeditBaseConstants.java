/*
 * Holds the keys, titles, import limits and result codes shared by co-edit code, with copy and
 * delete results grouped under IntDef annotations.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CoeditBaseConstants {

    public static final String COEDIT_DELETED_SPACE_ID      = "COEDIT_DELETED_SPACE_ID";
    public static final String COEDIT_DELETED_GROUP_ID      = "COEDIT_DELETED_GROUP_ID";
    public static final String COEDIT_DELETED_GROUP_NAME    = "COEDIT_DELETED_GROUP_NAME";

    public static final String SPACE_DELTE_RECEIVED_INTENT_FILTER  = "COEDIT_SPACE_DELTE_RECEIVED_INTENT_FILTER";

    public static final String EXTRA_GROUP_ID            = "group_id";
    public static final String EXTRA_GROUP_NAME          = "group_name";

    /**
     * The current and the earlier default titles for a standalone entry are kept as separate
     * constants.
     */
    public static final String STANDALONE_DEFAULT_TITLE     = "Group://Standalone";
    public static final String STANDALONE_DEFAULT_TITLE_OLD = "Coedit://StandaloneNote";

    /**
     * Shared base for both result groups: copy codes start at 100 and delete codes at 300, so the
     * two groups never overlap.
     */
    public static final int RESULT_BASE = 0;
    public static final int PAGE_WIDTH = 2160;

    public static final int COEDIT_IMPORT_MAX_LARGE_ITEMS = 100;
    public static final int COEDIT_IMPORT_MAX_OBJECT = 30000;
    /**
     * The stroke cap, 15000, is half the general object cap of 30000.
     */
    public static final int COEDIT_IMPORT_MAX_STROKE_OBJECT = 15000;

    @IntDef(value = {
            CoeditCopyResult.SUCCESS,
            CoeditCopyResult.ALLOWED,
            CoeditCopyResult.ERROR_FAIL_TO_COPY_NOTE,
            CoeditCopyResult.ERROR_LARGE_XML_SIZE,
            CoeditCopyResult.ERROR_LARGE_STROKE_COUNT,
            CoeditCopyResult.ERROR_LARGE_ITEM_COUNT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CoeditCopyResult {
        // Copy results are SUCCESS 100, ALLOWED 101, and errors 110 to 113. SOURCE retention means
        // the IntDef is checked only at build time and is absent at runtime.
        int COPY_RESULT_BASE = RESULT_BASE + 100;
        int SUCCESS = COPY_RESULT_BASE;
        int ALLOWED = COPY_RESULT_BASE + 1;
        int ERROR_FAIL_TO_COPY_NOTE = COPY_RESULT_BASE + 10;
        int ERROR_LARGE_XML_SIZE = COPY_RESULT_BASE + 11;
        int ERROR_LARGE_STROKE_COUNT = COPY_RESULT_BASE + 12;
        int ERROR_LARGE_ITEM_COUNT = COPY_RESULT_BASE + 13;
    }

    @IntDef(value = {
            DeleteCoeditNoteResult.SUCCESS,
            DeleteCoeditNoteResult.ERROR_FAIL_TO_DELETE_NOTE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeleteCoeditNoteResult {
        // Delete results are SUCCESS 300 and ERROR_FAIL_TO_DELETE_NOTE 310.
        int DELETE_RESULT_BASE = RESULT_BASE + 300;
        int SUCCESS = DELETE_RESULT_BASE;
        int ERROR_FAIL_TO_DELETE_NOTE = DELETE_RESULT_BASE + 10;
    }

}
