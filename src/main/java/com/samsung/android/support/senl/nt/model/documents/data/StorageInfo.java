/*
 * Converts a byte count into the largest binary unit it exceeds, keeping a truncated whole number
 * together with its unit.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

public class StorageInfo {

    public enum Unit {
        B,
        kB,
        MB,
        GB
    }

    private static final int UNIT_SHIFT =  10;
    private static final long UNIT_KB   =  (1 << UNIT_SHIFT);
    private static final long UNIT_MB   =  (1 << (UNIT_SHIFT * 2));
    private static final long UNIT_GB   =  (1 << (UNIT_SHIFT * 3));

    private final long mValue;
    private final Unit mUnit;

    public StorageInfo(long byte_) {
        // Thresholds use strict greater-than and integer division: 1024 stays 1024 byte, while
        // 1,572,864 becomes 1 MB with the half dropped.
        if (byte_ > UNIT_GB) {
            mValue =  byte_ / UNIT_GB;
            mUnit = Unit.GB;
        } else if (byte_ > UNIT_MB) {
            mValue =  byte_ / UNIT_MB;
            mUnit = Unit.MB;
        } else if (byte_ > UNIT_KB) {
            mValue =  byte_ / UNIT_KB;
            mUnit = Unit.kB;
        } else {
            mValue =  byte_;
            mUnit = Unit.B;
        }
    }

    public String getUnit() {
        // Only bytes get the word "byte"; other units return the enum name, such as "kB".
        if (mUnit.equals(Unit.B)) {
            return "byte";
        }
        return mUnit.name();
    }

    public long getValue() {
        return mValue;
    }

}
