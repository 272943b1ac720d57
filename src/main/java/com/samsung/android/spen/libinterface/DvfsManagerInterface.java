package com.samsung.android.spen.libinterface;

/** A request to the device's frequency scaling while drawing, released when done. */
public interface DvfsManagerInterface {
    void setDvfsValue(int mode);

    void release();
}
