/*
 * Holds one string extra key and one integer value for a converted type.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.common;

public interface ConverterConstants {
    String EXTRA_KEY_CONVERTED_TYPE = "extra_key_converted_type";
    int CONVERTED_TYPE_BG = 1;
}
