package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.view.View;

import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The vendor's view features (its haptic patterns); PlatformException elsewhere. */
public class ViewWrapper {
    private final View mView;

    private ViewWrapper(View view) {
        mView = view;
    }

    public static ViewWrapper create(Context context, View view) {
        PlatformUtils.checkSemDevice("View");
        return new ViewWrapper(view);
    }

    public boolean performHapticFeedback(int feedbackConstant) {
        return mView.performHapticFeedback(feedbackConstant);
    }
}
