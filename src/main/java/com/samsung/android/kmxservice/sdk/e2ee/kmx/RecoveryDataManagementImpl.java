/*
 * Sends recovery data requests to the KMX content provider and unpacks the replies. Getting and
 * setting first run the fabric id handler's set step and check its result code; validation goes
 * straight to the provider. Each setter and validator also has a RecoveryData form, which
 * null-checks the object and forwards its recovery code and escrow data to the field-wise form.
 * The field-wise form packs code, escrow data and PIN through params.
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.e2ee.data.KMX_CMD;
import com.samsung.android.kmxservice.sdk.e2ee.data.KMX_CONSTANT;
import com.samsung.android.kmxservice.sdk.e2ee.data.RecoveryData;
import com.samsung.android.kmxservice.sdk.e2ee.manager.RecoveryDataManagement;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;

/**
 * Recovery data of the fabric key, kept by the KMX service: the recovery code and the escrow data
 * that restore the fabric key on another device, sealed with the user's recovery PIN.
 */
class RecoveryDataManagementImpl implements RecoveryDataManagement {
    private static final String TAG = "RecoveryDataManagementImpl";
    /**
     * Bundle key for the PIN, defined in this class rather than among the KMX constants.
     */
    private static final String KMX_RECOVERY_PIN = "V_KMX_RECOVERY_PIN";

    private final KmxFabricIdHandler kmxFabricIdHandler;

    RecoveryDataManagementImpl(KmxFabricIdHandler kmxFabricIdHandler) {
        this.kmxFabricIdHandler = kmxFabricIdHandler;
    }

    /**
     * Same round trip as in the service key code: a null reply fails with code 102, then the
     * reply's error code is checked under errorMessage.
     */
    private static Bundle call(String method, Bundle params, String errorMessage) throws KmxException {
        Bundle b = KmxSdk.getContext().getContentResolver().call(Uri.parse(KMX_CONSTANT.KMX_E2EE_URI), method, null, params);
        KmxErrorHandler.throwIfNull(b, errorMessage, 102);
        KmxErrorHandler.throwIfNotSuccess(errorMessage, b.getInt(KMX_CONSTANT.KMX_ERROR_CODE));
        return b;
    }

    @Override
    public RecoveryData getRecoveryData() throws KmxException {
        KmxLogger.i(TAG, "[getRecoveryData]");
        // The fabric id step must succeed before the provider is asked. Its result is checked with
        // the 40-1 message, and the provider reply with 40-2.
        KmxErrorHandler.throwIfNotSuccess("40-1|Fail to get recovery data", kmxFabricIdHandler.set());
        Bundle b = call(KMX_CMD.KMX_GET_RECOVERY_DATA, new Bundle(), "40-2|Fail to get recovery data");
        RecoveryData recoveryData = new RecoveryData();
        // A field is null when the reply lacks its key, because Bundle's getString and
        // getByteArray return null for a missing entry.
        recoveryData.recoveryCode = b.getString(KMX_CONSTANT.KMX_RECOVERY_CODE);
        recoveryData.escrowData = b.getByteArray(KMX_CONSTANT.KMX_ESCROW_DATA);
        return recoveryData;
    }

    @Override
    public boolean setRecoveryData(RecoveryData recoveryData, String recoveryPin) throws KmxException {
        KmxErrorHandler.throwIfNull(recoveryData, "41|Input Error : recoveryData cannot be null", 4);
        return setRecoveryData(recoveryData.recoveryCode, recoveryData.escrowData, recoveryPin);
    }

    @Override
    public boolean setRecoveryData(String serviceKeyUID, byte[] encryptedRecoveryKey, String recoveryPin) throws KmxException {
        KmxLogger.i(TAG, "[setRecoveryData]");
        KmxErrorHandler.throwIfNotSuccess("41-1|Fail to set recovery data", kmxFabricIdHandler.set());
        // serviceKeyUID and encryptedRecoveryKey are sent as the recovery code and the escrow
        // data. true is returned once the call comes back without an error.
        call(KMX_CMD.KMX_SET_RECOVERY_DATA, params(serviceKeyUID, encryptedRecoveryKey, recoveryPin), "41-2|Fail to set recovery data");
        return true;
    }

    @Override
    public boolean validateRecoveryData(RecoveryData recoveryData, String recoveryPin) throws KmxException {
        KmxErrorHandler.throwIfNull(recoveryData, "42|Input Error : recoveryData cannot be null", 4);
        return validateRecoveryData(recoveryData.recoveryCode, recoveryData.escrowData, recoveryPin);
    }

    @Override
    public boolean validateRecoveryData(String serviceKeyUID, byte[] encryptedRecoveryKey, String recoveryPin) throws KmxException {
        KmxLogger.i(TAG, "[validateRecoveryData]");
        // Unlike get and set, this path has no fabric id step. true means the provider accepted
        // the data and the PIN.
        call(KMX_CMD.KMX_VALIDATE_RECOVERY_DATA, params(serviceKeyUID, encryptedRecoveryKey, recoveryPin), "42-1|Fail to validate recovery data");
        return true;
    }

    private static Bundle params(String recoveryCode, byte[] escrowData, String recoveryPin) {
        Bundle bundle = new Bundle();
        bundle.putString(KMX_CONSTANT.KMX_RECOVERY_CODE, recoveryCode);
        bundle.putByteArray(KMX_CONSTANT.KMX_ESCROW_DATA, escrowData);
        bundle.putString(KMX_RECOVERY_PIN, recoveryPin);
        return bundle;
    }
}
