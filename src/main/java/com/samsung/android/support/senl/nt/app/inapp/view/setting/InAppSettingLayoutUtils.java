package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.view.View;

import com.samsung.android.support.senl.nt.app.R;

public class InAppSettingLayoutUtils {
    /**
     * Remove the background of the total layout inside the setting layout,
     * since the popup surface already provides the background and shadow.
     *
     * @param view root layout of setting layout
     */
    public static void removeBackground(View view) {
        View totalView = view.findViewById(R.id.total_layout);
        // Does nothing when the view has no total_layout child.
        if (totalView == null) {
            return;
        }
        // Resource id 0 clears the background.
        totalView.setBackgroundResource(0);
    }

    /**
     * Check the type of composer toolbar
     *
     * @param toolbarType toolbar type
     * @return result is true or false
     */
    public static boolean isNotFloaterToolbarType(int toolbarType) {
        // Values are compared exactly, so a value combining several of these, such as 3, returns
        // false.
        return toolbarType == 2 ||
               toolbarType == 1 ||
               toolbarType == 2048 ||
               toolbarType == 4 ||
               toolbarType == 8;
    }

    /**
     * Check whether the setting layout cannot be hidden in the given mode
     *
     * @param mode view mode
     * @return result is true or false
     */
    public static boolean isUnableToHideSettingLayout(int mode) {
        return mode == 4 ||
               mode == 1 ||
               mode == 2 ||
               mode == 128 ||
               mode == 256 ||
               mode == 8 ||
               mode == 16;
    }
}
