/*
 * Fixed set of three property values, None, Localed and GzipEncoded, compared by identity like any
 * enum.
 */
package com.samsung.scsp.framework.core.api;

public enum Property {
    None,
    Localed,
    GzipEncoded
    ;
}
