/*
 * Lists two document types, SDOCX and SDOC, as plain constants.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.constants;

public enum DocumentType {
    SDOCX, SDOC
}
