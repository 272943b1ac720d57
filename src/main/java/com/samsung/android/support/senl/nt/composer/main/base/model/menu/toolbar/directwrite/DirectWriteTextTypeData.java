/*
 * Integer preference for the direct-write text type, defaulting to 0, which equals
 * DirectWriteConstant.BODY_TEXT. The getValue and setValue overrides only delegate to
 * AbsStoredData, so each set is written through to shared preferences.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DirectWriteTextTypeData extends AbsStoredData<Integer> {
    private static final String KEY_DIRECT_WRITE_TEXT_TYPE = "KEY_DIRECT_WRITE_TEXT_TYPE";
    private static final int DEFAULT_DIRECT_WRITE_TEXT_TYPE = 0x00;

    @Override
    public Integer getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(Integer value) {
        super.setValue(value);
    }

    /**
     * Source-only marker annotation that declares no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DWTextType {}

    public DirectWriteTextTypeData() {
        super(KEY_DIRECT_WRITE_TEXT_TYPE, DEFAULT_DIRECT_WRITE_TEXT_TYPE);
    }
}
