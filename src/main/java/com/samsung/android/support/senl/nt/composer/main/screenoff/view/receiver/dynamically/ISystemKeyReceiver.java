/*
 * Callback that receives each close-system-dialogs intent forwarded by SystemKeyReceiver.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.receiver.dynamically;

import android.content.Intent;

public interface ISystemKeyReceiver {
    void onSystemKeyReceived(Intent intent);
}
