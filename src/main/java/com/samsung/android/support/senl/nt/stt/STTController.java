/*
 * Holds a log tag and a no-argument constructor that only logs its own creation; it keeps no other
 * state.
 */
package com.samsung.android.support.senl.nt.stt;

import com.samsung.android.support.senl.nt.stt.common.Logger;

public class STTController {
    private static final String TAG = "STTController";

    public STTController() {
        Logger.d(TAG, "STTController()");
    }
}
