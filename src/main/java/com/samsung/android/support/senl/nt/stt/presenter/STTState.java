package com.samsung.android.support.senl.nt.stt.presenter;

/**
 * Where a voice recording stands with speech to text, as the voice menu's STT button shows it.
 */
public enum STTState {
    NOT_HAVE_STT_DATA,
    CONVERTING,
    HAVE_STT_DATA
}
