package androidx.constraintlayout.motion.widget;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows the soft keyboard again for the focused view of view, if it isn't shown by the time this runs. */
public final class a_2 implements Runnable {
    private final View mView;
    private final InputMethodManager mInputMethodManager;

    /** id tells the delayed jobs of the caller apart; this class has one job. */
    public a_2(View view, InputMethodManager inputMethodManager, int id) {
        mView = view;
        mInputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        View focused = mView.findFocus();
        if (focused != null && !mInputMethodManager.isActive(focused)) {
            mInputMethodManager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
