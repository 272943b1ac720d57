package com.samsung.android.sdk.pen.setting;

import android.view.View;

/** A pen setting view with a button that switches to the favourite pens (and back). */
public interface SpenPenFavoriteSettingUI {
    void setChangeViewModeButtonListener(View.OnClickListener listener);
}
