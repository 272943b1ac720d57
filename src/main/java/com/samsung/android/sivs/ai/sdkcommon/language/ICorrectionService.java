/*
 * Carries four service requests across a Binder boundary. Proxy writes each call's arguments into
 * a Parcel under a numbered code, and Stub.onTransact reads them back in the same order before
 * calling the local implementation. Every method returns void and passes an observer binder, so
 * any result has to come back through that callback. String maps travel as an entry count (-1 for
 * null) followed by alternating keys and values. Default is an implementation whose methods do
 * nothing.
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
 * Callers get an instance through Stub.asInterface, and a service implements it by extending Stub.
 */
public interface ICorrectionService extends IInterface {
    /**
     * Both peers must use this exact string: each Proxy call writes it as the interface token,
     * Stub checks it with enforceInterface, and attachInterface registers it for same-process
     * lookup.
     */
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService";

    void correct(String input, ILlmServiceObserver observer) throws RemoteException;

    /**
     * On the wire the second String follows the headers and precedes input, and the Stub passes it
     * in that position.
     */
    void correctWithHeader(Map<String, String> headers, String modelPath, String input, ILlmServiceObserver observer) throws RemoteException;

    void correctWithHeader2(Map<String, String> headers, String modelPath, String input, ILlmServiceObserver2 observer) throws RemoteException;

    /**
     * This is the only variant that sends a second map, placed after the observer and encoded the
     * same way as headers.
     */
    void correctWithHeader3(Map<String, String> headers, String modelPath, String systemCommand, ILlmServiceObserver2 observer, Map<String, String> activatedLora) throws RemoteException;

