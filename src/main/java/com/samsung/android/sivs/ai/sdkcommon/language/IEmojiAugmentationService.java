/*
 * Carries four service requests across a Binder boundary. Proxy writes each call's arguments into
 * a Parcel under a numbered code, and Stub.onTransact reads them back in that same order before
 * calling the local implementation. Every method returns void and hands over an observer binder,
 * through which any result has to travel. String maps are framed as an entry count (-1 for null)
 * followed by alternating keys and values. Default supplies methods that do nothing.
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
 * Callers obtain an instance from Stub.asInterface, and services implement it by extending Stub.
 */
public interface IEmojiAugmentationService extends IInterface {
    /**
     * This string is the interface token written by every Proxy call, checked by
     * Stub.enforceInterface and registered by attachInterface, so the two peers must agree on it
     * exactly.
     */
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService";

    void augment(String input, ILlmServiceObserver observer) throws RemoteException;

    /**
     * Sends a single String after the headers, with no separate input string.
     */
    void augmentWithHeader(Map<String, String> headers, String requestId, ILlmServiceObserver observer) throws RemoteException;

    void augmentWithHeader2(Map<String, String> headers, String input, ILlmServiceObserver2 observer) throws RemoteException;

    /**
     * The second map is sent after the observer, using the same count-then-pairs framing as
     * headers.
     */
    void augmentWithHeader3(Map<String, String> headers, String systemMsg, ILlmServiceObserver2 observer, Map<String, String> activatedLora) throws RemoteException;

