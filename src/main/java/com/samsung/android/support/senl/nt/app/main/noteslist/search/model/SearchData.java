/*
 * Holds a search screen's saved state: a component name, a saved query, saved text and a
 * skip-query flag. Each setter returns the same object so calls chain, as in new
 * SearchData().setSavedText(t).setSkipQuery(true). The fields start as null and false.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.search.model;

import android.content.ComponentName;

public class SearchData {
    private ComponentName mComponentName = null;
    private String mSavedSearchQuery = null;
    private String mSavedText = null;
    private boolean mSkipQuery = false;

    public SearchData setComponentName(ComponentName componentName) {
        this.mComponentName = componentName;
        return this;
    }

    public ComponentName getComponentName() {
        return this.mComponentName;
    }

    public SearchData setSavedSearchQuery(String query) {
        this.mSavedSearchQuery = query;
        return this;
    }

    public String getSavedSearchQuery() {
        return this.mSavedSearchQuery;
    }

    public SearchData setSavedText(String text) {
        this.mSavedText = text;
        return this;
    }

    public String getSavedText() {
        return this.mSavedText;
    }

    public SearchData setSkipQuery(boolean flag) {
        this.mSkipQuery = flag;
        return this;
    }

    public boolean getSkipQuery() {
        return this.mSkipQuery;
    }
}
