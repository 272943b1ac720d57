/*
 * Integer codes for a note's lock format: 0 means none, 1 to 5 name a file type, and negative
 * values mark unsupported SDOC versions.
 */
package com.samsung.android.support.senl.cm.base.common.constants;

public @interface LockType {
    int LOCK_TYPE_NONE = 0;
    int LOCK_TYPE_SDOC = 1;
    int LOCK_TYPE_SPD = 2;
    int LOCK_TYPE_SNB = 3;
    int LOCK_TYPE_TMEMO = 4;
    int LOCK_TYPE_SDOCX = 5;
    int UNSUPPORTED_VERSION_SDOC = -1;
    int UNSUPPORTED_VERSION_SDOC_LOCK = -2;
}
