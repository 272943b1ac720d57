package com.samsung.android.sdk.pen.pen;

/** A pen that the engine offers: its class name, which names the pen everywhere (pen settings, strokes). */
public class SpenPenInfo {
    public String className;

    public SpenPenInfo(String className) {
        this.className = className;
    }
}
