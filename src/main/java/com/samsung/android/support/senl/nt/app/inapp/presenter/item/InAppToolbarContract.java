/*
 * Callback the toolbar presenter uses to ask its owner to refresh the last pen type selection
 * state.
 */
package com.samsung.android.support.senl.nt.app.inapp.presenter.item;

public interface InAppToolbarContract {
    void updateLastPenTypeSelectionState();
}
