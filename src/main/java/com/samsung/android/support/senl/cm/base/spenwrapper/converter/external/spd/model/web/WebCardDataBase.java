package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web;

/**
 * What a web card shows: the page's address, title and description, and the path of its
 * thumbnail with the kind of that image.
 */
public class WebCardDataBase {
    public static final int IMAGE_TYPE_NONE = 0;
    public static final int IMAGE_TYPE_THUMBNAIL = 1;

    public String url;
    public String path;
    public String title;
    public String description;
    public int imageTypeId = IMAGE_TYPE_NONE;
}
