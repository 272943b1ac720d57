/*
 * Declares the toolbar operations a manager offers: showing, hiding and querying the direct-write
 * input, showing, hiding and restoring the mini pen settings view, and applying color themes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common;

import android.app.Activity;

public interface IToolbarManager {

    void hideDirectWrite();

    void hideSettingPenMini();

    boolean isDirectWriteUsing();

    boolean isDirectWriteRecognizing();

    void setDirectWrite(boolean isShow);

    /** restore the resized and moved SettingPenMini View */
    void reboundSettingPenMiniVI();

    void setDirectWriteColor(int colorThemeIndex, int bgColorThemeIndex);

    void setSpenColorThemeUtil(int colorIndex);

    void showDirectWrite();

    int getColorTheme(int viewType);

    void showSettingPenMini();

    boolean isSupportDirectWrite(Activity activity);

    boolean canNotChangeMode();

}
