/*
 * Base for the per-type converters: convert casts the object to T and calls convertObject, turning
 * any exception into a logged failure.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import kotlin.collections.unsigned.JavaLoggingUtils;

public abstract class AbsObjectConverter<T extends SpenObjectBase> {

    private static final String TAG = "SPDToSDocXConverter" + "$" + AbsObjectConverter.class.getSimpleName();

    /**
     * Returns true when convertObject completes, whatever it returns; the erased cast means a
     * wrong type throws inside the try and yields false.
     */
    @SuppressWarnings("unchecked")
    public boolean convert(SpenObjectBase spenObjectBase, final IConvertParams convertParams) {
        try {
            convertObject((T) spenObjectBase, convertParams);
            return true;
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("conversion type error : "), TAG);
        }
        return false;
    }

    public void release() {

    }

    public abstract boolean convertObject(T spenObjectBase, IConvertParams convertParams) ;
}
