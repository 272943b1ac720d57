/*
 * Defines a Binder call contract for four generic requests, each passing a system message, a user
 * message and an observer. Three of them also pass a string map ahead of the messages, and
 * genericWithHeader3 appends a second map after the observer. Proxy encodes the arguments into a
 * Parcel in a fixed order and sends it with codes 1 to 4. Stub.onTransact decodes them in the same
 * order and forwards them to a subclass's methods. Both sides must keep the argument order, the
 * map encoding and the code numbers in step.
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
 * Methods that pass maps are called through Proxy and answered by Stub, so a subclass of Stub only
 * has to implement these four calls.
 */
public interface IGenericService extends IInterface {
    /**
     * This value is written as each call's token and checked before dispatch. A caller that uses
     * another descriptor fails the check in enforceInterface.
     */
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.IGenericService";

    /**
     * The plainest call: its parcel holds only the token, two strings and the observer binder,
     * with no count field.
     */
    void generic(String systemMessage, String userMessage, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    /**
     * Sent as transaction 2. The map goes before the messages, so the receiving side has to read
     * it first.
     */
    void genericWithHeader(Map<String, String> headers, String systemMessage, String userMessage, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    void genericWithHeader2(Map<String, String> headers, String systemMessage, String userMessage, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException;

    /**
     * Sent as transaction 4. It is the only call with two maps; the second one follows the
     * observer on the wire.
     */
    void genericWithHeader3(Map<String, String> headers, String systemMessage, String userMessage, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException;

    /**
     * Implements every call as an empty body, and asBinder gives null, so nothing is sent and
     * nothing can be passed to another process.
     */
    public static class Default implements IGenericService {
        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
        public void generic(String systemMessage, String userMessage, ILlmServiceObserver observer) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
        public void genericWithHeader(Map<String, String> headers, String systemMessage, String userMessage, ILlmServiceObserver observer) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
        public void genericWithHeader2(Map<String, String> headers, String systemMessage, String userMessage, ILlmServiceObserver2 observer) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
        public void genericWithHeader3(Map<String, String> headers, String systemMessage, String userMessage, ILlmServiceObserver2 observer, Map<String, String> params) {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * This is the receiving end. The constructor registers the object, and onTransact decodes each
     * parcel and calls the matching abstract method on this instance.
     */
    public static abstract class Stub extends Binder implements IGenericService {
        /**
         * The four codes run from 1 upward, and Proxy sends the same number for each method.
         * Swapping two of them would run the wrong method with misread arguments.
         */
        static final int TRANSACTION_generic = 1;
        static final int TRANSACTION_genericWithHeader = 2;
        static final int TRANSACTION_genericWithHeader2 = 3;
        static final int TRANSACTION_genericWithHeader3 = 4;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object directly,
            // so calls within one process skip parceling.
            attachInterface(this, IGenericService.DESCRIPTOR);
        }

        /**
         * For a binder from another process, queryLocalInterface returns null, so the result is a
         * Proxy around that binder. A null binder gives null.
         */
        public static IGenericService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IGenericService.DESCRIPTOR);
            if (iin != null && (iin instanceof IGenericService)) {
                return (IGenericService) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads fields in the exact order Proxy wrote them and then writes a success
         * marker. Any code not listed goes to Binder.onTransact.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            HashMap _arg0;
            HashMap _arg05;
            HashMap _arg02;
            HashMap _arg03;
            String descriptor = IGenericService.DESCRIPTOR;
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            // Answers the descriptor query with the descriptor string and skips the switch
            // entirely.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                case TRANSACTION_generic:
                    // No count is read here, because generic sends no map. The two readString
                    // calls run left to right, giving the system message and then the user
                    // message.
                    generic(data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_genericWithHeader:
                    // Reads the map size written by Proxy; -1 means the map was null. For example,
                    // a count of 2 creates a HashMap and drives two reader steps.
                    int _narg_0 = data.readInt();
                    if (_narg_0 < 0) {
                        _arg03 = null;
                    } else {
                        _arg03 = new HashMap();
                    }
                    // The map entries occupy the parcel between the count and the message strings,
                    // so they must be read here, before the strings.
                    IntStreamCalls.indexes(_narg_0).forEach(new MapEntryReader(data, _arg03, 20));
                    // The observer binder is the last field for this code. Reading it before the
                    // strings would misalign every value that follows.
                    genericWithHeader(_arg03, data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_genericWithHeader2:
                    int _narg_02 = data.readInt();
                    if (_narg_02 < 0) {
                        _arg05 = null;
                    } else {
                        _arg05 = new HashMap();
                    }
                    IntStreamCalls.indexes(_narg_02).forEach(new MapEntryReader(data, _arg05, 21));
                    genericWithHeader2(_arg05, data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_genericWithHeader3:
                    int _narg_03 = data.readInt();
                    if (_narg_03 < 0) {
                        _arg0 = null;
                    } else {
                        _arg0 = new HashMap();
                    }
                    // Fills the first map, which Proxy wrote before the messages.
                    IntStreamCalls.indexes(_narg_03).forEach(new MapEntryReader(data, _arg0, 22));
                    String _arg12 = data.readString();
                    String _arg2 = data.readString();
                    ILlmServiceObserver2 _arg3 = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                    // This count belongs to the second map, which Proxy wrote after the observer
                    // binder.
                    int _narg_04 = data.readInt();
                    if (_narg_04 < 0) {
                        _arg02 = null;
                    } else {
                        _arg02 = new HashMap();
                    }
                    // The second map gets its own MapEntryReader. A negative count has already set
                    // the target to null.
                    IntStreamCalls.indexes(_narg_04).forEach(new MapEntryReader(data, _arg02, 19));
                    // The first map, the two strings, the observer and the second map are passed
                    // in the order they were read.
                    genericWithHeader3(_arg0, _arg12, _arg2, _arg3, _arg02);
                    // Written only after genericWithHeader3 returns, so Proxy's readException sees
                    // success only for a completed call.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stores one key and value read as two consecutive strings. A duplicate key overwrites the
         * earlier value, the int argument is not used, and the map must not be null.
         */
        private static void putFirstEntry(Parcel data, Map map, int dummy) {
            map.put(data.readString(), data.readString());
        }

        /**
         * readFirstEntry through readFourthEntry do identical work: each reads one string pair
         * into the given map through its private twin.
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
         * Client side of the contract: every method writes the token first, then the arguments,
         * then calls transact with its code and reads back the outcome.
         */
        public static class Proxy implements IGenericService {
            /**
             * The only state: the target binder set once in the constructor and used for every
             * transact call.
             */
            private IBinder mRemote;

            /**
             * Emits the key string and then the value string, in the pair order the Stub readers
             * expect. The four writer helpers in Proxy all share this body.
             */
            private static void writeStringPairBodyGenericWithHeader(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForGenericWithHeader(Parcel data, String k, String s) {
                writeStringPairBodyGenericWithHeader(data, k, s);
            }

            private static void writeStringPairBodyGenericWithHeader2(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForGenericWithHeader2(Parcel data, String k, String s) {
                writeStringPairBodyGenericWithHeader2(data, k, s);
            }

            private static void writeStringPairBodyGenericWithHeader3(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForGenericWithHeader3(Parcel data, String k, String s) {
                writeStringPairBodyGenericWithHeader3(data, k, s);
            }

            private static void writeStringPairBodyGenericWithHeader3Alt(Parcel data, String k, String s) {
                data.writeString(k);
                data.writeString(s);
            }

            public static void writeStringPairForGenericWithHeader3Alt(Parcel data, String k, String s) {
                writeStringPairBodyGenericWithHeader3Alt(data, k, s);
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Supplies the descriptor string that every method of this class writes as its token.
             */
            public String getInterfaceDescriptor() {
                return IGenericService.DESCRIPTOR;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
            public void generic(String systemMessage, String userMessage, ILlmServiceObserver observer) throws RemoteException {
                // Parcels are pooled objects, which is why both are released in the finally block,
                // whatever the outcome of the call.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Placed before every argument, because onTransact validates the token before
                    // reading any field.
                    _data.writeInterfaceToken(IGenericService.DESCRIPTOR);
                    _data.writeString(systemMessage);
                    _data.writeString(userMessage);
                    // A null observer travels as a null binder and becomes null on the receiving
                    // side.
                    _data.writeStrongInterface(observer);
                    // A flags value of 0 means the caller waits for the reply instead of sending
                    // one way.
                    this.mRemote.transact(TRANSACTION_generic, _data, _reply, 0);
                    // Throws the exception reported in the reply, if any. Otherwise the call
                    // completed.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
            public void genericWithHeader(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IGenericService.DESCRIPTOR);
                    // A null map is sent as count -1, and any other map as its size followed by
                    // its entries; the receiving side rebuilds null or a HashMap from this.
                    if (extractionParams == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(extractionParams.size());
                        // The writer is given the parcel and a call-site code and receives each
                        // entry from forEach. All entries must be written before the message
                        // strings that follow.
                        extractionParams.forEach(new MapEntryWriter(_data, 19));
                    }
                    _data.writeString(systemMessage);
                    _data.writeString(userMessage);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_genericWithHeader, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
            public void genericWithHeader2(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IGenericService.DESCRIPTOR);
                    if (extractionParams == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(extractionParams.size());
                        // The entries must be complete before the two message strings, because
                        // onTransact reads exactly the count's worth of entries before reading the
                        // strings.
                        extractionParams.forEach(new MapEntryWriter(_data, 22));
                    }
                    _data.writeString(systemMessage);
                    _data.writeString(userMessage);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_genericWithHeader2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IGenericService
            public void genericWithHeader3(Map<String, String> extractionParams, String systemMessage, String userMessage, ILlmServiceObserver2 observer, Map<String, String> headers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IGenericService.DESCRIPTOR);
                    if (extractionParams == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(extractionParams.size());
                        extractionParams.forEach(new MapEntryWriter(_data, 20));
                    }
                    _data.writeString(systemMessage);
                    _data.writeString(userMessage);
                    _data.writeStrongInterface(observer);
                    // The second map repeats the -1 or size encoding. It is written after the
                    // observer binder, because onTransact reads it last.
                    if (headers == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach(new MapEntryWriter(_data, 21));
                    }
                    // Sent as code 4, which matches the genericWithHeader3 case in onTransact.
                    this.mRemote.transact(TRANSACTION_genericWithHeader3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
