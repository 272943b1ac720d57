package com.samsung.android.support.senl.nt.base.winset.view.dynamical;

import android.graphics.Rect;

/**
 * Views that are shown at a given size, such as the input keyboard height, and collapsed on hide.
 */
public interface IChangeable {
    boolean ENABLED = true;

    /**
     * Set View Size
     * @param newSize
     */
    void changeSize(int newSize);

    /**
     * Return view rect
     */
    Rect getLocation();

    /**
     * Hide view
     */
    void hide();

    /**
     * Return showing flag
     */
    boolean isShowing();

    /**
     * Set Visibility
     * @param visibility View#VISIBLE, View#INVISIBLE or View#GONE
     */
    void setVisibility(int visibility);


    /**
     * Show view
     */
    boolean show(int inputKeyboardHeight);
}
