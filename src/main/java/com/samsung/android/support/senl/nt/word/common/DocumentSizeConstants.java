/*
 * Holds the A4 portrait page size in inches; the private constructor prevents instances.
 */
package com.samsung.android.support.senl.nt.word.common;

public final class DocumentSizeConstants {

    public static final double A4_PORTRAIT_WIDTH = 8.27; /* in inches */

    public static final double A4_PORTRAIT_HEIGHT = 11.69; /* in inches */

    private DocumentSizeConstants() {
    }
}
