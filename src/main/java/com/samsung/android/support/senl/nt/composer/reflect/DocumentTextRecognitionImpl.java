/*
 * Implements DocumentTextRecognition with empty create and close, so both calls do nothing and
 * hold no resources.
 */
package com.samsung.android.support.senl.nt.composer.reflect;

import android.content.Context;

import com.samsung.android.support.senl.document.contract.DocumentTextRecognition;

public class DocumentTextRecognitionImpl implements DocumentTextRecognition {
    @Override
    public void create(Context context) {
    }

    @Override
    public void close() {
    }
}
