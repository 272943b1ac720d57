package com.samsung.android.support.senl.nt.base.winset.snackbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.IntRange;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * Helper class to create and show Snackbar
 *
 */
public class SnackbarHelper {
    private static final String TAG = SnackbarHelper.class.getSimpleName();

    // Show the Snackbar for a long period of time.
    public static final int LENGTH_LONG = BaseTransientBottomBar.LENGTH_LONG;
    // Show the Snackbar for a short period of time.
    public static final int LENGTH_SHORT = BaseTransientBottomBar.LENGTH_SHORT;

    /**
     * Create and show Snackbar
     *
     * @param activity current activity window
     * @param messageId The string resource to display.
     * @param duration How long to display the message. Either {@link #LENGTH_LONG} or {@link #LENGTH_SHORT}
     */
    public static void show(Activity activity, int messageId, @IntRange(from = BaseTransientBottomBar.LENGTH_INDEFINITE, to = BaseTransientBottomBar.LENGTH_LONG) int duration) {
        // A null activity is logged and dropped before getString, which would otherwise throw. A
        // messageId that is not a string resource still throws.
        if (activity == null) {
            LoggerBase.e(TAG, "show# error - activity is null");
            return;
        }
        String message = activity.getString(messageId);
        show(activity, message, duration, null, null);
    }

    /**
     * Create and show Snackbar
     *
     * @param activity current activity window
     * @param message The text to show.
     * @param duration How long to display the message. Either {@link #LENGTH_LONG} or {@link #LENGTH_SHORT}
     */
    public static void show(Activity activity, CharSequence message, @IntRange(from = BaseTransientBottomBar.LENGTH_INDEFINITE, to = BaseTransientBottomBar.LENGTH_LONG) int duration) {
        // The null action text means no action button is added.
        show(activity, message, duration, null, null);
    }

    /**
     * Create and show Snackbar
     *
     * @param activity current activity window
     * @param message The text to show.
     * @param duration How long to display the message. Either {@link #LENGTH_LONG} or {@link #LENGTH_SHORT}
     * @param actionTextId The btn name to display or null.
     * @param onClickListener The callback interface invoked when the action is clicked.
     * @return true Success to make and show, false Fail
     */
    public static boolean show(Activity activity, CharSequence message, @IntRange(from = BaseTransientBottomBar.LENGTH_INDEFINITE, to = BaseTransientBottomBar.LENGTH_LONG) int duration, CharSequence actionTextId, View.OnClickListener onClickListener) {
        return show(activity, message, duration, actionTextId, onClickListener, null);
    }

    /**
     * Create and show Snackbar
     *
     * @param activity current activity window
     * @param message The text to show.
     * @param duration How long to display the message. Either {@link #LENGTH_LONG} or {@link #LENGTH_SHORT}
     * @param actionTextId The btn name to display or null.
     * @param onClickListener The callback interface invoked when the action is clicked.
     * @param callback Snackbar.Callback
     * @return true Success to make and show, false Fail
     */
    public static boolean show(Activity activity, CharSequence message, @IntRange(from = BaseTransientBottomBar.LENGTH_INDEFINITE, to = BaseTransientBottomBar.LENGTH_LONG) int duration, CharSequence actionTextId, View.OnClickListener onClickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        // Each failed lookup logs and returns false without showing anything, so the caller can
        // tell that nothing appeared.
        if (activity == null) {
            LoggerBase.e(TAG, "show# error - activity is null");
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            LoggerBase.e(TAG, "show# error - window is null");
            return false;
        }
        View decorView = window.getDecorView();
        // The Snackbar is anchored to the activity's content view, from which Snackbar.make
        // searches upward for a parent to attach to.
        View view = decorView.findViewById(android.R.id.content);
        if (view == null) {
            LoggerBase.e(TAG, "show# error - can't find content view!");
            return false;
        }
        Snackbar snackbar = Snackbar.make(view, message, duration);

        // The button appears only when action text is given. A listener without text is ignored.
        // With text but a null listener, the button is shown and a click only dismisses the
        // Snackbar.
        if (actionTextId != null) {
            snackbar.setAction(actionTextId, v -> onActionClick(onClickListener, v));
        }
        if (callback != null) {
            snackbar.addCallback(callback);
        }
        snackbar.show();
        return true;
    }

    /**
     * Call actionTextId onClick Listener
     *
     * @param onClickListener View.OnClickListener
     * @param v who is clicked View
     */
    private static void onActionClick(View.OnClickListener onClickListener, View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
