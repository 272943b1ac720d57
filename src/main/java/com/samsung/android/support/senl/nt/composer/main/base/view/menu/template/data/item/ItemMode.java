package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item;

/**
 * Item mode
 */
public interface ItemMode {
    /**
     * Normal mode
     **/
    int MODE_NORMAL = 0;
    /**
     * Delete mode
     **/
    int MODE_DELETE = 1;
    /**
     * Download mode
     **/
    int MODE_DOWNLOAD = 2;
}
