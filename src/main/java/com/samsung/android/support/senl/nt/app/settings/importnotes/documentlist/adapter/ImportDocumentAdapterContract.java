package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.adapter;

/**
 * Callbacks from the document adapter to its host about item checks and long presses.
 */
public interface ImportDocumentAdapterContract {
    /**
     * Called when an item is checked.
     */
    void onItemChecked();
    /**
     * Called when an item is long pressed.
     */
    void onItemLongPressed();
}
