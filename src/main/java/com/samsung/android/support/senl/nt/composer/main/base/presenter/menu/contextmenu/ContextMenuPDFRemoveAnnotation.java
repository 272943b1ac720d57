/*
 * Remove entry for a selected PDF annotation: it is enabled only when the parent annotation checks
 * pass and an annotation is selected. It overrides executeMenu, so running it logs whether an
 * annotation is selected, deletes the selected annotation and then clears the selection, without
 * using the parent's execution path. No annotation type is set here.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuPDFRemoveAnnotation  extends ContextMenuAnnotation {
    private static final String TAG = Logger.createTag("ContextMenuRemoveAnnotation");

    public ContextMenuPDFRemoveAnnotation(ComposerViewPresenter composerViewPresenter) {
        super(composerViewPresenter);
    }

    @Override
    public void executeMenu() {
        ComposerLogger.logWithFlag("executeRemoveAnnotationMenu# pdftext:",mPdfManager.hasSelectedAnnotation(),TAG);
        mPdfManager.removeSelectedAnnotation();
        mPdfManager.clearSelection();
    }

    @Override
    public void addMenu(Menu menu) {
        int menuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_REMOVE_ANNOTATION.getId();
        menu.add(Menu.NONE, menuId, menuId, R.string.pen_string_remove).setEnabled(canShow());
    }


    @Override
    public boolean canShow() {
        // The parent check runs first, so the selection is only queried when the parent already
        // allows the entry.
        if (!super.canShow()) return false;

        return mPdfManager.hasSelectedAnnotation();
    }
}
