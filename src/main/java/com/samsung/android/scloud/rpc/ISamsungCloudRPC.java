/*
 * Defines the Binder contract for a cloud RPC service whose five operations each name their target
 * by an authority string. On the client side, Proxy writes the interface token and the arguments
 * into a Parcel, makes a synchronous transact call and reads the reply. On the service side,
 * Stub.onTransact reads the arguments in the same order, calls the implementation and writes the
 * reply. Both sides must agree on the transaction codes and on the field order. _Parcel encodes
 * nullable Parcelables as a presence int followed by the object. asInterface hands back the local
 * object in-process or a Proxy across processes, and Default is an implementation that does
 * nothing.
 */
package com.samsung.android.scloud.rpc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface for Samsung Cloud RPC.
 */
public interface ISamsungCloudRPC extends IInterface {
    /**
     * Written as the interface token by every Proxy call and checked by enforceInterface on the
     * service side. It is also the key used by attachInterface and queryLocalInterface, so both
     * sides must use the same string.
     */
    static final String DESCRIPTOR = "com.samsung.android.scloud.rpc.ISamsungCloudRPC";

    /**
     * Encodes an optional Parcelable as the int 1 followed by its fields, or as the int 0 alone
     * for null.
     */
    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // A zero flag consumes only the int and yields null; a nonzero flag lets the creator
            // read the object's fields that follow.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Stub passes flags 1, which is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, for reply
         * values; Proxy passes 0 for arguments.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }

        public static <T> T readTypedObjectFromParcel(Parcel parcel, Parcelable.Creator<T> c) {
            return readTypedObject(parcel, c);
        }

        public static void writeTypedParcelable(Parcel parcel, Parcelable value, int parcelableFlags) {
            writeTypedObject(parcel, value, parcelableFlags);
        }
    }

    void cancel(String authority, ISamsungCloudRPCCallback callback) throws RemoteException;

    Bundle getProfile(String authority, SamsungCloudRPCProfile profile) throws RemoteException;

    void showSetting(String authority) throws RemoteException;

    void start(String authority, ISamsungCloudRPCCallback callback) throws RemoteException ;

    Bundle switchOnOff(String authority, int isOn) throws RemoteException ;

    /**
     * Returns a null binder and does nothing; getProfile and switchOnOff return null.
     */
    class Default implements ISamsungCloudRPC {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void cancel(String authority, ISamsungCloudRPCCallback callback) {
        }

        @Override
        public Bundle getProfile(String authority, SamsungCloudRPCProfile profile) {
            return null;
        }

        @Override
        public void showSetting(String authority) {
        }

        @Override
        public void start(String authority, ISamsungCloudRPCCallback callback) {
        }

        @Override
        public Bundle switchOnOff(String authority, int isOn) {
            return null;
        }
    }

    abstract class Stub extends Binder implements ISamsungCloudRPC {
        /**
         * Codes are offsets 0 to 4 from FIRST_CALL_TRANSACTION. They are declared out of order but
         * are all distinct, and Proxy and onTransact must use the same numbers or a call reaches
         * the wrong method.
         */
        static final int TRANSACTION_cancel = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getProfile = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_showSetting = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_start = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_switchOnOff = (FIRST_CALL_TRANSACTION + 3);

        public static class Proxy implements ISamsungCloudRPC {
            /**
             * Every transaction goes through this binder.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void cancel(String authority, ISamsungCloudRPCCallback callback) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they are
                // released even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(authority);
                    // Sends the callback's binder; the service rebuilds a callback object from it
                    // with ISamsungCloudRPCCallback.Stub.asInterface.
                    _data.writeStrongInterface(callback);
                    // Flags 0 make the call synchronous, so the caller waits for the reply Parcel.
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    // Throws on the caller's side if the reply reports an exception; Stub writes
                    // writeNoException before any result.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Bundle getProfile(String authority, SamsungCloudRPCProfile profile) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(authority);
                    _Parcel.writeTypedParcelable(_data, profile, 0);
                    mRemote.transact(Stub.TRANSACTION_getProfile, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds the result Bundle with its flag and then the profile with
                    // its flag, in the order onTransact writes them.
                    _result = _Parcel.readTypedObjectFromParcel(_reply, Bundle.CREATOR);
                    // When the service sent the profile back, its fields overwrite the caller's
                    // own object, so profile works as an in/out argument.
                    if (_reply.readInt() != 0) {
                        profile.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void showSetting(String authority) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(authority);
                    mRemote.transact(Stub.TRANSACTION_showSetting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start(String authority, ISamsungCloudRPCCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(authority);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle switchOnOff(String authority, int isOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(authority);
                    _data.writeInt(isOn);
                    mRemote.transact(Stub.TRANSACTION_switchOnOff, _data, _reply, 0);
                    _reply.readException();
                    // The Bundle is read inside try, and finally still recycles both Parcels after
                    // the return value is taken.
                    return _Parcel.readTypedObjectFromParcel(_reply, Bundle.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
         * returns it instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object that implements the interface is returned
         * directly and skips parceling; anything else is wrapped in a Proxy.
         */
        public static ISamsungCloudRPC asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || (queryLocalInterface instanceof ISamsungCloudRPC) == false)
                    ? new Proxy(iBinder)
                    : (ISamsungCloudRPC) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token is checked only for application call codes; INTERFACE_TRANSACTION and
            // other system codes skip the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_getProfile:
                    // Reads the authority and the optional profile in the order Proxy wrote them,
                    // then writes the result and the possibly changed profile back.
                    String authority = data.readString();
                    SamsungCloudRPCProfile profile = _Parcel.readTypedObjectFromParcel(data, SamsungCloudRPCProfile.CREATOR);
                    Bundle _result = getProfile(authority, profile);
                    reply.writeNoException();
                    _Parcel.writeTypedParcelable(reply, _result, 1);
                    _Parcel.writeTypedParcelable(reply, profile, 1);
                    return true;
                case TRANSACTION_start:
                    // A null binder yields a null callback, because asInterface returns null for
                    // it.
                    start(data.readString(), ISamsungCloudRPCCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancel:
                    cancel(data.readString(), ISamsungCloudRPCCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchOnOff:
                    Bundle _result2 = switchOnOff(data.readString(), data.readInt());
                    reply.writeNoException();
                    _Parcel.writeTypedParcelable(reply, _result2, 1);
                    return true;
                case TRANSACTION_showSetting:
                    showSetting(data.readString());
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries such as IBinder.getInterfaceDescriptor with this
                // interface's name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
