/*
 * Supplies the menu layer for the old composer. It reuses the base MenuPresenterManager but
 * overrides its factory methods to return old-composer versions of the option menu, title editor
 * and shortcut manager, plus a plain BaseInAppPresenter for in-app collaboration. Quick note is
 * disabled once the base constructor has run.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.inapp.BaseInAppPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut.ShortCutManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.option.OptionMenuOldComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.shortcut.OldComposerShortcutManager;
import com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.title.TitleEditorPresenterOldView;

public class MenuPresenterManagerOldComposer extends MenuPresenterManager {

    public MenuPresenterManagerOldComposer(MenuPresenterContract.IMenuParent parent) {
        super(parent);

        // Relies on super(parent) having already set mQuickNotePresenter, so this line must stay
        // after the super call.
        mQuickNotePresenter.setDisabled(true);
    }

    @Override
    public OptionMenuPresenter createOptionMenuPresenter() {
        return new OptionMenuOldComposerPresenter();
    }

    @Override
    public TitleEditorPresenter createTitleEditorPresenter() {
        return new TitleEditorPresenterOldView();
    }

    /**
     * Returns the base presenter type rather than a subclass, so in-app collaboration keeps the
     * default behavior.
     */
    @Override
    public BaseInAppPresenter createInAppCollaborationPresenter() {
        return new BaseInAppPresenter();
    }

    @Override
    public ShortCutManager createShortcutManager() {
        return new OldComposerShortcutManager();
    }
}
