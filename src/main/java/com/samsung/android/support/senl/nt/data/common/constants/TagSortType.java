/*
 * Int annotation for tag sort orders: name (0), most used (1), modified time (2).
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.IntDef;

@IntDef(flag = true, value = {
        TagSortType.NAME,
        TagSortType.MOST_USED,
        TagSortType.MODIFIED_TIME,
})
public @interface TagSortType {
    int NAME = 0;
    int MOST_USED = 1;
    int MODIFIED_TIME = 2;

}
