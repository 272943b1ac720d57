/*
 * Classifies document names by extension, ignoring case.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.NonNull;

public class DocumentExtensionUtils {
    @DocumentExtension
    public static String getExtension(@NonNull String documentName) {
        String extension = DocumentExtension.SDOCX;
        if (isSdoc(documentName.toLowerCase())) {
            extension = DocumentExtension.SDOC;
        }
        return extension;
    }

    /**
     * A null name returns false. endsWith compares the whole suffix, so "x.sdocx" is not sdoc and
     * "x.sdoc" is not sdocx.
     */
    public static boolean isSdocx(String documentName) {
        return documentName != null && documentName.toLowerCase().endsWith(DocumentExtension.SDOCX);
    }

    public static boolean isSdoc(String documentName) {
        return documentName != null && documentName.toLowerCase().endsWith(DocumentExtension.SDOC);
    }
}
