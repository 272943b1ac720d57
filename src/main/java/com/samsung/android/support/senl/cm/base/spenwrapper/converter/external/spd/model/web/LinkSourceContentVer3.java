/*
 * A holder that makePreview fills and createWebCard reads. Fields start as empty strings and an
 * empty list, so unset fields are non-null unless a setter is given null.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web;

import java.util.ArrayList;
import java.util.List;

/**
 * What a web page tells about itself for its preview: title, description and image addresses.
 */
public class LinkSourceContentVer3 {
    private String mUrl = "";
    private String mTitle = "";
    private String mDescription = "";
    private List<String> mImages = new ArrayList<>();

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public List<String> getImages() {
        return mImages;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show through
     * getImages.
     */
    public void setImages(List<String> images) {
        mImages = images;
    }
}
