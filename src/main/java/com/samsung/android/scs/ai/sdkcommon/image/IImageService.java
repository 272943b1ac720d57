package com.samsung.android.scs.ai.sdkcommon.image;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IImageService extends IInterface {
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
         * These codes must match the literals 1 and 2 that Proxy passes to transact. Renumbering
         * one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_detectBoundaries = 1;
        static final int TRANSACTION_detectLargestBoundary = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process this returns the local Stub, so calls skip parceling. Otherwise it
         * wraps the binder in a Proxy.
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
        public boolean onTransact(int i, Parcel dataIn, Parcel replyIn, int i2) throws RemoteException {
            boolean z;
            // Only user codes from 1 through 16777215 carry an interface token to check. System
            // codes outside that range, such as the descriptor query below, do not.
            if (!(i < 1 || i > 16777215)) {
                dataIn.enforceInterface(DESCRIPTOR);
            }
            // This is IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and reads no
            // arguments.
            if (i != 1598968902) {
                if (i == 1) {
                    z = true;
                } else if (i != 2) {
                    return super.onTransact(i, dataIn, replyIn, i2);
                } else {
                    z = false;
                }
                // When z is true, code 1 runs detectBoundaries; when false, code 2 runs
                // detectLargestBoundary. The variable holds whichever result was produced.
                Bundle detectLargestBoundary = z ? detectBoundaries((Bundle) _Parcel.readTypedParcelable(dataIn, Bundle.CREATOR)) : detectLargestBoundary((Bundle) _Parcel.readTypedParcelable(dataIn, Bundle.CREATOR));
                replyIn.writeNoException();
                // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle as a return value. A
                // null result is sent as the 0 marker.
                _Parcel.writeTypedParcelable(replyIn, detectLargestBoundary, 1);
                return true;
            }
            replyIn.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements IImageService {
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
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedParcelable(obtain, bundle, 0);
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    // This rethrows any exception raised by the remote side before the result is
                    // read.
                    obtain2.readException();
                    return (Bundle) _Parcel.readTypedParcelable(obtain2, Bundle.CREATOR);
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.samsung.android.scs.ai.sdkcommon.image.IImageService
            public Bundle detectLargestBoundary(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedParcelable(obtain, bundle, 0);
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return (Bundle) _Parcel.readTypedParcelable(obtain2, Bundle.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * This no-op implementation returns null for both calls and has no binder.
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
