/*
 * Binder interface for reporting a language request's output. The Stub is the receiving side: it
 * registers itself under DESCRIPTOR, and onTransact checks the interface token and then maps the
 * call code to onResult or onError. The Proxy is the sending side. It writes the token and the
 * arguments in the order the Stub reads them, and it sends no reply parcel, so the sender does not
 * wait. The transaction codes and the argument order must match on both ends.
 */
package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder observer that the language services' requests hand to the AI service, which reports a
 * request's output through it: the text it produced, or its error code. Both calls are one-way.
 */
public interface ILlmServiceObserver extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ILlmServiceObserver";

    void onResult(String result) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements ILlmServiceObserver {
        /**
         * These codes are the wire ids. They must be the same in this process and in the remote
         * one, or calls go to the wrong method or are rejected.
         */
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a Proxy. */
        public static ILlmServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the Stub when the caller and the object share a process,
            // so those calls skip parceling altogether.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILlmServiceObserver) {
                return (ILlmServiceObserver) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                // enforceInterface throws SecurityException when the token written by the sender
                // names another interface.
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readString());
                return true;
            } else if (code == TRANSACTION_onError) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the int and then the string, in the order Proxy.onError writes them.
                onError(data.readInt(), data.readString());
                return true;
            }
            // Unknown codes, including the system's own transactions, go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILlmServiceObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // The reply is null because the call is one-way: transact returns without
                    // waiting for the remote onResult to run.
                    mRemote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled even when transact throws RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(message);
                    mRemote.transact(TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
