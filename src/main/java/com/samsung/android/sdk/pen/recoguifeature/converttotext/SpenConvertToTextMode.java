/*
 * Enumerates modes, each tied to a fixed int that getValue returns; MODE_AUTO_RESERVED uses -2,
 * apart from 0 to 2.
 */
package com.samsung.android.sdk.pen.recoguifeature.converttotext;

public enum SpenConvertToTextMode {
	MODE_DEFAULT(0),
	MODE_EXTRACT_TEXT(1),
	MODE_AUTO_FORMAT(2),
	MODE_AUTO_RESERVED(-2);

    private final int value;

    private SpenConvertToTextMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
