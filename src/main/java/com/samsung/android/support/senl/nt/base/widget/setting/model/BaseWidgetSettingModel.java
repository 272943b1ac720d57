/*
 * Abstract model for one widget's settings: it keeps the widget id and forwards every value read
 * and write to the state object a subclass returns from getWidgetSettingState. The subclass also
 * decides how that state is saved into a bundle.
 */
package com.samsung.android.support.senl.nt.base.widget.setting.model;

import android.os.Bundle;

public abstract class BaseWidgetSettingModel {

    private int mWidgetId;

    public BaseWidgetSettingModel(int widgetId) {
        mWidgetId = widgetId;
    }

    public int getBackgroundColor() {
        return getWidgetSettingState().getBackgroundColor();
    }

    public int getDarkMode() {
        return getWidgetSettingState().getDarkMode();
    }

    public int getOldBackgroundColor() {
        return getWidgetSettingState().getOldBackgroundColor();
    }

    public int getOldDarkMode() {
        return getWidgetSettingState().getOldDarkMode();
    }

    public int getOldTransparency() {
        return getWidgetSettingState().getOldTransparency();
    }

    /**
     * Forwarded as 100 minus transparency, e.g. 30 gives 70.
     */
    public int getReverseTransparency() {
        return getWidgetSettingState().getReverseTransparency();
    }

    public int getTheme() {
        return getWidgetSettingState().getTheme();
    }

    public int getTransparency() {
        return getWidgetSettingState().getTransparency();
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public abstract BaseWidgetSettingState getWidgetSettingState();

    /**
     * True when transparency, background colour or dark mode differs from the value loaded at
     * start; theme is not compared.
     */
    public boolean isWidgetContentChanged() {
        return getWidgetSettingState().isChanged();
    }

    public abstract void onSaveInstanceState(Bundle outState);

    public void setBackgroundColor(int value) {
        getWidgetSettingState().setBackgroundColor(value);
    }

    /**
     * Stored as an int; the presenter passes 1 for on and 0 for off.
     */
    public void setDarkMode(int booleanValue) {
        getWidgetSettingState().setDarkMode(booleanValue);
    }

    public void setTheme(int value) {
        getWidgetSettingState().setTheme(value);
    }

    public void setTransparency(int value) {
        getWidgetSettingState().setTransparency(value);
    }
}
