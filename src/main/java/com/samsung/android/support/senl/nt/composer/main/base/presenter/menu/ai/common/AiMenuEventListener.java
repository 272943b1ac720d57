/*
 * Two callbacks, onHide and onShow, that implementers receive as events.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

public interface AiMenuEventListener {
    void onHide();

    void onShow();
}
