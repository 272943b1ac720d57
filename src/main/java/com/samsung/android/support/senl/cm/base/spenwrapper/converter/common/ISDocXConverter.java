/*
 * Contract for a converter that takes a context, a path and a non-null SpenWNote, with cancel and
 * release calls.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public interface ISDocXConverter {
    void cancel();

    void convert(Context context, String path, @NonNull SpenWNote spenWNote);

    void release();
}
