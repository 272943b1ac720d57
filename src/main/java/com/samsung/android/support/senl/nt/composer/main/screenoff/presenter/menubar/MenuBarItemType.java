/*
 * Single-bit int constants for menu bar items. @IntDef with flag = true allows OR-ed combinations;
 * for example, PIN | SAVE gives 0x10 | 0x20 = 0x30.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar;

import androidx.annotation.IntDef;

@IntDef(flag = true, value = {
        MenuBarItemType.LAYOUT,
        MenuBarItemType.PEN_COLOR,
        MenuBarItemType.PEN_SIZE,
        MenuBarItemType.REMOVER,
        MenuBarItemType.PIN,
        MenuBarItemType.SAVE
})
public @interface MenuBarItemType {
    int LAYOUT = 0x1;
    int PEN_COLOR = 0x1 << 1;
    int PEN_SIZE = 0x1 << 2;
    int REMOVER = 0x1 << 3;
    int PIN = 0x1 << 4;
    int SAVE = 0x1 << 5;
}
