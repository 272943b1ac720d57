/*
 * Mutable pair of a recovery code string and escrow data bytes.
 */
package com.samsung.android.kmxservice.sdk.e2ee.data;

public class RecoveryData {
    public String recoveryCode;
    public byte[] escrowData;
}
