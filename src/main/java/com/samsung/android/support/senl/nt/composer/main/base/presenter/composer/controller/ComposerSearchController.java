/*
 * Passes search requests from the search engine to the composer view contract. search and
 * cancelSearch return 0 or do nothing while no view is set, and the other calls need setView to
 * have run first.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import com.samsung.android.support.senl.nt.composer.main.base.model.controller.search.SearchEngine;

public class ComposerSearchController implements SearchEngine.SearchContract {
    private ComposerControllerContract mView;

    @Override
    public void cancelSearch(boolean reset) {
        if (mView != null) {
            mView.cancelSearch();
            if (reset) {
                clearSearch();
            }
        }
    }

    public void clearSearch() {
        mView.clearSearch();
    }

    @Override
    public int search(String text, boolean isRegex) {
        if (mView != null) {
            return mView.search(text, isRegex);
        }
        return 0;
    }

    public int searchBackward() {
        return mView.searchBackward();
    }

    public int searchForward() {
        return mView.searchForward();
    }

    public boolean setSearchFocus(int position) {
        return mView.setSearchFocus(position);
    }

    public void setView(ComposerControllerContract view) {
        mView = view;
    }
}
