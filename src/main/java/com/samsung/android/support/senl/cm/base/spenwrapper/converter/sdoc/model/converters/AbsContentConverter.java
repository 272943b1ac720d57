package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;

import kotlin.collections.unsigned.ErrorLogHelper;

/**
 * Base for per-type converters. T is the SpenContentBase subtype a converter handles.
 */
public abstract class AbsContentConverter<T extends SpenContentBase> {
    private static final String TAG = "SDocXConverter$AbsContentConverter";

    /**
     * convert spen content object to spen view object
     *
     * @param contentBase - spen content object
     * @param param       - Parameter object to use to convert
     * @return true or false(fail)
     */
    @SuppressWarnings("unchecked")
    public boolean convert(final SpenContentBase contentBase, final IConvertParams param) {
        // Any exception, including a ClassCastException from a content of the wrong subtype, is
        // logged and reported as false. The boolean returned by convertContent is ignored, so only
        // a thrown exception yields false.
        try {
            convertContent((T) contentBase, param);
            return true;
        } catch (Exception e) {
            ErrorLogHelper.logException(e, new StringBuilder("conversion type error : "), TAG);
            return false;
        }
    }

    /**
     * convert spen content object to spen view object
     *
     * @param t     - spen content object
     * @param param - A convert parameter object
     * @return true or false(fail)
     */
    public abstract boolean convertContent(final T t, final IConvertParams param);

    /**
     * release resources
     */
    public void release() {
    }
}
