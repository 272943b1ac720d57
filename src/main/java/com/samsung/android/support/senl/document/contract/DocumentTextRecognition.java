/*
 * Declares a create-then-close lifecycle for a text recognition helper, and create needs a
 * Context.
 */
package com.samsung.android.support.senl.document.contract;

import android.content.Context;

public interface DocumentTextRecognition {
    void create(Context context);

    void close();
}
