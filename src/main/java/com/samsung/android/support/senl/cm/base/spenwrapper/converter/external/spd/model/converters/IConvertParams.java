/*
 * Hands each converter the shared note composer and the resource getter.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import androidx.annotation.NonNull;

public interface IConvertParams {
    @NonNull
    INoteComposer getNoteComposer();

    IResourceGetter getResourceGetter();
}
