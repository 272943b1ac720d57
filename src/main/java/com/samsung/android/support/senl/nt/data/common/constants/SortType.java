/*
 * Int annotation for note list sort orders, 0 to 6. With no @Retention it keeps the default class
 * retention, unlike PageMode.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.IntDef;

@IntDef(flag = true, value = {
        SortType.TITLE,
        SortType.CREATED_TIME,
        SortType.MODIFIED_TIME,
        SortType.RECYCLE_BIN_TIME_MOVED,
        SortType.LAST_OPENED_AT,
        SortType.IMPORTED_AT,
        SortType.REORDER
})
public @interface SortType {
    int TITLE = 0;
    int CREATED_TIME = 1;
    int MODIFIED_TIME = 2;
    int RECYCLE_BIN_TIME_MOVED = 3;
    int LAST_OPENED_AT = 4;
    int IMPORTED_AT = 5;
    int REORDER = 6;
}
