/*
 * Enumerates failure codes, each bound at construction to a fixed int that getValue returns
 * unchanged.
 */
package com.samsung.android.sdk.pen.recoguifeature.common;

public enum SpenHwrFailCode {
    FAILED_CODE_NO_HANDWRITING(0),
    FAILED_CODE_ABNORMAL_BEHAVIOR(1),
    FAILED_CODE_NO_RESULT(2),
    FAILED_CODE_CANCELED(3),
    FAILED_CODE_NOT_INITIALIZED(4),
    FAILED_CODE_CODE_SIZE(5),

    /**
     * Its value of -2 stands apart from the run 0 to 5 used by the other constants.
     */
    FAILED_CODE_RESERVED(-2);

    private final int value;

    private SpenHwrFailCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
