package com.samsung.scsp.framework.core.identity;

import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;

/** Outlined helper: runs the co-edit controller's work. */
public final class CoeditControllerCalls {
    private CoeditControllerCalls() {
    }

    public static void execute(CoeditController2 controller) {
        controller.execute();
    }
}