    /**
     * Server-side base class: a service subclasses it and implements the four methods, and
     * incoming transactions are dispatched to them.
     */
    static abstract class Stub extends Binder implements ICorrectionService {
        /**
         * These numbers must match the codes in onTransact, in Proxy's transact calls and in the
         * peer's build. Renumbering one side makes calls land on the wrong method.
         */
        static final int TRANSACTION_correct = 1;
        static final int TRANSACTION_correctWithHeader = 2;
        static final int TRANSACTION_correctWithHeader2 = 3;
        static final int TRANSACTION_correctWithHeader3 = 4;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object and return it directly, with no Proxy or marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and implements the
         * interface, it returns the local object. Otherwise it returns a Proxy that marshals each
         * call.
         */
        public static ICorrectionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface qi = obj.queryLocalInterface(DESCRIPTOR);
            if (qi != null && (qi instanceof ICorrectionService)) {
                return (ICorrectionService) qi;
            }
            return new Proxy(obj);
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in the user range must start with the token that Proxy wrote, and
            // enforceInterface throws on a mismatch, so a parcel meant for another interface is
            // not decoded here. System codes such as INTERFACE_TRANSACTION carry no token and skip
            // this check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Interface descriptor query
            if (code == INTERFACE_TRANSACTION) {
                // The reply is the bare descriptor, with no exception header ahead of it.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_correct) {
                // Reads follow the order Proxy.correct writes: the input string, then the observer
                // binder, which is turned back into an interface.
                correct(data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_correctWithHeader) {
                // A negative entry count stands for a null map
                int headerCount = data.readInt();
                Map<String, String> headers2 = headerCount < 0 ? null : new HashMap<>();
                // Each pair is read key first, then value, matching Proxy's writes. With a count
                // of 2, four strings are consumed before the trailing arguments.
                IntStreamCalls.indexes(headerCount).forEach(i -> headers2.put(data.readString(), data.readString()));
                // The map has to be fully read before these reads, because every field shares one
                // cursor in the parcel. Java evaluates the arguments left to right, so the next
                // two strings go to the second and third parameters, followed by the observer
                // binder.
                correctWithHeader(headers2, data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_correctWithHeader2) {
                int headerCount = data.readInt();
                Map<String, String> headers3 = headerCount < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(headerCount).forEach(i -> headers3.put(data.readString(), data.readString()));
                correctWithHeader2(headers3, data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
            } else if (code != TRANSACTION_correctWithHeader3) {
                // Codes this interface does not define go to Binder's default handling, which
                // returns its own result and skips the writeNoException below.
                return super.onTransact(code, data, reply, flags);
            } else {
                int headerCount = data.readInt();
                Map<String, String> headers4 = headerCount < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(headerCount).forEach(i -> headers4.put(data.readString(), data.readString()));
                // Wire order is headers, requestId, systemMsg, observer, then the second map,
                // exactly as Proxy.correctWithHeader3 writes them. Swapping any two reads would
                // misread every field after them.
                String requestId = data.readString();
                String systemMsg = data.readString();
                ILlmServiceObserver2 observer = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                // The second map uses the same count-then-pairs framing as headers, and -1 yields
                // null.
                int loraCount = data.readInt();
                Map<String, String> activatedLora = loraCount < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(loraCount).forEach(i -> activatedLora.put(data.readString(), data.readString()));
                correctWithHeader3(headers4, requestId, systemMsg, observer, activatedLora);
            }
            // A call that returns normally answers with an empty exception header, which Proxy's
            // readException reads and finds nothing to rethrow.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side: holds the remote binder and turns each interface call into one synchronous
         * transaction.
         */
        public static class Proxy implements ICorrectionService {
            /**
             * Every transact call goes to this binder, and asBinder hands it out.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
            public void correct(String input, ILlmServiceObserver callback) throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block, even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because the receiving Stub checks it before
                    // decoding any argument.
                    _data.writeInterfaceToken(ICorrectionService.DESCRIPTOR);
                    _data.writeString(input);
                    // Sends the callback's binder so the service can call back into this process.
                    // The Stub rebuilds it with ILlmServiceObserver.Stub.asInterface.
                    _data.writeStrongInterface(callback);
                    // Flags 0 makes the call block until the receiver's onTransact has returned
                    // and written its reply.
                    this.mRemote.transact(TRANSACTION_correct, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply. On success it only
                    // consumes the header written by writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
            public void correctWithHeader(Map<String, String> headers, String requestId, String input, ILlmServiceObserver callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ICorrectionService.DESCRIPTOR);
                    if (headers == null) {
                        // Writing -1 lets the receiver tell a null map from an empty one, which
                        // goes out as 0. A two-entry map goes out as 2, k1, v1, k2, v2.
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    // These two strings become the Stub's second and third arguments, in this
                    // order.
                    _data.writeString(requestId);
                    _data.writeString(input);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_correctWithHeader, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
            public void correctWithHeader2(Map<String, String> headers, String requestId, String input, ILlmServiceObserver2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Uses the same wire layout as correctWithHeader. Only the transaction code
                    // differs, and that code is what makes the Stub rebuild the callback as
                    // ILlmServiceObserver2.
                    _data.writeInterfaceToken(ICorrectionService.DESCRIPTOR);
                    if (headers == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    _data.writeString(requestId);
                    _data.writeString(input);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_correctWithHeader2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
            public void correctWithHeader3(Map<String, String> headers, String requestId, String systemMsg, ILlmServiceObserver2 callback, Map<String, String> activatedLora) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ICorrectionService.DESCRIPTOR);
                    if (headers == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    _data.writeString(requestId);
                    _data.writeString(systemMsg);
                    _data.writeStrongInterface(callback);
                    // The second map goes after the callback because that is where the Stub reads
                    // it. Moving it would shift every read on the other side.
                    if (activatedLora == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(activatedLora.size());
                        activatedLora.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    this.mRemote.transact(TRANSACTION_correctWithHeader3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the same token the calls write, without contacting the remote side.
             */
            public String getInterfaceDescriptor() {
                return ICorrectionService.DESCRIPTOR;
            }
        }
    }

    /**
     * Every request is ignored and asBinder returns null. The observer is never invoked, so a
     * caller waiting for a callback gets none.
     */
    public static class Default implements ICorrectionService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
        public void correct(String input, ILlmServiceObserver callback) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
        public void correctWithHeader(Map<String, String> headers, String requestId, String input, ILlmServiceObserver callback) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
        public void correctWithHeader2(Map<String, String> headers, String requestId, String input, ILlmServiceObserver2 callback) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService
        public void correctWithHeader3(Map<String, String> headers, String requestId, String systemMsg, ILlmServiceObserver2 callback, Map<String, String> activatedLora) {
        }
    }
}
