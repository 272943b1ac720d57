/*
 * Highlight entry for the PDF annotation context menu; it sets the annotation type and supplies
 * its own label and menu id, leaving the enable check and execution to the parent annotation
 * class.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;

public class ContextMenuPDFHighlight extends ContextMenuAnnotation {

    public ContextMenuPDFHighlight(ComposerViewPresenter composerViewPresenter) {
        super(composerViewPresenter);
        // Set after super, replacing any type the parent set.
        annotationType = PdfManager.ANNOTATION_HIGHLIGHT;
    }

    @Override
    public void addMenu(Menu menu) {
        int menuId = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_HIGHLIGHT.getId();
        menu.add(Menu.NONE, menuId, menuId, R.string.hw_toolbar_item_menu_highlighter).setEnabled(canShow());
    }
}
