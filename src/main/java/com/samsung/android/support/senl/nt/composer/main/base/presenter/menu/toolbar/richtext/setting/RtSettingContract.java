/*
 * Defines the view callbacks that the rich text setting presenter drives: palette creation,
 * background, font and font background colours, palette changes and theme. NullSettingView gives a
 * no-op implementation of each, so a presenter can call its view before a real one is attached.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.setting;

import java.util.List;

public interface RtSettingContract {
    interface ISettingView {
        void createPalette(List<Integer> paletteList, int backgroundColor, boolean isDarkMode);

        void updateBackgroundColor(int color);

        void updateFontBgColor(int color);

        void updateFontColor(int color);

        void onPaletteListChanged(List<Integer> paletteList);

        void updateViewTheme(boolean isDarkTheme);
    }

    /**
     * Every method body is empty, so calls made through it have no effect and need no null checks.
     */
    class NullSettingView implements ISettingView {
        @Override
        public void updateBackgroundColor(int color) {

        }

        @Override
        public void updateFontBgColor(int color) {

        }

        @Override
        public void updateFontColor(int color) {

        }

        @Override
        public void onPaletteListChanged(List<Integer> paletteList) {

        }

        @Override
        public void updateViewTheme(boolean isDarkTheme) {

        }

        @Override
        public void createPalette(List<Integer> paletteList, int backgroundColor, boolean isDarkMode) {

        }

    }
}
