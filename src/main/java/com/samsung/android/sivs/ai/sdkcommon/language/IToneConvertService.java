package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.material.datepicker.e;

import java.util.HashMap;
import java.util.Map;

/**
 * Binder contract for tone conversion. It is laid out like the summarization service, with two
 * strings in place of five. The descriptor, codes and argument order are the wire format shared by
 * both ends.
 */
public interface IToneConvertService extends IInterface {
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService";

    /**
     * Transaction 1. Output is delivered through the observer; the reply holds only the exception
     * status.
     */
    void toneConverter(String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    void toneConverterWithHeader(Map<String, String> map, String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    void toneConverterWithHeader2(Map<String, String> map, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException;

    /**
     * Transaction 4. The second map is sent after the observer, so it is the last value in the
     * parcel.
     */
    void toneConverterWithHeader3(Map<String, String> map, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException;

    public static abstract class Stub extends Binder implements IToneConvertService {
        /**
         * The dispatch and proxy code use these values as literals, so the constants and literals
         * have to be kept in step by hand.
         */
        static final int TRANSACTION_toneConverter = 1;
        static final int TRANSACTION_toneConverterWithHeader = 2;
        static final int TRANSACTION_toneConverterWithHeader2 = 3;
        static final int TRANSACTION_toneConverterWithHeader3 = 4;

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads one key, then one value, matching the writer's order. A duplicate key overwrites
         * the earlier value. The index is not used.
         */
        private static void readEntry0(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        private static void readEntry1(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        private static void readEntry2(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        private static void readEntry3(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * The public readers decode entries identically; they differ only in which private helper
         * they call.
         */
        public static void readEntryA(Parcel parcel, Map map, int index) {
            readEntry2(parcel, map, index);
        }

        public static void readEntryB(Parcel parcel, Map map, int index) {
            readEntry1(parcel, map, index);
        }

        public static void readEntryC(Parcel parcel, Map map, int index) {
            readEntry3(parcel, map, index);
        }

        public static void readEntryD(Parcel parcel, Map map, int index) {
            readEntry0(parcel, map, index);
        }

        /**
         * Attaching under the descriptor lets asInterface in the same process return this object
         * directly.
         */
        public Stub() {
            attachInterface(this, IToneConvertService.DESCRIPTOR);
        }

        /**
         * null maps to null. A local binder is returned as itself without parceling, and a remote
         * one is wrapped in a Proxy.
         */
        public static IToneConvertService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IToneConvertService.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IToneConvertService)) {
                return new Proxy(iBinder);
            }
            return (IToneConvertService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-defined transaction codes carry the interface token
            if (code >= 1 && code <= 16777215) {
                // Reads and checks the token the proxy writes before any argument. A mismatched
                // descriptor stops the call here.
                data.enforceInterface(IToneConvertService.DESCRIPTOR);
            }
            // Interface transaction: answer with the descriptor
            if (code == 1598968902) {
                reply.writeString(IToneConvertService.DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                // Arguments are evaluated left to right, so the strings are consumed in parameter
                // order, then the observer.
                toneConverter(data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == 2) {
                Map hashMap = null;
                // A negative count, which the proxy writes for a null map, leaves the map null. A
                // count of 0 yields an empty map.
                int readInt = data.readInt();
                if (readInt >= 0) {
                    hashMap = new HashMap();
                }
                e.k(readInt).forEach(new ReadEntryConsumer(data, hashMap, 18));
                toneConverterWithHeader(hashMap, data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == 3) {
                Map hashMap2 = null;
                int readInt2 = data.readInt();
                if (readInt2 >= 0) {
                    hashMap2 = new HashMap();
                }
                e.k(readInt2).forEach(new ReadEntryConsumer(data, hashMap2, 19));
                toneConverterWithHeader2(hashMap2, data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
            } else if (code == 4) {
                Map hashMap3 = null;
                int readInt3 = data.readInt();
                if (readInt3 >= 0) {
                    hashMap3 = new HashMap();
                }
                e.k(readInt3).forEach(new ReadEntryConsumer(data, hashMap3, 20));
                // Held in locals because the second map comes after the observer on the wire and
                // has to be read last.
                String readString = data.readString();
                String readString2 = data.readString();
                ILlmServiceObserver2 observer = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                int readInt4 = data.readInt();
                Map hashMap4 = null;
                if (readInt4 >= 0) {
                    hashMap4 = new HashMap();
                }
                e.k(readInt4).forEach(new ReadEntryConsumer(data, hashMap4, 17));
                toneConverterWithHeader3(hashMap3, readString, readString2, observer, hashMap4);
            } else {
                // Unknown codes, and standard Binder codes other than the interface query, go to
                // the base class.
                return super.onTransact(code, data, reply, flags);
            }
            // Written only if the method returned without throwing. The proxy checks it with
            // readException.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side. Flags 0 makes each call synchronous, blocking until the service has handled
         * it.
         */
        public static class Proxy implements IToneConvertService {
            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the local constant without contacting the service.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Key first, then value; the stub's readers expect this order.
             */
            private static void writeEntry0(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }

            private static void writeEntry1(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }

            private static void writeEntry2(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }

            private static void writeEntry3(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }

            public static void writeEntryA(Parcel parcel, String str, String str2) {
                writeEntry3(parcel, str, str2);
            }

            public static void writeEntryB(Parcel parcel, String str, String str2) {
                writeEntry1(parcel, str, str2);
            }

            public static void writeEntryC(Parcel parcel, String str, String str2) {
                writeEntry0(parcel, str, str2);
            }

            public static void writeEntryD(Parcel parcel, String str, String str2) {
                writeEntry2(parcel, str, str2);
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverter(String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                // Pooled parcels are recycled in finally on every path, including a
                // RemoteException from transact.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must precede the arguments for the stub's enforceInterface to find
                    // it.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongInterface(iLlmServiceObserver);
                    this.mRemote.transact(1, data, reply, 0);
                    // Surfaces an exception the service recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverterWithHeader(Map<String, String> map, String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A size of -1 marks a null map
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        // The size goes first so the reader knows how many pairs follow. An empty
                        // map writes only 0.
                        data.writeInt(map.size());
                        map.forEach(new WriteEntryConsumer(data, 17));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongInterface(iLlmServiceObserver);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverterWithHeader2(Map<String, String> map, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map.size());
                        map.forEach(new WriteEntryConsumer(data, 20));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongInterface(iLlmServiceObserver2);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverterWithHeader3(Map<String, String> map, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map.size());
                        map.forEach(new WriteEntryConsumer(data, 18));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongInterface(iLlmServiceObserver2);
                    // Follows the observer, matching the stub's read order for transaction 4.
                    if (map2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map2.size());
                        map2.forEach(new WriteEntryConsumer(data, 19));
                    }
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation. Every call does nothing, and asBinder returns null.
     */
    public static class Default implements IToneConvertService {
        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
        public IBinder asBinder() {
            return null;
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
        public void toneConverter(String str, String str2, ILlmServiceObserver iLlmServiceObserver) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
        public void toneConverterWithHeader(Map<String, String> map, String str, String str2, ILlmServiceObserver iLlmServiceObserver) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
        public void toneConverterWithHeader2(Map<String, String> map, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
        public void toneConverterWithHeader3(Map<String, String> map, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) {
        }
    }
}
