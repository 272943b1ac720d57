package com.samsung.android.support.senl.nt.composer.main.base.appwidget;

/**
 * Data cached when a document is saved, then handed to createThumbnail.
 */
public interface IAppWidgetCacheInfo {
    /**
     * the time when the SpenDoc modified lastly.
     */
    void setDocLastModifiedTime(long lastModifiedTime);
}
