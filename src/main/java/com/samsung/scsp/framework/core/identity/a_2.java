package com.samsung.scsp.framework.core.identity;

import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;

/** Outlined helper: runs the co-edit controller's work. */
public final class a_2 {
    private a_2() {
    }

    public static void c(CoeditController2 controller) {
        controller.execute();
    }
}
