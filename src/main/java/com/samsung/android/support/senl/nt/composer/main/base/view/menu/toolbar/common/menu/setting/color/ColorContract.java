package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.setting.color;

/**
 * Interface of ColorPalette or ColorPicker classes
 */
public interface ColorContract {
    /**
     * Interface definition to callback color change applied on ColorPalette.
     */
    interface IColorPalette {

        /**
         * Receives -1 when the current color is on no palette page, for example after a color is
         * chosen in the picker.
         */
        void notifyChangedPaletteId(int paletteId);

        /**
         * Receives 0 when slot 0 or 9 is chosen without the setting button.
         */
        void notifyChangedColor(int color);

        int getBackgroundColor();

        boolean isComposerViewDarkTheme();
    }

    /**
     * Interface definition to callback color change applied on ColorPicker.
     */
    interface IColorPicker {
        void onColorChangedByPicker(int color);

        void release();
    }
}
