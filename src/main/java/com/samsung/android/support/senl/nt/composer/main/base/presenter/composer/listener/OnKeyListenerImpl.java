/*
 * Fans one key callback out to registered listeners and tracks whether the last key event was a
 * Ctrl key held down. The constructor registers the Ctrl tracker first, so it sees every key
 * before later listeners, and it never consumes the key.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnKeyListenerImpl implements View.OnKeyListener {
    private List<View.OnKeyListener> mListeners = new ArrayList<>();
    /**
     * True only while the most recent key was left or right Ctrl with Ctrl held; any other key
     * resets it to false.
     */
    private boolean mIsCtrlPressedLast = false;

    public OnKeyListenerImpl() {
        addListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event == null) {
                    return false;
                }

                // save the ctrl key state
                if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
                    mIsCtrlPressedLast = event.isCtrlPressed();
                } else {
                    mIsCtrlPressedLast = false;
                }

                return false;
            }
        });
    }

    public void addListener(View.OnKeyListener listener) {
        if (mListeners != null) {
            mListeners.add(listener);
        }
    }

    /**
     * @return CTRL Pressing state
     * true : Ctrl key is Pressed State.
     * false : Ctrl key is Not Pressed State.
     */
    public boolean isCtrlPressedLast() {
        return mIsCtrlPressedLast;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;

        // Every listener runs even after one returns true; the result is true if any of them
        // consumed the key.
        for (View.OnKeyListener listener : mListeners) {
            if (listener.onKey(view, keyCode, event)) {
                result = true;
            }
        }

        return result;
    }

    public void removeListener(View.OnKeyListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }
}
