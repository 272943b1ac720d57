package com.samsung.android.sdk.pen.engine;

/**
 * Shows the engine's short messages (for example that lines too heavy to erase were kept) as the
 * host shows toasts.
 */
public abstract class SpenToastActionListener {
    public abstract void show(CharSequence text, int duration);
}
