/*
 * Applies the option menu operations to an Android Menu. The param's target is the Menu, and its
 * child resource id names the item looked up with findItem. Title and badge calls also accept a
 * MenuItem as the target when the child id is null, through convertTarget. Items that are not
 * found are skipped.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.StringRes;
import androidx.appcompat.view.menu.MenuItemImpl;

public class OptionMenuBehaviorAppbar extends OptionMenuBehavior {
    /**
     * Badge text set on every item that setBadgeText handles.
     */
    private static final String BADGE_TYPE_DOT = "0";

    @Override
    public void showMenu(OptionMenuParam param) {
        MenuItem item = (MenuItem) findMenuItem(param);
        if (item != null) {
            item.setVisible(true);
        }
    }

    @Override
    public void hideMenu(OptionMenuParam param) {
        MenuItem item = (MenuItem) findMenuItem(param);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public Object findMenuItem(OptionMenuParam param) {
        return ((Menu) param.getTarget()).findItem(param.getChildResId());
    }

    @Override
    public CharSequence getTitle(OptionMenuParam param) {
        MenuItem item = convertTarget(param);
        // Returns an empty string when no item is found.
        return item != null ? item.getTitle() : "";
    }

    @Override
    public void setTitle(OptionMenuParam param, @StringRes int titleResId) {
        MenuItem item = convertTarget(param);
        if (item != null) {
            item.setTitle(titleResId);
        }
    }

    @Override
    public void setEnabledMenu(OptionMenuParam param, boolean enable) {
        MenuItem item = (MenuItem) findMenuItem(param);
        if (item != null) {
            item.setEnabled(enable);
        }
    }

    @Override
    public void setIcon(OptionMenuParam param, Drawable drawable) {
        MenuItem item = (MenuItem) findMenuItem(param);
        if (item != null) {
            item.setIcon(drawable);
        }
    }

    /**
     * The show-as-action flags are set right away on the item that add returns.
     */
    @Override
    public void addMenu(OptionMenuParam param, int group, int id, int order, @StringRes int title, int showAsAction) {
        ((Menu) param.getTarget()).add(group, id, order, title).setShowAsAction(showAsAction);
    }

    /**
     * MenuItemImpl is a restricted AppCompat class, hence the lint suppression. Other MenuItem
     * types get no badge.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setBadgeText(OptionMenuParam param) {
        MenuItem item = convertTarget(param);

        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setBadgeText(BADGE_TYPE_DOT);
        }
    }

    @Override
    public void setContentDescription(OptionMenuParam param, String description) {
        MenuItem item = (MenuItem) findMenuItem(param);
        // MenuItem.setContentDescription exists only from API 26, so older devices skip it.
        if (item != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setContentDescription(description);
        }
    }

    @Override
    public void removeMenu(OptionMenuParam param) {
        ((Menu) param.getTarget()).removeItem(param.getChildResId());
    }

    /**
     * With a null child id the target itself must be the MenuItem. Otherwise the item is looked up
     * in the target Menu, and a target of the wrong type fails the cast.
     */
    private MenuItem convertTarget(OptionMenuParam param) {
        return (MenuItem) (param.getChildResId() == null ? param.getTarget() : findMenuItem(param));
    }
}
