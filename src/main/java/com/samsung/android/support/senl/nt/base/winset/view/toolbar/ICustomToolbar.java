/*
 * Operations a fragment can perform on its toolbar: title, up navigation, animated visibility,
 * custom views, and hiding or showing it along with a bottom view. CustomToolbarFragment exposes
 * its toolbar through this type in getSupportedToolbar.
 */
package com.samsung.android.support.senl.nt.base.winset.view.toolbar;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.GravityInt;
import androidx.annotation.StringRes;

public interface ICustomToolbar {
    void setTitle(CharSequence title);
    void setTitle(@StringRes int resId);
    /**
     * Completion is reported through TitleCallback.updateDone.
     */
    void setTitle(CharSequence title, TitleCallback callback);
    void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled);
    void setNavigationContentDescription(int resId);
    void setNavigationOnClickListener(View.OnClickListener listener);

    void setVisibility(int visibility);
    int getVisibility();
    void setAnimationListener(AnimatorListenerAdapter listener);

    int getCustomViewWidth();
    void addCustomView(View view, @GravityInt int gravity);
    void removeCustomView(View view);
    void setTitleBottomView(View view);

    void hideToolbar(boolean showBottomView);
    void showToolbar(boolean showBottomView);
    void setVisibilityChangedListener(VisibilityChangedListener listener);
    void setToolbarHeightChangedListener(ToolbarHeightChangedListener listener);

    /**
     * Callbacks the toolbar asks of its owner: visibility changes with a recording-state query,
     * the default height, and completion of a title update.
     */
    interface VisibilityChangedListener {
        void onVisibilityChanged(int visibility);
        boolean isRecording();
    }

    interface ToolbarHeightChangedListener {
        int getDefaultToolbarHeight();
    }

    interface TitleCallback {
        void updateDone();
    }
}
