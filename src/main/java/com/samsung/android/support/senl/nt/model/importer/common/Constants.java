/*
 * Two string constants naming a caller, each equal to its own field name.
 */
package com.samsung.android.support.senl.nt.model.importer.common;

public class Constants {
    public static final String CALLER_MIGRATION = "CALLER_MIGRATION";
    public static final String CALLER_DUPLICATE_NOTE = "CALLER_DUPLICATE_NOTE";
}
