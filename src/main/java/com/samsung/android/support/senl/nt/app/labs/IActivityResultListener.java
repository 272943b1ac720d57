/*
 * Callback that receives an activity result along with a context; the result data may be null.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

public interface IActivityResultListener {
    void onActivityResult(Context context, int requestCode, @Nullable Intent data);
}
