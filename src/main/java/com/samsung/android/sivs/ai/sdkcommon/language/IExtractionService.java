/*
 * Defines a Binder call contract for three extraction requests, each carrying a string map, a
 * system message, a user message and an observer, with extractor3 also carrying a second map. On
 * the calling side, Proxy flattens the arguments into a Parcel in a fixed order and sends it with
 * transaction code 1, 2 or 3. On the receiving side, Stub.onTransact reads the values back in the
 * same order and calls the abstract methods that a subclass implements. Stub.asInterface decides
 * which side a caller talks to. Default is an implementation that does nothing.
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
 * The observer is sent as a binder object rather than as data, so the receiving side gets a live
 * reference to it.
 */
public interface IExtractionService extends IInterface {
    /**
     * Proxy writes this as the interface token, onTransact checks it with enforceInterface, and it
     * is returned for INTERFACE_TRANSACTION. If it is changed on one side only, every numbered
     * call fails the token check.
     */
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.IExtractionService";

    /**
     * Sent as transaction 1. Through Proxy, the call blocks until the receiving side's method
     * returns, and an exception reported in the reply is thrown again here.
     */
    void extractor(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    /**
     * Uses the same wire layout as extractor, but is sent as transaction 2 and takes the second
     * observer type.
     */
    void extractor2(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException;

    /**
     * Sent as transaction 3. The headers map is written after the observer, so it is the last
     * value in the parcel.
     */
    void extractor3(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> headers) throws RemoteException;

    /**
     * Every method returns at once without doing anything, and asBinder returns null, so this
     * object has no binder to hand to another process.
     */
    public static class Default implements IExtractionService {
        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IExtractionService
        public void extractor(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver observer) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IExtractionService
        public void extractor2(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 observer) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IExtractionService
        public void extractor3(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 observer, Map<String, String> headers) {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * A subclass supplies the three methods, and onTransact turns each incoming parcel into a call
     * on one of them.
     */
    public static abstract class Stub extends Binder implements IExtractionService {
        /**
         * Numbering starts at 1, which equals FIRST_CALL_TRANSACTION. Proxy and onTransact must
         * use the same number for each method, and renumbering one side routes calls to the wrong
         * method.
         */
        static final int TRANSACTION_extractor = 1;
        static final int TRANSACTION_extractor2 = 2;
        static final int TRANSACTION_extractor3 = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when the caller is in the same process.
            attachInterface(this, IExtractionService.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, this object when it is local, and otherwise a Proxy that
         * marshals every call into a transaction.
         */
        public static IExtractionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IExtractionService.DESCRIPTOR);
            // The instanceof test rejects a local object that is registered under this descriptor
            // but does not implement the interface; such a binder gets a Proxy instead.
            if (iin != null && (iin instanceof IExtractionService)) {
                return (IExtractionService) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads arguments in exactly the order Proxy writes them: map count and entries, system
         * message, user message, observer binder, and for code 3 a second map. Codes outside the
         * switch fall through to Binder's own handling.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            HashMap _arg0;
            HashMap _arg02;
            HashMap _arg03;
            String descriptor = IExtractionService.DESCRIPTOR;
            // Codes 1 to 0x00FFFFFF are the user transaction range. Only these must
            // carry the interface token; other codes are passed on without the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            // This code lies outside the user call range, so it is answered before the switch,
            // with the descriptor as the only reply.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                case TRANSACTION_extractor:
                    // A negative count marks a map that was sent as null. A count of 0 yields an
                    // empty HashMap.
                    int _narg_0 = data.readInt();
                    if (_narg_0 < 0) {
                        _arg02 = null;
                    } else {
                        _arg02 = new HashMap();
                    }
                    // The reader is given the parcel, the target map and a call-site code. The
                    // entries must be consumed here, before the message strings, or those strings
                    // are read from the wrong position.
                    IntStreamCalls.indexes(_narg_0).forEach(new MapEntryReader(data, _arg02, 16));
                    // Java evaluates arguments left to right, so the first readString is the
                    // system message and the second is the user message. A null binder gives a
                    // null observer, because asInterface returns null for it.
                    extractor(_arg02, data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                    // This marks the reply as successful for Proxy's readException, and it is
                    // written only after the method has returned normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_extractor2:
                    int _narg_02 = data.readInt();
                    if (_narg_02 < 0) {
                        _arg03 = null;
                    } else {
                        _arg03 = new HashMap();
                    }
                    IntStreamCalls.indexes(_narg_02).forEach(new MapEntryReader(data, _arg03, 17));
                    extractor2(_arg03, data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_extractor3:
                    int _narg_03 = data.readInt();
                    if (_narg_03 < 0) {
                        _arg0 = null;
                    } else {
                        _arg0 = new HashMap();
                    }
                    IntStreamCalls.indexes(_narg_03).forEach(new MapEntryReader(data, _arg0, 18));
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    ILlmServiceObserver2 _arg3 = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                    // The second map has its own count, read after the observer, which matches
                    // Proxy writing headers last.
                    int _narg_04 = data.readInt();
                    // Applies the same rule as the first map: a negative count gives null,
                    // otherwise a new empty HashMap.
                    HashMap _arg4 = _narg_04 < 0 ? null : new HashMap();
                    IntStreamCalls.indexes(_narg_04).forEach(new MapEntryReader(data, _arg4, 15));
                    extractor3(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Reads one key string and then one value string and stores the pair. A repeated key
         * replaces the earlier value, the int argument is never read, and a null map throws
         * NullPointerException at put.
         */
        private static void putFirstEntry(Parcel data, Map map, int dummy) {
            map.put(data.readString(), data.readString());
        }

        /**
         * readFirstEntry, readSecondEntry, readThirdEntry and readFourthEntry all perform the same
         * single key-then-value read, each through its own private helper.
         */
        public static void readFirstEntry(Parcel data, Map map, int dummy) {
            putFirstEntry(data, map, dummy);
        }

        private static void putSecondEntry(Parcel data, Map map, int dummy) {
            map.put(data.readString(), data.readString());
        }

        public static void readSecondEntry(Parcel data, Map map, int dummy) {
            putSecondEntry(data, map, dummy);
        }

        private static void putThirdEntry(Parcel data, Map map, int dummy) {
            map.put(data.readString(), data.readString());
        }

        public static void readThirdEntry(Parcel data, Map map, int dummy) {
            putThirdEntry(data, map, dummy);
        }

        private static void putFourthEntry(Parcel data, Map map, int dummy) {
            map.put(data.readString(), data.readString());
        }

        public static void readFourthEntry(Parcel data, Map map, int dummy) {
            putFourthEntry(data, map, dummy);
        }

        /**
         * Each method packs its arguments into a freshly obtained Parcel, sends the parcel through
         * mRemote, and checks the reply for a reported exception.
         */
        public static class Proxy implements IExtractionService {
            /**
             * This is the binder passed in by asInterface. Every call goes through it, and
             * asBinder returns it unchanged.
             */
            private IBinder mRemote;

            /**
             * Writes the key and then the value, the order in which the Stub readers consume a
             * pair. All four write helpers in Proxy have this same body.
             */
            private static void writeStringPairBodyExtractor(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForExtractor(Parcel data, String k, String s) {
                writeStringPairBodyExtractor(data, k, s);
            }

            private static void writeStringPairBodyExtractor2(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForExtractor2(Parcel data, String k, String s) {
                writeStringPairBodyExtractor2(data, k, s);
            }

            private static void writeStringPairBodyExtractor3(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForExtractor3(Parcel data, String k, String s) {
                writeStringPairBodyExtractor3(data, k, s);
            }

            private static void writeStringPairBodyExtractor3Header(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForExtractor3Header(Parcel data, String k, String s) {
                writeStringPairBodyExtractor3Header(data, k, s);
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * This is not part of the interface. It returns the same descriptor that every call
             * writes as its token.
             */
            public String getInterfaceDescriptor() {
                return IExtractionService.DESCRIPTOR;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IExtractionService
            public void extractor(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver observer) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because onTransact's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(IExtractionService.DESCRIPTOR);
                    if (extractionParams == null) {
                        // -1 is the null marker that onTransact turns back into a null map. For
                        // example, an empty map writes 0 and arrives as an empty HashMap, while
                        // {"a":"1"} writes 1 and then its single entry.
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(extractionParams.size());
                        // The entries must follow the count immediately, because the receiving
                        // side reads exactly that many before the message strings.
                        extractionParams.forEach(new MapEntryWriter(_data, 15));
                    }
                    _data.writeString(systemMessage);
                    _data.writeString(userMessage);
                    _data.writeStrongInterface(observer);
                    // Flags 0 make this a two-way call, so the calling thread waits until the
                    // reply parcel is filled.
                    this.mRemote.transact(TRANSACTION_extractor, _data, _reply, 0);
                    // Throws here if the receiving side wrote an exception into the reply instead
                    // of calling writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IExtractionService
            public void extractor2(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IExtractionService.DESCRIPTOR);
                    if (extractionParams == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(extractionParams.size());
                        extractionParams.forEach(new MapEntryWriter(_data, 16));
                    }
                    _data.writeString(systemMessage);
                    _data.writeString(userMessage);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_extractor2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IExtractionService
            public void extractor3(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 observer, Map<String, String> headers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IExtractionService.DESCRIPTOR);
                    if (extractionParams == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(extractionParams.size());
                        extractionParams.forEach(new MapEntryWriter(_data, 17));
                    }
                    _data.writeString(systemMessage);
                    _data.writeString(userMessage);
                    _data.writeStrongInterface(observer);
                    // The headers map uses the same encoding of -1 or size, and is written after
                    // the observer to match the order in which onTransact reads.
                    if (headers == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach(new MapEntryWriter(_data, 18));
                    }
                    this.mRemote.transact(TRANSACTION_extractor3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
