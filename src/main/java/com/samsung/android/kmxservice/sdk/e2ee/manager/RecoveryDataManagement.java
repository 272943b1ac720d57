package com.samsung.android.kmxservice.sdk.e2ee.manager;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.RecoveryData;

/**
 * Recovery data backup and restore. getRecoveryData yields what the cloud backup stores.
 * setRecoveryData restores it using the recovery pin, and validateRecoveryData checks the
 * pin-encrypted data. Setters and validators each take either a RecoveryData object or a service
 * key id plus the recovery key encrypted with that service key. Failures are reported as
 * KmxException, not only as false.
 */
public interface RecoveryDataManagement {

    /**
     * This method gets a Recovery Data for Cloud backup.
     *
     * @return Recovery Data
     * @throws KmxException If Recovery Data is empty
     */
    RecoveryData getRecoveryData() throws KmxException;

    /**
     * This method sets recovery data for Cloud restore.
     *
     * @param recoveryData RecoveryData Object
     * @param recoveryPin recovery pin
     * @return true if completed set Recovery Data successfully
     * @throws KmxException If failed set Recovery Data
     */
    boolean setRecoveryData(RecoveryData recoveryData, String recoveryPin) throws KmxException;

    /**
     * This method sets recovery data for Cloud restore.
     *
     * @param serviceKeyUID ServiceKeyUID for is used to encrypt recovery key
     * @param encryptedRecoveryKey Recovery key that encrypted with ServiceKey
     * @param recoveryPin          recovery pin or recovery password
     * @return true if completed set Recovery Data successfully
     * @throws KmxException If failed set Recovery Data
     */
    boolean setRecoveryData(String serviceKeyUID, byte[] encryptedRecoveryKey,
                            String recoveryPin) throws KmxException;

    /**
     * This method validates the recovery data that is encrypted using the pin.
     *
     * @param recoveryData recovery data
     * @param recoveryPin recovery pin
     * @return true if validate successfully
     * @throws KmxException If validation fails
     */
    boolean validateRecoveryData(RecoveryData recoveryData, String recoveryPin) throws KmxException;

    /**
     * This method validates the recovery data that is encrypted using the pin.
     *
     * @param serviceKeyUID ServiceKeyUID for is used to encrypt recovery key
     * @param encryptedRecoveryKey Recovery key that encrypted with ServiceKey
     * @param recoveryPin recovery pin
     * @return true if validate successfully
     * @throws KmxException If validation fails
     */
    boolean validateRecoveryData(String serviceKeyUID, byte[] encryptedRecoveryKey,
                                 String recoveryPin) throws KmxException;
}
