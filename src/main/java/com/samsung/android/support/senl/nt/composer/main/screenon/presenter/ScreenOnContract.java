/*
 * View callbacks the screen-on presenter calls: one installs the custom menu, the other recolours
 * it to match the note background.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon.presenter;

public interface ScreenOnContract {
    interface IView {
        void setCustomMenu();

        void setBackgrounColorOfCustomMenu(int color, boolean isUIColorInverted,
                boolean hasBackgroundImage);
    }
}
