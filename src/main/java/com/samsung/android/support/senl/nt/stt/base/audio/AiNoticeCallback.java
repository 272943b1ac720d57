/*
 * Holds a static notifyViewChanged hook whose body does nothing with its arguments.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

public abstract class AiNoticeCallback {
    public static void notifyViewChanged(FastConvertController.FastConvertViewChangedListener listener, String locale, int translationId) {
    }
}