    /**
     * Server-side base class: a service extends it and supplies the four methods, which onTransact
     * calls after decoding.
     */
    static abstract class Stub extends Binder implements IEmojiAugmentationService {
        /**
         * These codes must agree with the codes in onTransact and the Proxy transact calls on both
         * ends. Changing one misroutes calls.
         */
        static final int TRANSACTION_augment = 1;
        static final int TRANSACTION_augmentWithHeader = 2;
        static final int TRANSACTION_augmentWithHeader2 = 3;
        static final int TRANSACTION_augmentWithHeader3 = 4;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface find this object through
            // queryLocalInterface and use it directly within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls in the user code range must begin with the matching interface token, and
            // enforceInterface throws otherwise. System codes like INTERFACE_TRANSACTION carry no
            // token, so they are exempt.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Interface descriptor query
            if (code == INTERFACE_TRANSACTION) {
                // The answer is only the descriptor string, with no exception header.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_augment) {
                // Reads the input string, then the observer binder, in the order Proxy.augment
                // wrote them.
                augment(data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_augmentWithHeader) {
                // A negative entry count stands for a null map
                int headerCount = data.readInt();
                Map<String, String> headers = headerCount < 0 ? null : new HashMap<>();
                // Keys and values alternate, key first. A count of 3 consumes six strings before
                // the remaining arguments are read.
                IntStreamCalls.indexes(headerCount).forEach(i -> headers.put(data.readString(), data.readString()));
                // The map must be consumed before these two reads, because the parcel has a single
                // cursor and the arguments are evaluated left to right.
                augmentWithHeader(headers, data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_augmentWithHeader2) {
                int headerCount = data.readInt();
                Map<String, String> headers = headerCount < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(headerCount).forEach(i -> headers.put(data.readString(), data.readString()));
                // Same framing as augmentWithHeader, but the code tells the Stub to rebuild the
                // callback as ILlmServiceObserver2.
                augmentWithHeader2(headers, data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
            } else if (code != TRANSACTION_augmentWithHeader3) {
                // Unknown codes go to Binder's own handling, which returns its result directly and
                // writes no exception header here.
                return super.onTransact(code, data, reply, flags);
            } else {
                int headerCount = data.readInt();
                Map<String, String> headers = headerCount < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(headerCount).forEach(i -> headers.put(data.readString(), data.readString()));
                // Order after the headers is systemMsg, observer, then the second map, mirroring
                // Proxy.augmentWithHeader3. Reordering either side misreads every later field.
                String systemMsg = data.readString();
                ILlmServiceObserver2 observer = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                // A negative count yields a null map, as with headers.
                int loraCount = data.readInt();
                Map<String, String> activatedLora = loraCount < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(loraCount).forEach(i -> activatedLora.put(data.readString(), data.readString()));
                augmentWithHeader3(headers, systemMsg, observer, activatedLora);
            }
            // Writes an empty exception header, which the caller's readException consumes and
            // treats as success.
            reply.writeNoException();
            return true;
        }

        /**
         * Returns null for a null binder, and the local object when it lives in this process. In
         * every other case it returns a Proxy that marshals calls over the binder.
         */
        public static IEmojiAugmentationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IEmojiAugmentationService)) {
                return (IEmojiAugmentationService) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: every method is one synchronous transaction on the held binder.
         */
        public static class Proxy implements IEmojiAugmentationService {
            /**
             * Target of every transact call, and the value asBinder returns.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
            public void augment(String input, ILlmServiceObserver callback) throws RemoteException {
                // Pooled parcels must be released, which the finally block does on every path,
                // including when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Written first, because the Stub verifies this token before reading any
                    // argument.
                    _data.writeInterfaceToken(IEmojiAugmentationService.DESCRIPTOR);
                    _data.writeString(input);
                    // The callback's binder lets the service call back into this process, and the
                    // Stub turns it back into an ILlmServiceObserver.
                    _data.writeStrongInterface(callback);
                    // Flags 0 means the call waits for the receiver's reply instead of returning
                    // at once.
                    this.mRemote.transact(TRANSACTION_augment, _data, _reply, 0);
                    // Rethrows any exception the service recorded in the reply, and otherwise just
                    // consumes the empty header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
            public void augmentWithHeader(Map<String, String> headers, String requestId, ILlmServiceObserver callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEmojiAugmentationService.DESCRIPTOR);
                    if (headers == null) {
                        // -1 marks a null map, so an empty map (written as 0) stays distinct. Two
                        // entries go out as 2, k1, v1, k2, v2.
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    // Only one String follows the headers here, matching the single read in the
                    // Stub's branch for this code.
                    _data.writeString(requestId);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_augmentWithHeader, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
            public void augmentWithHeader2(Map<String, String> headers, String input, ILlmServiceObserver2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEmojiAugmentationService.DESCRIPTOR);
                    if (headers == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    // The input string follows the headers directly, then the callback.
                    _data.writeString(input);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_augmentWithHeader2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
            public void augmentWithHeader3(Map<String, String> headers, String systemMsg, ILlmServiceObserver2 callback, Map<String, String> activatedLora) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IEmojiAugmentationService.DESCRIPTOR);
                    if (headers == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(headers.size());
                        headers.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    _data.writeString(systemMsg);
                    _data.writeStrongInterface(callback);
                    // The second map goes after the callback, which is the position the Stub reads
                    // it from.
                    if (activatedLora == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(activatedLora.size());
                        activatedLora.forEach((key, value) -> {
                            _data.writeString(key);
                            _data.writeString(value);
                        });
                    }
                    // Code 4 routes this parcel to the final branch of onTransact.
                    this.mRemote.transact(TRANSACTION_augmentWithHeader3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the same token that each call writes, without a transaction.
             */
            public String getInterfaceDescriptor() {
                return IEmojiAugmentationService.DESCRIPTOR;
            }
        }
    }

    /**
     * Requests are dropped and asBinder is null. The observer is never called, so no result ever
     * arrives.
     */
    public static class Default implements IEmojiAugmentationService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
        public void augment(String input, ILlmServiceObserver callback) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
        public void augmentWithHeader(Map<String, String> headers, String requestId, ILlmServiceObserver callback) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
        public void augmentWithHeader2(Map<String, String> headers, String input, ILlmServiceObserver2 callback) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.IEmojiAugmentationService
        public void augmentWithHeader3(Map<String, String> headers, String systemMsg, ILlmServiceObserver2 callback, Map<String, String> activatedLora) {
        }
    }
}
