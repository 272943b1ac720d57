/*
 * Holds a page id together with an optional search thumbnail path, which is null unless the
 * constructor is given one. setId also resets the path to null, so a path never outlives the id it
 * was set for; setSearchThumbnailPath can then attach a new one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This PageId class is to keep PageId information easier.
 */
public class PageId {
    private String mId;
    private String mSearchThumbnailPath;

    public PageId(@NonNull String id) {
        mId = id;
        mSearchThumbnailPath = null;
    }

    public PageId(@NonNull String id, @Nullable String path) {
        mId = id;
        mSearchThumbnailPath = path;
    }

    public String getId() {
        return mId;
    }

    public String getSearchThumbnailPath() {
        return mSearchThumbnailPath;
    }

    public void setId(String id) {
        mId = id;
        mSearchThumbnailPath = null;
    }

    public void setSearchThumbnailPath(String path) {
        mSearchThumbnailPath = path;
    }

    @Override
    public String toString() {
        return "PageId{" +
                "mId=" + mId +
                ", mSearchThumbnailPath='" + mSearchThumbnailPath + '\'' +
                '}';
    }
}
