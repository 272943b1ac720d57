/*
 * Fans one focus-change callback out to registered listeners, in the order they were added.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnFocusChangeListenerImpl implements View.OnFocusChangeListener {
    private List<View.OnFocusChangeListener> mListeners = new ArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice runs twice.
     */
    public void addListener(View.OnFocusChangeListener listener) {
        if (mListeners != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Listeners must not add or remove listeners during this loop, or the ArrayList iterator
        // throws ConcurrentModificationException.
        for (View.OnFocusChangeListener listener : mListeners) {
            listener.onFocusChange(view, hasFocus);
        }
    }

    public void removeListener(View.OnFocusChangeListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }
}
