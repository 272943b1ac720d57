/*
 * Defines a binder interface for tone conversion, with both ends of its wire format.
 * Stub.asInterface gives callers either the in-process service object or a Proxy around a remote
 * binder. A Proxy method writes the interface token, then a headers map when the method has one,
 * two strings and an observer, plus a second map for the third variant, and sends them under codes
 * 1 to 4. Stub.onTransact checks the token, reads the items back in the same order and calls the
 * implementing subclass. Maps go as an int count, -1 for null, followed by their entries, and
 * Default does nothing on every call.
 */
package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.material.datepicker.IntStreamCalls;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call returns void, and the proxy takes only an exception status from the reply.
 */
public interface IToneConvertService extends IInterface {
    /**
     * Written as the token by every proxy call, checked by onTransact and used by the Stub
     * constructor to register itself, so both sides must agree on it exactly.
     */
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService";

    /**
     * The only call here with no map: two strings and then the observer.
     */
    void toneConverter(String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    /**
     * headers go first, before both strings; null headers arrive at the stub as null.
     */
    void toneConverterWithHeader(Map<String, String> headers, String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    /**
     * Same layout as toneConverterWithHeader, with an ILlmServiceObserver2 and code 3.
     */
    void toneConverterWithHeader2(Map<String, String> headers, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException;

    /**
     * Adds a second map after the observer, making it the last item written.
     */
    void toneConverterWithHeader3(Map<String, String> headers, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException;

    /**
     * A service extends this class and implements the four calls; transactions reach it through
     * onTransact.
     */
    public static abstract class Stub extends Binder implements IToneConvertService {
        /**
         * The dispatch and proxy code use these codes, so renumbering one breaks peers that use
         * the old codes.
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
         * Reads key then value, the order the proxy writes them, and stores the pair; a key
         * repeated in the parcel overwrites the earlier value.
         */
        private static void readEntry0(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Same body as readEntry0.
         */
        private static void readEntry1(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Same body as readEntry0.
         */
        private static void readEntry2(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Same body as readEntry0.
         */
        private static void readEntry3(Parcel parcel, Map map, int index) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Public forwarders with a mixed mapping: A uses readEntry2, B readEntry1, C readEntry3
         * and D readEntry0; the four private readers match, so the choice does not change what is
         * read.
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
         * Registering here is what lets asInterface find this object through queryLocalInterface
         * and skip the proxy.
         */
        public Stub() {
            attachInterface(this, IToneConvertService.DESCRIPTOR);
        }

        /**
         * Null in gives null out. A Stub in this process is returned as it is, so its calls skip
         * parceling; any other binder gets a new Proxy.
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

        /**
         * Handles one incoming call by reading arguments in the exact order the matching Proxy
         * method wrote them; one read out of step shifts all the rest.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-defined transaction codes carry the interface token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Consumes the token the proxy writes first, and refuses a parcel whose token
                // names another interface before any argument is read.
                data.enforceInterface(IToneConvertService.DESCRIPTOR);
            }
            // Interface transaction: answer with the descriptor
            if (code == INTERFACE_TRANSACTION) {
                // Reached with no token check, since INTERFACE_TRANSACTION is outside the call
                // range.
                reply.writeString(IToneConvertService.DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_toneConverter) {
                // Left-to-right evaluation reads the two strings in the order they were written,
                // then the observer.
                toneConverter(data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_toneConverterWithHeader) {
                Map headers = null;
                int headerCount = data.readInt();
                // A negative count, which the proxy sends for null headers, leaves headers null; a
                // count of 0 gives an empty map.
                if (headerCount >= 0) {
                    headers = new HashMap();
                }
                // The entries precede both strings in the parcel, so they are consumed here first.
                IntStreamCalls.indexes(headerCount).forEach(new ReadEntryConsumer(data, headers, 18));
                toneConverterWithHeader(headers, data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_toneConverterWithHeader2) {
                Map headers = null;
                int headerCount = data.readInt();
                if (headerCount >= 0) {
                    headers = new HashMap();
                }
                IntStreamCalls.indexes(headerCount).forEach(new ReadEntryConsumer(data, headers, 19));
                // Same reading as code 2, with the binder turned into an ILlmServiceObserver2.
                toneConverterWithHeader2(headers, data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_toneConverterWithHeader3) {
                Map headers = null;
                int headerCount = data.readInt();
                if (headerCount >= 0) {
                    headers = new HashMap();
                }
                IntStreamCalls.indexes(headerCount).forEach(new ReadEntryConsumer(data, headers, 20));
                // Read into locals because map2 follows the observer and must be consumed before
                // the call.
                String readString = data.readString();
                String readString2 = data.readString();
                ILlmServiceObserver2 observer = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                int map2Count = data.readInt();
                Map map2 = null;
                // As with headers, a negative count leaves map2 null.
                if (map2Count >= 0) {
                    map2 = new HashMap();
                }
                IntStreamCalls.indexes(map2Count).forEach(new ReadEntryConsumer(data, map2, 17));
                // With one header and an empty map2, the parcel read here was token, 1, key,
                // value, two strings, the observer binder and 0.
                toneConverterWithHeader3(headers, readString, readString2, observer, map2);
            } else {
                // Other codes go to Binder's own handling, and its answer is returned unchanged.
                return super.onTransact(code, data, reply, flags);
            }
            // Written only when the service returned normally; readException on the proxy consumes
            // it.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side: each method builds a new request parcel and sends it synchronously through
         * mRemote.
         */
        public static class Proxy implements IToneConvertService {
            /**
             * Set once by the constructor; all transactions go through it and asBinder returns it.
             */
            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answers locally, without a remote call.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Writes the key before the value, matching the stub's readers.
             */
            private static void writeEntry0(Parcel parcel, String key, String value) {
                parcel.writeString(key);
                parcel.writeString(value);
            }

            private static void writeEntry1(Parcel parcel, String key, String value) {
                parcel.writeString(key);
                parcel.writeString(value);
            }

            private static void writeEntry2(Parcel parcel, String key, String value) {
                parcel.writeString(key);
                parcel.writeString(value);
            }

            private static void writeEntry3(Parcel parcel, String key, String value) {
                parcel.writeString(key);
                parcel.writeString(value);
            }

            /**
             * Public forwarders: A uses writeEntry3, B writeEntry1, C writeEntry0 and D
             * writeEntry2; the four private writers share one body, so the output is the same
             * whichever is used.
             */
            public static void writeEntryA(Parcel parcel, String key, String value) {
                writeEntry3(parcel, key, value);
            }

            public static void writeEntryB(Parcel parcel, String key, String value) {
                writeEntry1(parcel, key, value);
            }

            public static void writeEntryC(Parcel parcel, String key, String value) {
                writeEntry0(parcel, key, value);
            }

            public static void writeEntryD(Parcel parcel, String key, String value) {
                writeEntry2(parcel, key, value);
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverter(String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                // Both parcels return to the pool in the finally block, also when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongInterface(iLlmServiceObserver);
                    // Flags of 0 mean a two-way call that waits for onTransact to finish.
                    this.mRemote.transact(TRANSACTION_toneConverter, data, reply, 0);
                    // Rethrows an exception written by the remote side, or else consumes the
                    // no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverterWithHeader(Map<String, String> headers, String str, String str2, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A size of -1 marks a null map
                    if (headers == null) {
                        data.writeInt(-1);
                    } else {
                        // The stub reads this count and then that many key/value string pairs
                        // ahead of str, so the entries written must match the count; for two
                        // headers the stub expects token, 2, key, value, key, value, str, str2 and
                        // the observer.
                        data.writeInt(headers.size());
                        headers.forEach(new WriteEntryConsumer(data, 17));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongInterface(iLlmServiceObserver);
                    this.mRemote.transact(TRANSACTION_toneConverterWithHeader, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverterWithHeader2(Map<String, String> headers, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (headers == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(headers.size());
                        headers.forEach(new WriteEntryConsumer(data, 20));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    // The stub rebuilds this binder with ILlmServiceObserver2.Stub.asInterface.
                    data.writeStrongInterface(iLlmServiceObserver2);
                    this.mRemote.transact(TRANSACTION_toneConverterWithHeader2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
            public void toneConverterWithHeader3(Map<String, String> headers, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (headers == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(headers.size());
                        headers.forEach(new WriteEntryConsumer(data, 18));
                    }
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongInterface(iLlmServiceObserver2);
                    // map2 is the last item, after the observer, and goes as -1 when null, the
                    // same rule as for headers.
                    if (map2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map2.size());
                        map2.forEach(new WriteEntryConsumer(data, 19));
                    }
                    this.mRemote.transact(TRANSACTION_toneConverterWithHeader3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each call is a no-op and asBinder gives null, so there is no binder to hand to another
     * process.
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
        public void toneConverterWithHeader(Map<String, String> headers, String str, String str2, ILlmServiceObserver iLlmServiceObserver) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
        public void toneConverterWithHeader2(Map<String, String> headers, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IToneConvertService
        public void toneConverterWithHeader3(Map<String, String> headers, String str, String str2, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) {
        }
    }
}
