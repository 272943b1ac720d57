/*
 * Gives the image view its in-screen check; the base version always answers false.
 */
package com.samsung.android.sdk.composer.floatingview;

abstract class SpenImageFloatingViewListener {
    public SpenImageFloatingViewListener() {}

    /**
     * This default makes SpenFloatingImageView hide itself on its first draw unless a subclass
     * overrides it.
     */
    public boolean isInScreen(long holder, int topMargin) {
        return false;
    }
}
