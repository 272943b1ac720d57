/*
 * Declares the parameters for conversion to SDocX: on top of the base SDoc params, it carries a
 * source SpenWNote and a destination path, each with a getter and setter.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ISDocConvertParams;

public interface IConvertToSDocXParam extends ISDocConvertParams {

    SpenWNote getWNote();

    String getDstPath();

    void setWNote(SpenWNote spenWNote);

    void setDstPath(String s);
}
