/*
 * The two document file extensions, lower-case with a leading dot, as a lint-checked string set.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.StringDef;

@StringDef(value = {DocumentExtension.SDOC, DocumentExtension.SDOCX})
public @interface DocumentExtension {
    String SDOC = ".sdoc";
    String SDOCX = ".sdocx";
}
