package com.samsung.android.support.senl.nt.app.inapp.view.setting.impl;

/**
 * Contract for a setting view that owns a color picker popup.
 */
public interface InAppSettingImpl {
    /**
     * Closes the color picker popup.
     */
    void closeColorPopup();
}
