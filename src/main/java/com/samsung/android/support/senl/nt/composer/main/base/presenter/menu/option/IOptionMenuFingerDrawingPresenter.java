/*
 * Contract for the option menu's finger drawing presenter: view attach and detach, the finger
 * drawing click, a pen-only mode query, and a smart tip whose state uses the empty, none, hide and
 * show constants.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;

public interface IOptionMenuFingerDrawingPresenter {
    int OPTION_MENU_SMART_TIP_EMPTY_FINGER_DRAWING = -2;
    int OPTION_MENU_SMART_TIP_HIDE_FINGER_DRAWING = 0;
    int OPTION_MENU_SMART_TIP_NONE_FINGER_DRAWING = -1;
    String OPTION_MENU_SMART_TIP_PREF = "OptionMenuSmartTipPref";
    int OPTION_MENU_SMART_TIP_SHOW_FINGER_DRAWING = 1;

    void blockSmartTip();

    int getSmartTipState();

    boolean isSpenOnlyMode();

    void onAttachView(Activity activity);

    void onClickFingerDrawing();

    void onDetachView();

    void setSmartTipState(int i);
}
