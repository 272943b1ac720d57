/*
 * Sends toast requests from the pen SDK to the app's toast handler, using the application context
 * instead of an activity so that no activity is needed to show them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.sdk.pen.engine.SpenToastActionListener;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

public class SpenToastActionListenerImpl extends SpenToastActionListener {

    @Override
    public void show(CharSequence text, int duration) {
        ToastHandler.showDefaultLayout(BaseUtils.getApplicationContext(), text.toString(), duration);
    }
}
