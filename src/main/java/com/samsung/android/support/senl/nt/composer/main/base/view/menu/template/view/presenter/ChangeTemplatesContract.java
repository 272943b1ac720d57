/*
 * Sets out the two sides of the template-change screen. View takes display commands such as
 * opening a chooser or the editor, selecting an item, scrolling and animating. ItemPresenter
 * exposes the template folders, item loading, delete cancellation and editor launch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import java.io.File;

public interface ChangeTemplatesContract {
    interface View {
        void hidePdfTab();

        void onOpenChooser(int type);

        void onSelectItem(int type);

        void onSelectItem(int type, String path, int width, int height);

        void onOpenTemplateEditor(String path, String saveFilePath, int width, int height, String outputFilePath);

        void scrollToPosition(int selectedItemType, int position);

        void startExpandableListAnimation(int visibility, int collapse);

        void setBottomPadding(int coedit, boolean needSetBottomMargin);
    }

    interface ItemPresenter {
        File getAddedTemplatesFolder();

        File getDefaultPdfTemplatesFolder();

        void loadItemData();

        /**
         * Returns true only when a delete mode was actually left; the presenter's back handling
         * uses this to decide whether the press was consumed.
         */
        boolean onCancelDelete();

        void onOpenTemplateEditor(String path, int width, int height);

        void updateAllItems();
    }
}
