/*
 * Declares refreshing the recent search list and reading the saved search text.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.impl;

public interface SearchImpl {
    void updateRecentSearchList();

    String getSearchSavedText();
}
