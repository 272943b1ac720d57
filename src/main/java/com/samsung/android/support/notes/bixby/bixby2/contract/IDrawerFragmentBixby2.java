/*
 * Lets Bixby 2 code close a fragment's drawer through one method.
 */
package com.samsung.android.support.notes.bixby.bixby2.contract;

public interface IDrawerFragmentBixby2 {
    void closeDrawer();
}
