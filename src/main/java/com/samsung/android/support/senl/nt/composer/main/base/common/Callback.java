/*
 * Single-method callback that receives an operation's result, which may be null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.common;

import androidx.annotation.Nullable;

public interface Callback {
    void onDone(@Nullable Object result);
}
