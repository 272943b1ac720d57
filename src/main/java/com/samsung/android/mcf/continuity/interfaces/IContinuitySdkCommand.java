/*
 * Defines the command Binder interface with its Stub and Proxy. It has two synchronous
 * transactions that differ only in whether a Bundle follows the int result in the reply. Both
 * Proxy methods share one transact helper that writes the token, a presence flag and the Message.
 * The Stub reads the same layout and answers with an exception header, the int result and then,
 * for the second code, the Bundle. Both sides must keep this order, or the Proxy reads the wrong
 * fields.
 */
package com.samsung.android.mcf.continuity.interfaces;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the continuity service that the SDK sends its commands to. A command is a
 * Message built by ContinuityCommand; 0 is success. internalCommandWithReturnValue also fills the
 * given bundle with the service's answer.
 */
public interface IContinuitySdkCommand extends IInterface {
    String DESCRIPTOR = "com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCommand";

    int internalCommand(Message message) throws RemoteException;

    int internalCommandWithReturnValue(Message message, Bundle returnValue) throws RemoteException;

    abstract class Stub extends Binder implements IContinuitySdkCommand {
        static final int TRANSACTION_internalCommand = FIRST_CALL_TRANSACTION;
        /**
         * The codes are consecutive. The Stub accepts exactly these two and passes anything else
         * on.
         */
        static final int TRANSACTION_internalCommandWithReturnValue = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IContinuitySdkCommand asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IContinuitySdkCommand) {
                return (IContinuitySdkCommand) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Both codes share the request layout, so the token check and Message read below are
            // done once.
            if (code != TRANSACTION_internalCommand && code != TRANSACTION_internalCommandWithReturnValue) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // A flag of 0 stands for a null Message, as written by the Proxy.
            Message message = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
            if (code == TRANSACTION_internalCommand) {
                int result = internalCommand(message);
                reply.writeNoException();
                reply.writeInt(result);
            } else {
                // The caller's Bundle never crosses the process boundary. The implementation fills
                // this fresh Bundle, and it is sent back after the result.
                Bundle returnValue = new Bundle();
                int result = internalCommandWithReturnValue(message, returnValue);
                reply.writeNoException();
                reply.writeInt(result);
                // The Bundle is written after the int so that the Proxy can read the result first.
                returnValue.writeToParcel(reply, 0);
            }
            return true;
        }

        private static class Proxy implements IContinuitySdkCommand {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int internalCommand(Message message) throws RemoteException {
                return transact(TRANSACTION_internalCommand, message, null);
            }

            @Override
            public int internalCommandWithReturnValue(Message message, Bundle returnValue) throws RemoteException {
                return transact(TRANSACTION_internalCommandWithReturnValue, message, returnValue);
            }

            private int transact(int code, Message message, Bundle returnValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call block until the reply arrives. Calling from the main
                    // thread therefore waits on the service.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows any exception the remote side wrote in place of the no-exception
                    // header, before the result is read.
                    reply.readException();
                    int result = reply.readInt();
                    // internalCommand passes null, and its reply carries no Bundle. For the other
                    // code, the service's entries are read into the caller's Bundle.
                    if (returnValue != null) {
                        returnValue.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    // Both parcels are recycled even when transact or a read throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
