/*
 * Callbacks for actions on template items: adding, selecting, previewing, downloading and deleting
 * items, entering and finishing delete mode, and expanding or collapsing the items.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.listener;

import android.content.Context;

import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.data.item.Item;

public interface OnItemActionListener {

    void onAddTemplate();

    void onDeleteDone(boolean isDeleted);

    void onDeleteMode();

    void onDeleteTemplate(Item item);

    boolean onDownloadTemplate(Context context, Item item);

    void onExpandItems();

    void onCollapseItems();

    void onSelectTemplate(Item item);

    void onShowTemplatePreviewDialog(Context context, Item item);
}
