package com.samsung.android.sdk.pen;

/**
 * The eraser (remover): its type (1 by default), its size, and what it
 * erases (target).
 */
public class SpenSettingRemoverInfo {
    public int type = 1;
    public float size = 1.0f;
    public int target;
}
