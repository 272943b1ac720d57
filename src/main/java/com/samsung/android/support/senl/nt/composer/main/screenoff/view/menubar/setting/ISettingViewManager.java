package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting;

/**
 * Setting View(Layout)에서 발생한 설정 변경 이벤트를 전달받는 interface.
 */
public interface ISettingViewManager {
    void onDeleteAllObject();

    /**
     * Called with the new color value of the tapped palette item.
     */
    void onUpdatedPenColor(int aColor);

    /**
     * Receives the size and the size level reported by the pen size view's listener.
     */
    void onUpdatedPenSize(float aSize, int aSizeLevel);
}
