/*
 * Gives converters the shared composer, document creator and resource getter for one conversion
 * run.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import androidx.annotation.NonNull;

public interface IConvertParams {
    @NonNull INoteComposer getComposer();

    @NonNull ISpenDocCreator getDocCreator();

    IResourceGetter getResourceGetter();
}
