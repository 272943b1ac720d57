/*
 * Base for the create-note test commands: a Runnable that can also build the component name of the
 * popup note service inside the running app's package.
 */
package com.samsung.android.support.senl.nt.app.labs.createnote.task;

import android.content.ComponentName;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

public abstract class Task implements Runnable {
    private static final String PACKAGE_NAME_POPUP_NOTE_SERVICE = "com.samsung.android.app.notes.popupnote.PopupNoteService";

    public ComponentName createComponentName() {
        return new ComponentName(BaseUtils.getApplicationContext().getPackageName(), PACKAGE_NAME_POPUP_NOTE_SERVICE);
    }
}
