/*
 * Handles a tap on the AI assist button by passing the activity and a ShowSubMenuRunnable to
 * AiCommonUtil.executeActionAiNotice. That runnable later reads the bottom view and button fields
 * to open the sub-menu, so the fields stay package-visible.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;

class AiAssistClickListener implements View.OnClickListener {
    final Activity activity;
    final PwAddToNoteBottomView bottomView;
    final View aiAssistButton;

    public AiAssistClickListener(PwAddToNoteBottomView addToNoteBottomView, Activity aActivity, View aAiAssistButton) {
        this.bottomView = addToNoteBottomView;
        this.activity = aActivity;
        this.aiAssistButton = aAiAssistButton;
    }

    @Override
    public void onClick(View v) {
        // The runnable is the action handed over. The tapped view v is not used; the popup is
        // anchored to the stored aiAssistButton instead.
        AiCommonUtil.executeActionAiNotice(activity,
                new ShowSubMenuRunnable(this), null);
    }
}
