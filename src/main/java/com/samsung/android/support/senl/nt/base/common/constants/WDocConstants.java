/*
 * Holds shared document values: a history group name, a three-state flag, a sync marker and bit
 * flags that describe corruption.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

public class WDocConstants {

    public static final String HISTORY_GROUP_ADD_PDF = "ADD_PDF";

    public static final int NO = 0;
    public static final int YES = 1;
    public static final int TO_RECYCLE_BIN = 2;

    public static final String SYNCED = "SYNCED";

    /**
     * Each flag is a distinct power of two, so flags combine with |. For example, OCCURED |
     * INVALID_DATA_SIZE is 1 | 4 = 5, and (flags & CORRUPTED_INVALID_DATA_SIZE) != 0 tests a
     * single flag. The list is out of order (1<<4 comes before 1<<3), and 1<<7 is the next free
     * bit.
     */
    public static final int CORRUPTED_OCCURED                          = 1<<0;
    public static final int CORRUPTED_MAX_OBJECT_LIMIT                 = 1<<1;
    public static final int CORRUPTED_INVALID_DATA_SIZE                = 1<<2;
    public static final int CORRUPTED_INVALID_FILE_HASH                = 1<<4;
    public static final int CORRUPTED_RESOURCE_LACKING_FROM_SERVER     = 1<<3;
    public static final int CORRUPTED_OVER_1GB                         = 1<<5;
    public static final int CORRUPTED_INVALID_PAYLOAD                  = 1<<6;
}
