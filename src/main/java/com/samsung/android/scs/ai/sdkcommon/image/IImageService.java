/*
 * Defines a Binder IPC interface with two calls that each send a Bundle and get a Bundle back,
 * along with its Stub, Proxy and Default implementations. A client gets an IImageService from
 * asInterface, which returns the local Stub when the binder lives in the same process and
 * otherwise wraps the binder in a Proxy. The Proxy writes the interface token and a nullable
 * Bundle, transacts with code 1 or 2, then reads any reported exception and the nullable result.
 * Stub.onTransact undoes those steps on the service side and dispatches to the abstract methods,
 * and both sides share the int-marker encoding in _Parcel.
 */
package com.samsung.android.scs.ai.sdkcommon.image;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IImageService extends IInterface {
    /**
     * The Proxy writes this string as the interface token, and onTransact checks it with
     * enforceInterface. It is also the key for attachInterface and queryLocalInterface and the
     * reply to INTERFACE_TRANSACTION, so both processes must hold the same value.
     */
    String DESCRIPTOR = "com.samsung.android.scs.ai.sdkcommon.image.IImageService";

    Bundle detectBoundaries(Bundle bundle) throws RemoteException;

    Bundle detectLargestBoundary(Bundle bundle) throws RemoteException;

    /** Nullable Parcelable helpers: a leading int marks whether a value follows. */
    class _Parcel {
        public static Object readTypedParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readTypedObject(parcel, creator);
        }

        public static void writeTypedParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeTypedObject(parcel, parcelable, flags);
        }

        /**
         * A reader that finds 0 returns null without calling the creator. For example, a non-null
         * Bundle travels as 1 followed by its contents, and null travels as a single 0, so the
         * reader and writer must stay paired.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    public abstract class Stub extends Binder implements IImageService {
        /**
         * Proxy passes these codes to transact. Renumbering one routes calls from peers that use
         * the old codes to the wrong method.
         */
        static final int TRANSACTION_detectBoundaries = 1;
        static final int TRANSACTION_detectLargestBoundary = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
            // same process, so asInterface hands it out directly and calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object of another type registered under the same
         * descriptor fails the instanceof test and falls back to a Proxy.
         */
        public static IImageService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface2 = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface2 != null && (queryLocalInterface2 instanceof IImageService)) {
                return (IImageService) queryLocalInterface2;
            }
            return new Proxy(iBinder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel dataIn, Parcel replyIn, int flags) throws RemoteException {
            boolean allBoundaries;
            // Only user codes from 1 through 0xFFFFFF carry an interface token to check. System
            // codes outside that range, such as the descriptor query below, do not.
            if (!(code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION)) {
                dataIn.enforceInterface(DESCRIPTOR);
            }
            // The descriptor query writes only the descriptor string, with no exception header
            // before it.
            if (code != INTERFACE_TRANSACTION) {
                if (code == TRANSACTION_detectBoundaries) {
                    allBoundaries = true;
                } else if (code != TRANSACTION_detectLargestBoundary) {
                    // Codes other than 1, 2 and the descriptor query go to Binder's default
                    // handling.
                    return super.onTransact(code, dataIn, replyIn, flags);
                } else {
                    allBoundaries = false;
                }
                // When allBoundaries is true, code 1 runs detectBoundaries; when false, code 2 runs
                // detectLargestBoundary. The variable holds whichever result was produced.
                Bundle result = allBoundaries ? detectBoundaries((Bundle) _Parcel.readTypedParcelable(dataIn, Bundle.CREATOR)) : detectLargestBoundary((Bundle) _Parcel.readTypedParcelable(dataIn, Bundle.CREATOR));
                // The success header must come before the result so that Proxy's readException
                // consumes it before the Bundle is read. If the implementation throws, control
                // leaves onTransact before this line.
                replyIn.writeNoException();
                // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value. A
                // null result is sent as the 0 marker.
                _Parcel.writeTypedParcelable(replyIn, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }
            replyIn.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements IImageService {
            /**
             * This is the remote binder that every call transacts on, and asBinder returns it.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // com.samsung.android.scs.ai.sdkcommon.image.IImageService
            public Bundle detectBoundaries(Bundle bundle) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedParcelable(data, bundle, 0);
                    // Flags 0 make this a two-way call that blocks until the reply parcel is
                    // filled.
                    this.mRemote.transact(TRANSACTION_detectBoundaries, data, reply, 0);
                    // readException rethrows an exception the service reported in the reply
                    // header, and only after that is the result Bundle read.
                    reply.readException();
                    return (Bundle) _Parcel.readTypedParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.scs.ai.sdkcommon.image.IImageService
            public Bundle detectLargestBoundary(Bundle bundle) throws RemoteException {
                // Same steps as detectBoundaries except that the transaction code is 2.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedParcelable(data, bundle, 0);
                    this.mRemote.transact(TRANSACTION_detectLargestBoundary, data, reply, 0);
                    reply.readException();
                    return (Bundle) _Parcel.readTypedParcelable(reply, Bundle.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Both calls return null, and asBinder also returns null, so this object has no binder to
     * transact on.
     */
    public class Default implements IImageService {
        @Override // com.samsung.android.scs.ai.sdkcommon.image.IImageService
        public Bundle detectBoundaries(Bundle bundle) {
            return null;
        }

        @Override // com.samsung.android.scs.ai.sdkcommon.image.IImageService
        public Bundle detectLargestBoundary(Bundle bundle) {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
