/*
 * Declares a second Binder contract with the same two-call shape as ISuggestionService but its own
 * descriptor. A binder registered under one descriptor therefore fails enforceInterface when
 * called through the other interface. Proxy serialises the map, the JSON string, the observer
 * binder and, for the header variant, a second map into a Parcel in a fixed order. Stub.onTransact
 * reads them back in that order before invoking the implementation. The transaction codes and
 * field order here must match between the calling and serving builds.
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

public interface ISuggestionServiceForExternal extends IInterface {
    /**
     * Token that Proxy writes at the start of each call and that onTransact checks; Stub also uses
     * it as the lookup key for queryLocalInterface.
     */
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionServiceForExternal";

    void suggestionForExternal(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2) throws RemoteException;

    void suggestionWithHeaderForExternal(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2, Map<String, String> crossinfo) throws RemoteException;

    /**
     * Placeholder implementation: calls are ignored and asBinder returns null, so it cannot be
     * passed across processes.
     */
    public static class Default implements ISuggestionServiceForExternal {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionServiceForExternal
        public void suggestionForExternal(Map<String, String> map, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionServiceForExternal
        public void suggestionWithHeaderForExternal(Map<String, String> map, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2, Map<String, String> crossinfo) {
        }
    }

    /**
     * Server base class: onTransact unpacks each incoming parcel and hands the values to the two
     * abstract methods that a subclass provides.
     */
    public static abstract class Stub extends Binder implements ISuggestionServiceForExternal {
        /**
         * These values must equal the codes that Proxy passes to transact; they overlap with
         * ISuggestionService's codes, and only the descriptor check separates the two interfaces.
         */
        static final int TRANSACTION_suggestionForExternal = 1;
        static final int TRANSACTION_suggestionWithHeaderForExternal = 2;

        public Stub() {
            // Attaching under the descriptor lets in-process callers receive this object itself
            // from asInterface.
            attachInterface(this, ISuggestionServiceForExternal.DESCRIPTOR);
        }

        /**
         * Consumes one entry, key first and value second, mirroring the Proxy helpers; target_size
         * plays no part.
         */
        public static void readStringPair(Parcel parcel, Map cl, int target_size) {
            String key = parcel.readString();
            String crossinfo_key = parcel.readString();
            cl.put(key, crossinfo_key);
        }

        /**
         * Null in gives null out. A same-process binder that implements this interface is returned
         * as is; any other binder is wrapped in a new Proxy that marshals calls through transact.
         */
        public static ISuggestionServiceForExternal asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ISuggestionServiceForExternal.DESCRIPTOR);
            if (iin != null && (iin instanceof ISuggestionServiceForExternal)) {
                return (ISuggestionServiceForExternal) iin;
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
            // Transaction codes in the user call range must begin with this interface's token; a
            // parcel built for a different descriptor fails here.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(ISuggestionServiceForExternal.DESCRIPTOR);
            }
            // The system's interface query is answered with the descriptor itself and needs no
            // token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(ISuggestionServiceForExternal.DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_suggestionForExternal) {
                // Codes that belong to neither call are passed to Binder's default handler.
                if (code != TRANSACTION_suggestionWithHeaderForExternal) {
                    return super.onTransact(code, data, reply, flags);
                }
                // A count of -1 yields a null map, while 0 yields an empty HashMap; the entries
                // follow directly because Proxy wrote them right after the count.
                int _arg0_size = data.readInt();
                Map<String, String> _arg0 = _arg0_size < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(_arg0_size).forEach(new ReadEntryConsumer(data, _arg0, 11));
                String _arg1 = data.readString();
                // The observer arrives as a raw binder and is turned into a callable interface,
                // local or proxied, by asInterface.
                ILlmServiceObserver2 _arg2 = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                // crossinfo is read after the observer because the header variant of Proxy appends
                // it last.
                int _arg3_size = data.readInt();
                Map<String, String> _arg3 = _arg3_size < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(_arg3_size).forEach(new ReadEntryConsumer(data, _arg3, 12));
                suggestionWithHeaderForExternal(_arg0, _arg1, _arg2, _arg3);
                // Marks the reply as successful once the implementation has returned.
                reply.writeNoException();
            } else {
                int cl_size = data.readInt();
                Map<String, String> cl = cl_size < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(cl_size).forEach(new ReadEntryConsumer(data, cl, 10));
                String jsonFormattedNlgRequest = data.readString();
                ILlmServiceObserver2 observer2 = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                suggestionForExternal(cl, jsonFormattedNlgRequest, observer2);
                reply.writeNoException();
            }
            // Reports both handled calls as consumed so Binder does not treat them as unknown.
            return true;
        }

        /**
         * Client wrapper that keeps the remote binder and serialises every method call into one
         * blocking transact.
         */
        public static class Proxy implements ISuggestionServiceForExternal {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Emits one entry as key then value, matching the order the Stub read helpers use.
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
                return ISuggestionServiceForExternal.DESCRIPTOR;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionServiceForExternal
            public void suggestionForExternal(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2) throws RemoteException {
                // Data and reply parcels are taken from the shared pool and always returned in
                // finally, including when the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISuggestionServiceForExternal.DESCRIPTOR);
                    // Null is encoded as -1 with no entries, so the service sees null rather than
                    // an empty map; an empty map is encoded as 0.
                    if (cl == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(cl.size());
                        cl.forEach(new WriteEntryConsumer(_data, 10));
                    }
                    _data.writeString(jsonFormattedNlgRequest);
                    // Sends the observer as a strong binder so the service can invoke it later in
                    // this process.
                    _data.writeStrongInterface(observer2);
                    // Flags 0 means a synchronous call: this thread waits until onTransact has
                    // filled the reply.
                    this.mRemote.transact(TRANSACTION_suggestionForExternal, _data, _reply, 0);
                    // Raises here any exception the service recorded in the reply; a reply that
                    // began with writeNoException passes.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISuggestionServiceForExternal
            public void suggestionWithHeaderForExternal(Map<String, String> cl, String jsonFormattedNlgRequest, ILlmServiceObserver2 observer2, Map<String, String> crossinfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISuggestionServiceForExternal.DESCRIPTOR);
                    if (cl == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(cl.size());
                        cl.forEach(new WriteEntryConsumer(_data, 11));
                    }
                    _data.writeString(jsonFormattedNlgRequest);
                    _data.writeStrongInterface(observer2);
                    // The second map goes after the observer, with the same -1 marker for null and
                    // size-then-entries otherwise.
                    if (crossinfo == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(crossinfo.size());
                        crossinfo.forEach(new WriteEntryConsumer(_data, 12));
                    }
                    this.mRemote.transact(TRANSACTION_suggestionWithHeaderForExternal, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
