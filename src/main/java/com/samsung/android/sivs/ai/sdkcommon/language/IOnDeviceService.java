/*
 * Defines a one-call Binder contract whose only operation, unLoadModel, is sent one-way. The Proxy
 * writes just the interface token and does not wait, and Stub.onTransact checks the token and runs
 * the implementation without writing a reply. asInterface returns the local Stub in the same
 * process and otherwise a Proxy around the binder.
 */
package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnDeviceService extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.IOnDeviceService";

    public static abstract class Stub extends Binder implements IOnDeviceService {
        static final int TRANSACTION_unLoadModel = 1;

        public static class Proxy implements IOnDeviceService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IOnDeviceService.DESCRIPTOR;
            }

            @Override
            public void unLoadModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IOnDeviceService.DESCRIPTOR);
                    // One-way call: there is no reply parcel, and transact returns without waiting
                    // for the service to run. An exception thrown by the service never reaches
                    // this caller.
                    this.mRemote.transact(TRANSACTION_unLoadModel, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, IOnDeviceService.DESCRIPTOR);
        }

        public static IOnDeviceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IOnDeviceService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IOnDeviceService)) {
                return new Proxy(obj);
            }
            return (IOnDeviceService) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The usual token check. For this one-way request a mismatch is rejected on the
            // service side without the caller learning of it.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(IOnDeviceService.DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(IOnDeviceService.DESCRIPTOR);
                return true;
            } else if (code != TRANSACTION_unLoadModel) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // No writeNoException here, because a one-way transaction has no reply for the
                // caller to read.
                unLoadModel();
                return true;
            }
        }
    }

    /**
     * No-op implementation that has no binder.
     */
    class Default implements IOnDeviceService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void unLoadModel() {
        }
    }

    void unLoadModel() throws RemoteException;
}
