/*
 * Mirrors the platform ActionMode type and hide-duration constants and adds one more floating type
 * value.
 */
package com.samsung.android.spen.libse;

/**
 * SeActionMode
 */
public class SeActionMode {
    public static final int TYPE_PRIMARY = android.view.ActionMode.TYPE_PRIMARY;
    public static final int TYPE_FLOATING = android.view.ActionMode.TYPE_FLOATING;
    public static final int DEFAULT_HIDE_DURATION = android.view.ActionMode.DEFAULT_HIDE_DURATION;

    public static final int SEM_TYPE_FLOATING = 99;
}
