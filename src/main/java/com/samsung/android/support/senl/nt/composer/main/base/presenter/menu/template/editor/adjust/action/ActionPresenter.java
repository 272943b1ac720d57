/*
 * Lets the fling logic post frame callbacks and refresh the image view without depending on a
 * concrete presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.action;

public interface ActionPresenter {

    void postOnAnimation(Runnable runnable);

    void updateImageView();
}
