/*
 * Defines a Binder IPC contract with two calls that send a string-to-string map, a JSON request
 * string and an observer callback to a service, and the second call also sends a second map. Proxy
 * packs each call into a Parcel and calls transact on the remote binder. On the receiving side,
 * Stub.onTransact reads the same fields in the same order and invokes the abstract method that its
 * subclass implements. Both sides must agree on DESCRIPTOR, the transaction codes and the field
 * order, or the reading side decodes misaligned data.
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

public interface ISuggestionService extends IInterface {
    /**
     * Interface token that every Proxy call writes and that enforceInterface checks in onTransact;
     * Stub also registers itself under this key so queryLocalInterface can find it.
     */
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionService";

    void suggestion(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2) throws RemoteException;

    void suggestionWithHeader(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2, Map<String, String> crossinfo) throws RemoteException;

    /**
     * No-op implementation: both calls do nothing and asBinder returns null, so there is no binder
     * to hand to another process.
     */
    public static class Default implements ISuggestionService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionService
        public void suggestion(Map<String, String> map, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionService
        public void suggestionWithHeader(Map<String, String> map, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2, Map<String, String> crossinfo) {
        }
    }

    /**
     * Receiving side: a service extends this class and implements the two methods, which
     * onTransact calls once it has unpacked a transaction.
     */
    public static abstract class Stub extends Binder implements ISuggestionService {
        /**
         * Proxy.transact sends these codes and onTransact matches on them; they start at
         * FIRST_CALL_TRANSACTION (1), so changing either one breaks peers built against the old
         * value.
         */
        static final int TRANSACTION_suggestion = 1;
        static final int TRANSACTION_suggestionWithHeader = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface, called in the same
            // process, finds it directly instead of wrapping it in a Proxy.
            attachInterface(this, ISuggestionService.DESCRIPTOR);
        }

        /**
         * Reads one entry as key then value, the order in which the Proxy write helpers emit them;
         * target_size is not consulted.
         */
        public static void readStringPair(Parcel parcel, Map cl, int target_size) {
            String key = parcel.readString();
            String crossinfo_key = parcel.readString();
            cl.put(key, crossinfo_key);
        }

        /**
         * Returns null for a null binder, returns the local object itself when the binder lives in
         * this process and implements the interface, and otherwise returns a Proxy. Example: a
         * binder from another process makes queryLocalInterface return null, so a new Proxy wraps
         * it.
         */
        public static ISuggestionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ISuggestionService.DESCRIPTOR);
            if (iin != null && (iin instanceof ISuggestionService)) {
                return (ISuggestionService) iin;
            }
            return new Proxy(obj);
        }

        public static void readStringPairSecond(Parcel parcel, Map cl, int target_size) {
            String key = parcel.readString();
            String crossinfo_key = parcel.readString();
            cl.put(key, crossinfo_key);
        }

        public static void readStringPairThird(Parcel parcel, Map cl, int target_size) {
            String key = parcel.readString();
            String crossinfo_key = parcel.readString();
            cl.put(key, crossinfo_key);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only ordinary call codes carry the interface token, so checking it first rejects a
            // parcel written for another interface before any field is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(ISuggestionService.DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION lies outside the call range, so it is answered with the
            // descriptor and no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(ISuggestionService.DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_suggestion) {
                if (code != TRANSACTION_suggestionWithHeader) {
                    // Any code other than the two calls falls through to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                }
                // Map size, where -1 means the sender passed null; the entries must be consumed
                // before the JSON string because Proxy wrote them first.
                int _arg0_size = data.readInt();
                Map<String, String> _arg0 = _arg0_size < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(_arg0_size).forEach(new ReadEntryConsumer(data, _arg0, 8));
                String _arg1 = data.readString();
                // readStrongBinder yields the caller's observer binder, and asInterface wraps it
                // so the service can call back; a null binder gives a null observer.
                ILlmServiceObserver2 _arg2 = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                // The second map is read last, matching Proxy writing crossinfo after the
                // observer.
                int _arg3_size = data.readInt();
                Map<String, String> _arg3 = _arg3_size < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(_arg3_size).forEach(new ReadEntryConsumer(data, _arg3, 9));
                suggestionWithHeader(_arg0, _arg1, _arg2, _arg3);
                // Written only after the method returns, so the caller's readException sees
                // success.
                reply.writeNoException();
            } else {
                int cl_size = data.readInt();
                Map<String, String> cl = cl_size < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(cl_size).forEach(new ReadEntryConsumer(data, cl, 7));
                String jsonFormattedNlgRequest = data.readString();
                ILlmServiceObserver2 observer2 = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                suggestion(cl, jsonFormattedNlgRequest, observer2);
                reply.writeNoException();
            }
            // Returning true tells Binder that this transaction was handled here.
            return true;
        }

        /**
         * Caller side: holds the remote binder and turns each method call into a single transact.
         */
        public static class Proxy implements ISuggestionService {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Writes one entry as key then value, the order in which readStringPair reads them
             * back.
             */
            public static void writeStringPairHeader(Parcel parcel, String key, String crossinfo_key) {
                parcel.writeString(key);
                parcel.writeString(crossinfo_key);
            }

            public static void writeStringPair(Parcel parcel, String key, String crossinfo_key) {
                parcel.writeString(key);
                parcel.writeString(crossinfo_key);
            }

            public static void writeStringPairHeaderSecond(Parcel parcel, String key, String crossinfo_key) {
                parcel.writeString(key);
                parcel.writeString(crossinfo_key);
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ISuggestionService.DESCRIPTOR;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionService
            public void suggestion(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISuggestionService.DESCRIPTOR);
                    // A null map is sent as size -1 with no entries, so the receiver rebuilds null
                    // instead of an empty map; an empty map is sent as 0.
                    if (cl == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(cl.size());
                        cl.forEach(new WriteEntryConsumer(_data, 9));
                    }
                    _data.writeString(jsonFormattedNlgRequest);
                    // The observer travels as a strong binder reference, so the service can call
                    // back into this process.
                    _data.writeStrongInterface(observer2);
                    // Flags 0 makes this a two-way call that blocks until the service has written
                    // the reply.
                    this.mRemote.transact(TRANSACTION_suggestion, _data, _reply, 0);
                    // Rethrows on this thread any exception recorded in the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionService
            public void suggestionWithHeader(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2, Map<String, String> crossinfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISuggestionService.DESCRIPTOR);
                    if (cl == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(cl.size());
                        cl.forEach(new WriteEntryConsumer(_data, 7));
                    }
                    _data.writeString(jsonFormattedNlgRequest);
                    _data.writeStrongInterface(observer2);
                    // crossinfo is written after the observer and uses the same -1-for-null
                    // convention as the first map.
                    if (crossinfo == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(crossinfo.size());
                        crossinfo.forEach(new WriteEntryConsumer(_data, 8));
                    }
                    this.mRemote.transact(TRANSACTION_suggestionWithHeader, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
