/*
 * Runnable that, when run, opens the bottom view's AI sub-menu anchored on the AI assist button
 * held by its owning AiAssistClickListener.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog;

class ShowSubMenuRunnable implements Runnable {
    final AiAssistClickListener owner;

    public ShowSubMenuRunnable(AiAssistClickListener aAiAssistClickListener) {
        this.owner = aAiAssistClickListener;
    }

    @Override
    public void run() {
        owner.bottomView.showSubMenu(owner.aiAssistButton);
    }
}
