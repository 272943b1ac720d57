/*
 * A single long constant, -1, as the default server check point.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

public class CoeditFileConstants {
    public static final long DEFAULT_SERVER_CHECK_POINT = -1L;
}
