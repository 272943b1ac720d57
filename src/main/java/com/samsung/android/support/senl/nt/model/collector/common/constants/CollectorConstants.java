/*
 * Shared constants: a format version number and an intent extra key name.
 */
package com.samsung.android.support.senl.nt.model.collector.common.constants;

public class CollectorConstants {
    public static final int CURRENT_VERSION = 1;
    public static final String EXTRA_KEY_COLLECT_PARAM = "EXTRA_KEY_COLLECT_PARAM";
}
