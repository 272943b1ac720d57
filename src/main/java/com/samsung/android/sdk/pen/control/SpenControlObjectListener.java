package com.samsung.android.sdk.pen.control;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

/**
 * The host's answers to clicks on objects (images, links, voice ...) of a pen view; returning true
 * means the host handled the click. Every callback returns false unless overridden.
 */
public abstract class SpenControlObjectListener {
    /** The object's own button (play, open ...) was clicked. */
    public boolean onItemButtonClicked(SpenObjectBase object) {
        return false;
    }

    public boolean onItemClicked(int toolType, SpenObjectBase object) {
        return false;
    }

    public boolean onItemLongClicked(int toolType, SpenObjectBase object) {
        return false;
    }

    public boolean onSelectedItemClicked(SpenObjectBase object) {
        return false;
    }

    public boolean onSelectedItemLongClicked(SpenObjectBase object) {
        return false;
    }
}
