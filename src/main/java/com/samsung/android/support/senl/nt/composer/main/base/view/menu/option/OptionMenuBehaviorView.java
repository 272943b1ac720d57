/*
 * Applies the option menu operations to a View hierarchy. The target is a parent View, and the
 * child resource id is found with findViewById. Titles are kept as content descriptions, and
 * hiding and removing both set GONE. Adding items and badges has no effect here.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class OptionMenuBehaviorView extends OptionMenuBehavior {

    @Override
    public void showMenu(OptionMenuParam param) {
        View view = (View) findMenuItem(param);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideMenu(OptionMenuParam param) {
        View view = (View) findMenuItem(param);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public Object findMenuItem(OptionMenuParam param) {
        // Returns null when no descendant has that id, which each caller checks.
        return ((View) param.getTarget()).findViewById(param.getChildResId());
    }

    @Override
    public CharSequence getTitle(OptionMenuParam param) {
        View view = convertTarget(param);
        // The content description serves as the title, with an empty string when the view is
        // absent.
        return view != null ? view.getContentDescription() : "";
    }

    @Override
    public void setTitle(OptionMenuParam param, int titleResId) {
        View view = convertTarget(param);
        if (view != null) {
            // The string is resolved through the view's own resources.
            view.setContentDescription(view.getResources().getString(titleResId));
        }
    }

    @Override
    public void setEnabledMenu(OptionMenuParam param, boolean enable) {
        View view = (View) findMenuItem(param);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    /**
     * The found view must be an ImageView, or the cast fails.
     */
    @Override
    public void setIcon(OptionMenuParam param, Drawable drawable) {
        View view = (View) findMenuItem(param);
        if (view != null) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    @Override
    public void addMenu(OptionMenuParam param, int group, int id, int order, int title, int showAsAction) {
    }

    @Override
    public void setBadgeText(OptionMenuParam param) {
    }

    @Override
    public void setContentDescription(OptionMenuParam param, String description) {
        View view = (View) findMenuItem(param);
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /**
     * Removal only hides the view, so it stays in the hierarchy and showMenu can make it visible
     * again.
     */
    @Override
    public void removeMenu(OptionMenuParam param) {
        View view = (View) findMenuItem(param);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private View convertTarget(OptionMenuParam param) {
        // With a null child id the target itself is the view. Otherwise it is looked up under the
        // target.
        return (View) (param.getChildResId() == null ? param.getTarget() : findMenuItem(param));
    }
}
