package com.samsung.android.sdk.pen.text;

import android.view.KeyEvent;

/** The host's handling of the soft keyboard, the clipboard and context menu actions of text. */
public interface SpenSoftInputListener {
    boolean onPerformContextMenuAction(int id);

    boolean onShowSoftInput(boolean isShow);

    boolean onShowSoftInput(boolean isShow, long delay);

    boolean onKeyShortcut(int keyCode, KeyEvent event);

    boolean onShowClipboard(boolean isShow);
}
