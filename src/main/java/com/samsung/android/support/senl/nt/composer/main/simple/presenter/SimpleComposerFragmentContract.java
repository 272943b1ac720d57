/*
 * View side of the fragment: it receives the composer view presenter to attach and the note title
 * to show.
 */
package com.samsung.android.support.senl.nt.composer.main.simple.presenter;

public interface SimpleComposerFragmentContract {
    interface IView {
        void attachComposerView(SimpleComposerViewPresenter simpleComposerViewPresenter);

        void updateTitle(String title);
    }

}
