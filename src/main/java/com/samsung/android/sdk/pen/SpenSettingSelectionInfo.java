package com.samsung.android.sdk.pen;

/**
 * The selection tool: its type (0 is the lasso) and whether objects only partly inside the
 * selected area are selected too.
 */
public class SpenSettingSelectionInfo {
    public int type;
    public boolean includePartiallySelected;
}
