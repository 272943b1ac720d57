/*
 * Shared log tag prefix for the simple composer classes.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.common;

public class SimpleComposerConstant {
    public static final String TAG_PREFIX = "SCV";
}
