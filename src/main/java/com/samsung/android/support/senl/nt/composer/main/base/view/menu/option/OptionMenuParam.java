/*
 * Mutable argument bundle handed to option-menu behaviors. It holds a target object, an optional
 * menu inflater and the id of the menu item currently addressed. setChildResId returns the same
 * instance, so callers chain it and reuse one param across many item calls.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.base.winset.view.toolbar.IMenuInflater;

public class OptionMenuParam {
    private IMenuInflater mMenuInflater; // may be null
    private Object mTarget;
    /**
     * Boxed, so it stays null when the one-argument constructor is used and no id is set
     * afterward.
     */
    private Integer mChildResId;

    public OptionMenuParam(Object target) {
        mTarget = target;
    }

    public OptionMenuParam(Object target, int resId) {
        mTarget = target;
        mChildResId = resId;
    }

    public Integer getChildResId() {
        return mChildResId;
    }

    @Nullable
    public IMenuInflater getMenuInflater() {
        return mMenuInflater;
    }

    public Object getTarget() {
        return mTarget;
    }

    public OptionMenuParam setChildResId(int resId) {
        mChildResId = resId;
        return OptionMenuParam.this;
    }

    /**
     * @param menuInflater MenuInflater
     */
    public void setMenuInflater(IMenuInflater menuInflater) {
        mMenuInflater = menuInflater;
    }
}
