package com.samsung.android.sdk.pen.setting;

/**
 * Reports the buttons of the favourite pens panel: by type (1 close, 2 add, 3 edit, 4 done,
 * 5 cancel, and the types of the mini layout).
 */
public interface SpenFavoriteButtonClickListener {
    void onButtonClick(int buttonType);
}
