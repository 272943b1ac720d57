/*
 * Host callbacks that DrawerAdapter uses itself and hands to each DrawerHolder: drag listener
 * setup, folder selection and long press, new-badge refresh, current folder uuid, model and window
 * mode.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.adapter;

import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.drawer.model.DrawerModel;

public interface AdapterContract {
    void updateNewBadge();
    void setDragListener(DrawerHolder holder);
    void onFolderSelected(FolderHolderInfo holder, int position, boolean navigated);
    void onItemLongPressed(FolderHolderInfo holder);
    String getFolderUuid();
    DrawerModel getModel();
    boolean isFreeFormWindow();
}
