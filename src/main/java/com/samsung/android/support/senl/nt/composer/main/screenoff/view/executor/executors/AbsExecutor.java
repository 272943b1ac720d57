/*
 * Base type for intent-driven actions; each subclass handles one request in execute.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors;

import android.content.Context;
import android.content.Intent;

public abstract class AbsExecutor {
    public abstract void execute(Context context, Intent intent);
}
