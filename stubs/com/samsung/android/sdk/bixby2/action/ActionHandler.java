/*
 * Stand-in for the voice assistant SDK's action handler base: Sbixby calls executeAction for each
 * request of an action the handler is registered for.
 */
package com.samsung.android.sdk.bixby2.action;

import android.content.Context;
import android.os.Bundle;

public abstract class ActionHandler {
    public abstract void executeAction(Context context, String actionName, Bundle params, ResponseCallback callback);
}
