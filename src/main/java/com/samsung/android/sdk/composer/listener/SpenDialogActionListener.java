/*
 * Base class with empty default handlers for requests to show dialogs, so a subclass overrides
 * only the ones it needs.
 */
package com.samsung.android.sdk.composer.listener;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.pen.document.SpenObjectBase;

public class SpenDialogActionListener {
    /**
     * Overload taking content; SpenComposerListenerManager calls only the SpenObjectBase overload
     * below.
     */
    public void onRequestShowConfirmRemoveDialog(SpenContentBase content) {
    }

    public void onRequestShowConfirmRemoveDialog(SpenObjectBase object) {
    }

    public void onRequestShowCancelVoiceDialog() {
    }

    public void onRequestShowRemoveRecordingVoiceDialog() {
    }

    public void onRequestShowDeviceNotSupportedDialog() {
    }

    public void onRequestShowNotEnoughSpaceDialog() {
    }
}
