/*
 * Int codes for a record's deletion state: 0 in use, 1 deleted, 2 moved to the recycle bin. Lint
 * checks them through @IntDef.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.IntDef;

@IntDef(value = {DeleteType.USED, DeleteType.DELETED, DeleteType.TO_RECYCLE_BIN})
public @interface DeleteType {
    int USED = 0;
    int DELETED = 1;
    int TO_RECYCLE_BIN = 2;
}
