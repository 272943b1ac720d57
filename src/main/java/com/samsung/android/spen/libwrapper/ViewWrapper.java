/*
 * Wraps one view and forwards its haptic feedback request; create rejects a null view up front.
 */
package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.view.View;

import com.samsung.android.spen.libwrapper.utils.PlatformException;

/** A view's platform calls. */
public class ViewWrapper {
    private final View mView;

    private ViewWrapper(View view) {
        mView = view;
    }

    public static ViewWrapper create(Context context, View view) throws PlatformException {
        if (view == null) {
            throw new PlatformException("no view");
        }
        return new ViewWrapper(view);
    }

    public boolean performHapticFeedback(int feedbackConstant) {
        // Returns the view's own answer to whether the feedback was performed.
        return mView.performHapticFeedback(feedbackConstant);
    }
}
