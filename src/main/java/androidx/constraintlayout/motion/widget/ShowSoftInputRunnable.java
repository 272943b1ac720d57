package androidx.constraintlayout.motion.widget;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/** Shows the soft keyboard again for the focused view of a fragment, if it isn't shown by the time this runs. */
public final class ShowSoftInputRunnable implements Runnable {
    private final Fragment mFragment;
    private final InputMethodManager mInputMethodManager;

    /** id tells the delayed jobs of the caller apart; this class has one job. */
    public ShowSoftInputRunnable(Fragment fragment, InputMethodManager inputMethodManager, int id) {
        mFragment = fragment;
        mInputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        View root = mFragment.getView();
        View focused = root == null ? null : root.findFocus();
        if (focused != null && mInputMethodManager.isActive(focused)) {
            mInputMethodManager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
