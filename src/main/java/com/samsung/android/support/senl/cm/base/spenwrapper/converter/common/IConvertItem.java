/*
 * Describes one item to convert: its source path, a writing mode and a lock-wrapping flag.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.common;

public interface IConvertItem {
    int WRITE_MODE_NORMAL = 0;
    int WRITE_MODE_REPLACE = 1;
    int WRITE_MODE_RENAME = 2;

    String getSrcPath();

    int getWritingMode();

    boolean isWrappingWhenLocked();
}
