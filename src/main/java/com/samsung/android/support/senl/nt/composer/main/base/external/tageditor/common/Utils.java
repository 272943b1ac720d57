/*
 * Helpers for tag input: a character stripper, a fullscreen toggle keyed to orientation, and a
 * length filter. The filter strips input before capping its length and shows a toast whenever it
 * truncates.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;

public class Utils {

    public static String removeExceptLetterOrDigit(String inputString) {
        // In Java regex, \W is any character outside [a-zA-Z0-9_], so underscores stay and
        // non-ASCII letters are removed: "a-b_c é" becomes "ab_c".
        return inputString.replaceAll("\\W", "");
    }

    public static void setStatusBarForLandscape(@NonNull Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        Window window = activity.getWindow();
        // Landscape hides the status bar through the fullscreen flag; any other orientation clears
        // that flag.
        if (isLandscape) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static class LimitLengthInputFilter extends InputFilter.LengthFilter {
        private Context mContext;

        public LimitLengthInputFilter(Context context, int max) {
            super(max);
            mContext = context;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            String trimmedSource = removeExceptLetterOrDigit(source.toString());
            // end follows the stripped text so the length check counts only the characters that
            // are kept.
            end = trimmedSource.length();
            CharSequence charSequence =
                    super.filter(trimmedSource, start, end, dest, dstart, dend);
            // A non-null result from LengthFilter means the text was cut, possibly to "" when no
            // room is left.
            if (charSequence != null) {
                Resources res = mContext.getResources();
                int maxLen = super.getMax();
                String message = res.getQuantityString(R.plurals.input_max_length_toast, maxLen
                        , maxLen);
                ToastHandler.show(mContext, message, Toast.LENGTH_SHORT);
            }
            // Example with max 5 and "abc" already in the field: typing "d-e" fits as "de", so
            // super returns null and "de" replaces the input; typing "def" is cut to "de" and the
            // toast shows.
            if (charSequence == null && !trimmedSource.contentEquals(source)) {
                return trimmedSource;
            }
            return charSequence;
        }
    }
}
