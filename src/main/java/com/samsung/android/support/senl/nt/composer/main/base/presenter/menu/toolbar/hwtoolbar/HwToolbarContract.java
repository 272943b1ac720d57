/*
 * Declares IView, the view side of a handwriting toolbar contract. It covers the toolbar's root
 * View, show/hide and visibility, Bundle state save and restore, menu selection by resource id,
 * and commands a presenter can pass on to the view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public interface HwToolbarContract {
    interface IView {
        View getToolbarView();

        void show();

        boolean isShowing();

        void enableToolbar(boolean enable);

        void hide();

        void restore(Bundle savedInstanceState);

        /**
         * The Bundle is annotated non-null, unlike the one passed to restore.
         */
        void onSaveInstanceState(@NonNull Bundle outState);

        boolean onTouchOutside();

        void setSelectMenu(int resId, boolean isSelected);

        void forceSelectMenu(int resId, boolean isSelect);

        void toggleZoomLock();

        void offEasyWritingPad();

        void executeAiAssist();

        void updateDeleteOnlyState(boolean isOn);

        void updateMoveOnlyState(boolean isOn);

        void executePenSetting();

        void updateRemoteFavoritePen(boolean isFavoriteVisible, int penZOrder);

        void executeRemoteEraser();

        void reboundSettingPenMiniVI();

        void showSettingPenMini();

        void hideSettingPenMini();

        void hidePopupsWithSpoid();

        void setColorTheme(int newColorTheme);
    }
}
