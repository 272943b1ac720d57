/*
 * Smaller toolbar contract with up navigation, one custom view, a set height and an auto-fit menu
 * switch.
 */
package com.samsung.android.support.senl.nt.base.winset.view.toolbar;

import android.view.View;

public interface IFragmentToolbar {
    void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled);
    void setCustomView(View view);
    void setHeight(int height);
    void enableAutoFitMenu(boolean enable);
}
