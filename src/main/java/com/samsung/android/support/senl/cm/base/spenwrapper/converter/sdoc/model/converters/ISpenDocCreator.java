/*
 * Creates the pen documents a conversion needs: a capture page for an existing page doc, plus an
 * SDoc or a painting doc at a given path, either of which may be null.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

public interface ISpenDocCreator {
    SpenCapturePage createCapturePage(SpenPageDoc pageDoc);
    @Nullable SpenSDoc createSDoc(String path);
    @Nullable SpenPaintingDoc createPaintingDoc(int width, int height, String path);
}
