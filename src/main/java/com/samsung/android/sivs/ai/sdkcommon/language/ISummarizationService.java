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
 * Binder contract for summarization requests. The descriptor, the transaction codes and the order
 * of every value written and read together form the wire format. Both ends must agree on all
 * three, or calls are rejected or arguments are misread.
 */
public interface ISummarizationService extends IInterface {
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService";

    /**
     * Transaction 1. Results come back through the observer, not a return value; the reply carries
     * only an exception status.
     */
    void summarize(String str, String str2, String str3, String str4, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    void summarizeWithHeader(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    void summarizeWithHeader2(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException;

    /**
     * Transaction 4. Unlike the other variants, the second map travels after the observer, not
     * next to the first map.
     */
    void summarizeWithHeader3(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException;

    public static abstract class Stub extends Binder implements ISummarizationService {
        /**
         * onTransact and the proxy use these numbers as literals, so renumbering a constant alone
         * changes nothing, and renumbering the literals breaks peers that use the old codes.
         */
        static final int TRANSACTION_summarize = 1;
        static final int TRANSACTION_summarizeWithHeader = 2;
        static final int TRANSACTION_summarizeWithHeader2 = 3;
        static final int TRANSACTION_summarizeWithHeader3 = 4;

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads one entry as key, then value, the same order the proxy writes them. If a key
         * arrives twice, the later value wins. The index is not used.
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
         * All four public readers decode an entry the same way; only the private helper they
         * forward to differs.
         */
        public static void readEntryA(Parcel parcel, Map map, int index) {
            readEntry0(parcel, map, index);
        }

        public static void readEntryB(Parcel parcel, Map map, int index) {
            readEntry1(parcel, map, index);
        }

        public static void readEntryC(Parcel parcel, Map map, int index) {
            readEntry2(parcel, map, index);
        }

        public static void readEntryD(Parcel parcel, Map map, int index) {
            readEntry3(parcel, map, index);
        }

        /**
         * Registers this object under the descriptor so that a same-process asInterface finds it
         * through queryLocalInterface.
         */
        public Stub() {
            attachInterface(this, ISummarizationService.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process yields the local object itself, so
         * calls become direct Java calls with no parceling. Any other binder is wrapped in a
         * Proxy.
         */
        public static ISummarizationService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(ISummarizationService.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISummarizationService)) {
                return new Proxy(iBinder);
            }
            return (ISummarizationService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-defined transaction codes carry the interface token
            if (code >= 1 && code <= 16777215) {
                // This consumes the token the proxy writes first. A parcel carrying another
                // descriptor is rejected before any argument is read. The upper bound 16777215 is
                // 0xFFFFFF, so codes 1 to 4 all pass through here.
                data.enforceInterface(ISummarizationService.DESCRIPTOR);
            }
            // Interface transaction: answer with the descriptor
            if (code == 1598968902) {
                reply.writeString(ISummarizationService.DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                // Java evaluates arguments left to right, so the four readString calls take
                // strings in parameter order, matching the proxy's writes.
                summarize(data.readString(), data.readString(), data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == 2) {
                Map hashMap = null;
                // A negative count leaves the map null, mirroring the proxy's -1. Zero gives an
                // empty, non-null map.
                int readInt = data.readInt();
                if (readInt >= 0) {
                    hashMap = new HashMap();
                }
                e.k(readInt).forEach(new ReadEntryConsumer(data, hashMap, 14));
                summarizeWithHeader(hashMap, data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == 3) {
                Map hashMap2 = null;
                int readInt2 = data.readInt();
                if (readInt2 >= 0) {
                    hashMap2 = new HashMap();
                }
                e.k(readInt2).forEach(new ReadEntryConsumer(data, hashMap2, 15));
                summarizeWithHeader2(hashMap2, data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
            } else if (code == 4) {
                Map hashMap3 = null;
                int readInt3 = data.readInt();
                if (readInt3 >= 0) {
                    hashMap3 = new HashMap();
                }
                e.k(readInt3).forEach(new ReadEntryConsumer(data, hashMap3, 16));
                // The strings and observer go into locals because the second map follows the
                // observer on the wire and must be read after it.
                String readString = data.readString();
                String readString2 = data.readString();
                String readString3 = data.readString();
                String readString4 = data.readString();
                String readString5 = data.readString();
                ILlmServiceObserver2 observer = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                // Count for the second map, with the same null and empty rule as the first.
                int readInt4 = data.readInt();
                Map hashMap4 = null;
                if (readInt4 >= 0) {
                    hashMap4 = new HashMap();
                }
                e.k(readInt4).forEach(new ReadEntryConsumer(data, hashMap4, 13));
                summarizeWithHeader3(hashMap3, readString, readString2, readString3, readString4, readString5, observer, hashMap4);
            } else {
                // Codes other than 1 to 4 are left to the base Binder handling.
                return super.onTransact(code, data, reply, flags);
            }
            // Reached only when the method returned normally. The proxy's readException reads this
            // status.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side of the contract. Flags 0 makes every call two-way, so each method blocks
         * until the service's onTransact has finished.
         */
        public static class Proxy implements ISummarizationService {
            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answered from the local constant; no transaction is made.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Writes key, then value; the stub reads them back in this order.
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
                writeEntry2(parcel, str, str2);
            }

            public static void writeEntryC(Parcel parcel, String str, String str2) {
                writeEntry1(parcel, str, str2);
            }

            public static void writeEntryD(Parcel parcel, String str, String str2) {
                writeEntry0(parcel, str, str2);
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarize(String str, String str2, String str3, String str4, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                // Both parcels come from the pool. They are recycled in finally even when transact
                // or readException throws, and must not be used afterwards.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first because the stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeString(str4);
                    data.writeStrongInterface(iLlmServiceObserver);
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarizeWithHeader(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A size of -1 marks a null map
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        // The count precedes the entries so the reader knows how many key/value
                        // pairs follow. An empty map writes 0 and nothing else.
                        data.writeInt(map.size());
                        map.forEach(new WriteEntryConsumer(data, 13));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeString(str4);
                    data.writeString(str5);
                    data.writeStrongInterface(iLlmServiceObserver);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarizeWithHeader2(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map.size());
                        map.forEach(new WriteEntryConsumer(data, 14));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeString(str4);
                    data.writeString(str5);
                    data.writeStrongInterface(iLlmServiceObserver2);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarizeWithHeader3(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (map == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map.size());
                        map.forEach(new WriteEntryConsumer(data, 15));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeString(str4);
                    data.writeString(str5);
                    data.writeStrongInterface(iLlmServiceObserver2);
                    // Written after the observer because transaction 4 on the stub reads the
                    // second map last.
                    if (map2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map2.size());
                        map2.forEach(new WriteEntryConsumer(data, 16));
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
     * No-op implementation. Every call returns without effect, and asBinder gives null, so no
     * binder stands behind it.
     */
    public static class Default implements ISummarizationService {
        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
        public IBinder asBinder() {
            return null;
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
        public void summarize(String str, String str2, String str3, String str4, ILlmServiceObserver iLlmServiceObserver) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
        public void summarizeWithHeader(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver iLlmServiceObserver) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
        public void summarizeWithHeader2(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver2 iLlmServiceObserver2) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
        public void summarizeWithHeader3(Map<String, String> map, String str, String str2, String str3, String str4, String str5, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) {
        }
    }
}
