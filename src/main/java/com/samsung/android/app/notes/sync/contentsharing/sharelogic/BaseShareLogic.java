package com.samsung.android.app.notes.sync.contentsharing.sharelogic;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A share of notes to a space running on the share executor; state is set once it has ended.
 */
public abstract class BaseShareLogic {
    public final AtomicBoolean state = new AtomicBoolean(false);
}
