/*
 * What the actions need from their host: the menu manager, the activity, a send-task handler for
 * intents and an edit-mode switch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;

public interface BixbyContract {
    MenuPresenterManager getMenuManager();

    void executeActionSendTask(Intent intent);

    void setEditModeFromBixby();

    Activity getActivity();
}
