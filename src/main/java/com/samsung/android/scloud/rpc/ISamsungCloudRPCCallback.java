package com.samsung.android.scloud.rpc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback that ISamsungCloudRPC.start and cancel hand to the cloud service. It declares no
 * calls of its own; the service answers through the provider's content notifications.
 */
public interface ISamsungCloudRPCCallback extends IInterface {
    String DESCRIPTOR = "com.samsung.android.scloud.rpc.ISamsungCloudRPCCallback";

    abstract class Stub extends Binder implements ISamsungCloudRPCCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that only holds it.
         */
        public static ISamsungCloudRPCCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISamsungCloudRPCCallback) {
                return (ISamsungCloudRPCCallback) iin;
            }
            return () -> obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
