/*
 * Holds a single meta-data key string for lookup by name.
 */
package com.samsung.android.support.senl.cm.base.common.constants;

public interface MetaData {
    String DISABLE_BR_PEN_INSERT = "com.samsung.android.app.notes.disable.BR.com.samsung.pen.INSERT";
}
