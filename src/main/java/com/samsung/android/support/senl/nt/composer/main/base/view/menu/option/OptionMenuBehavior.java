/*
 * Declares the operations the option menu code performs on one menu entry. Each entry is addressed
 * by an OptionMenuParam, so callers can drive either an app bar Menu or a plain View tree through
 * the same calls. Each implementation decides how the param locates the entry and which operations
 * have any effect.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.graphics.drawable.Drawable;

import androidx.annotation.StringRes;

public abstract class OptionMenuBehavior {
    public abstract void showMenu(OptionMenuParam param);

    public abstract void hideMenu(OptionMenuParam param);

    public abstract Object findMenuItem(OptionMenuParam param);

    public abstract CharSequence getTitle(OptionMenuParam param);

    public abstract void setTitle(OptionMenuParam param, @StringRes int titleResId);

    public abstract void setEnabledMenu(OptionMenuParam param, boolean enable);

    public abstract void setIcon(OptionMenuParam param, Drawable drawable);

    public abstract void addMenu(OptionMenuParam param, int groupId, int itemId, int order, @StringRes int titleResId, int showAsAction);

    public abstract void setBadgeText(OptionMenuParam param);

    public abstract void setContentDescription(OptionMenuParam param, String description);

    public abstract void removeMenu(OptionMenuParam param);
}
