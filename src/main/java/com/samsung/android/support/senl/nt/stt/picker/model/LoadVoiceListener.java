package com.samsung.android.support.senl.nt.stt.picker.model;

/**
 * Told when the picker's lists of recordings change: after new items are sorted into them, and
 * for each item removed (its list's mode and its index before removal).
 */
public interface LoadVoiceListener {
    void onUpdate();

    void onRemove(int mode, int index);
}
