/*
 * Defines a one-method Binder callback and its Stub and Proxy pair. The Proxy writes the interface
 * token, a presence flag and the Message into a Parcel, then sends it without waiting. The Stub
 * checks the token, rebuilds the Message or null, and calls onCallback. asInterface returns the
 * local Stub when the binder lives in the same process, and otherwise wraps it in a Proxy.
 */
package com.samsung.android.mcf.continuity.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that the SDK registers with the continuity service; the service reports each
 * event as a Message built like those of ContinuityCallback. One-way: the service never waits.
 */
public interface IContinuitySdkCallback extends IInterface {
    String DESCRIPTOR = "com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCallback";

    void onCallback(Message message) throws RemoteException;

    abstract class Stub extends Binder implements IContinuitySdkCallback {
        /**
         * This is the only transaction code. onTransact treats any other code as not its own.
         */
        static final int TRANSACTION_onCallback = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IContinuitySdkCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process returns its own Stub, so calls skip parceling entirely.
            if (iin instanceof IContinuitySdkCallback) {
                return (IContinuitySdkCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unknown codes go to Binder's default handling, which also answers the framework's
            // own interface queries.
            if (code != TRANSACTION_onCallback) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // A flag of 0 means the sender passed null, and then no Message bytes follow.
            onCallback(data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null);
            return true;
        }

        private static class Proxy implements IContinuitySdkCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallback(Message message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and no reply parcel, transact returns at once. Nothing the
                    // receiver throws comes back to the caller.
                    mRemote.transact(TRANSACTION_onCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel even when writing or transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
