/*
 * Distinct single-bit values that name extra lock information: none, or fingerprints changed.
 */
package com.samsung.android.support.senl.nt.app.lock.model.addtionalinfo;

public interface IAdditionalInfo {
    int ADDITIONAL_INFO_NONE = 0x01;
    int ADDITIONAL_INFO_FINGER_PRINTS_CHANGED = 0x02;
}
