/*
 * Integer preference setting kept under KEY_DIRECT_WRITE_COLOR. Reading it returns 0xff until a
 * value has been written.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite;

public class DirectWriteColorData extends AbsStoredData<Integer> {
    private static final String KEY_DIRECT_WRITE_COLOR = "KEY_DIRECT_WRITE_COLOR";
    private static final int DEFAULT_DIRECT_WRITE_COLOR = 0xff;

    public DirectWriteColorData() {
        super(KEY_DIRECT_WRITE_COLOR, DEFAULT_DIRECT_WRITE_COLOR);
    }
}
