/*
 * Base for a toolbar item that inflates its layout resource and remembers the root view's id, so
 * later orientation changes can find that view under a parent.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class AbsItemOrderInfo {
    private final int mResourceId;
    private int mViewId;

    public AbsItemOrderInfo(@NonNull int resId) {
        mResourceId = resId;
    }

    public int getViewId() {
        return mViewId;
    }

    public View inflateView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(mResourceId, null);
        // getViewId returns 0 until this runs; a layout root without an id gives View.NO_ID.
        mViewId = itemView.getId();
        return itemView;
    }

    public void setHorizontal(View root, boolean isHorizontal) {

    }

}
