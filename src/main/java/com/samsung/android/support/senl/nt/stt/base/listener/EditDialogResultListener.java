/*
 * Receives a finished dialog fragment together with a Bundle of result extras.
 */
package com.samsung.android.support.senl.nt.stt.base.listener;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public interface EditDialogResultListener {
    void onDialogResult(DialogFragment dialog, Bundle extras);
}
