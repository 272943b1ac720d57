/*
 * Integer ids for continuity services, with LAST equal to the highest id, IN_APP_COLLABORATION.
 */
package com.samsung.android.mcf.continuity.profile;

public final class ContinuityServiceId {
    public static final int NONE = 0;
    public static final int INPUT_SHARING = 1;
    public static final int IN_APP_COLLABORATION = 2;
    public static final int LAST = 2;
}
