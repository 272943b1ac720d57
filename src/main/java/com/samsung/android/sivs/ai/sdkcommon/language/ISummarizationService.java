/*
 * Defines a binder interface for summarization requests, with both ends of its wire format.
 * Callers get an ISummarizationService from Stub.asInterface, which returns the service object
 * itself when it lives in the same process and otherwise wraps the binder in Proxy. Each Proxy
 * method writes the interface token and then its arguments in a fixed order under one of four
 * transaction codes. Stub.onTransact checks the token, reads the arguments back in that same order
 * and calls the matching method of the implementing subclass. Maps travel as an int count, -1 for
 * null, ahead of their entries, and Default answers every call with no effect.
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
 * Every method returns void, and the proxy reads nothing from the reply except the exception
 * status.
 */
public interface ISummarizationService extends IInterface {
    /**
     * Each proxy call writes this as the interface token, onTransact checks it and the Stub
     * constructor registers under it, so both peers must use the identical string or calls are
     * refused.
     */
    public static final String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService";

    /**
     * The only call in this interface with no map; it sends four strings and then the observer.
     */
    void summarize(String str, String str2, String str3, String str4, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    /**
     * Sends the prompt map first, then five strings and the observer; a null map is allowed and
     * arrives at the stub as null.
     */
    void summarizeWithHeader(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver iLlmServiceObserver) throws RemoteException;

    /**
     * Same layout as summarizeWithHeader, but the observer is an ILlmServiceObserver2 and the call
     * uses code 3.
     */
    void summarizeWithHeader2(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException;

    /**
     * Same as summarizeWithHeader2 plus a second map, which goes after the observer as the last
     * item in the parcel.
     */
    void summarizeWithHeader3(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException;

    /**
     * A service extends Stub, implements the four methods and hands the Stub out as its binder;
     * incoming transactions reach it through onTransact.
     */
    public static abstract class Stub extends Binder implements ISummarizationService {
        /**
         * onTransact and the proxy use these codes, so renumbering one breaks peers that use the
         * old codes.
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
         * Reads a key string and then a value string, the order the proxy's writeEntry methods
         * use, and puts the pair into map; a key that repeats in the parcel replaces the earlier
         * value, so the map can hold fewer entries than the count sent.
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
         * Public forwarders to the private readers: A calls readEntry0, B readEntry1, C readEntry2
         * and D readEntry3, and all four read the same way.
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
         * Registering under DESCRIPTOR lets queryLocalInterface find this object, which is how
         * asInterface skips the proxy inside one process.
         */
        public Stub() {
            attachInterface(this, ISummarizationService.DESCRIPTOR);
        }

        /**
         * A null binder gives null. When the binder is a Stub in this process, queryLocalInterface
         * returns it and calls run directly with no parceling; any other binder, including one
         * whose local interface is not an ISummarizationService, is wrapped in a new Proxy.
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

        /**
         * Runs one incoming call: each branch reads arguments in the exact order the matching
         * Proxy method wrote them, invokes the service and then writes the no-exception marker;
         * reading one item too many or too few shifts every later read.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-defined transaction codes carry the interface token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // This consumes the token the proxy writes first. A parcel carrying another
                // descriptor is rejected before any argument is read. Codes 1 to 4 all pass
                // through here.
                data.enforceInterface(ISummarizationService.DESCRIPTOR);
            }
            // Interface transaction: answer with the descriptor
            if (code == INTERFACE_TRANSACTION) {
                // INTERFACE_TRANSACTION lies outside the call range checked above, so the
                // descriptor is answered without any token being read.
                reply.writeString(ISummarizationService.DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_summarize) {
                // Java evaluates arguments left to right, so the four strings are read in the
                // order the proxy wrote them and the observer binder last.
                summarize(data.readString(), data.readString(), data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_summarizeWithHeader) {
                Map prompt = null;
                int promptCount = data.readInt();
                // A negative count, such as the proxy's -1 for a null map, leaves prompt null; a
                // count of 0 gives an empty map.
                if (promptCount >= 0) {
                    prompt = new HashMap();
                }
                // The map entries come before every string in the parcel, so they have to be
                // consumed here before text is read.
                IntStreamCalls.indexes(promptCount).forEach(new ReadEntryConsumer(data, prompt, 14));
                // After the map come text, level, subTask, requestType, appId and then the
                // observer binder, matching summarizeWithHeader on the proxy.
                summarizeWithHeader(prompt, data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_summarizeWithHeader2) {
                Map prompt = null;
                int promptCount = data.readInt();
                if (promptCount >= 0) {
                    prompt = new HashMap();
                }
                IntStreamCalls.indexes(promptCount).forEach(new ReadEntryConsumer(data, prompt, 15));
                // Reads like code 2, except that the binder is turned into an
                // ILlmServiceObserver2.
                summarizeWithHeader2(prompt, data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_summarizeWithHeader3) {
                Map prompt = null;
                int promptCount = data.readInt();
                if (promptCount >= 0) {
                    prompt = new HashMap();
                }
                IntStreamCalls.indexes(promptCount).forEach(new ReadEntryConsumer(data, prompt, 16));
                // Held in locals because map2 sits after the observer in the parcel and must be
                // read before the service can be called.
                String text = data.readString();
                String level = data.readString();
                String subTask = data.readString();
                String requestType = data.readString();
                String appId = data.readString();
                ILlmServiceObserver2 observer = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                int map2Count = data.readInt();
                Map map2 = null;
                // As with prompt, a negative count leaves map2 null.
                if (map2Count >= 0) {
                    map2 = new HashMap();
                }
                IntStreamCalls.indexes(map2Count).forEach(new ReadEntryConsumer(data, map2, 13));
                // For a request with a two-entry prompt and a null map2, the parcel read here was
                // token, 2, two key/value pairs, five strings, the observer binder and -1.
                summarizeWithHeader3(prompt, text, level, subTask, requestType, appId, observer, map2);
            } else {
                // Any other code except INTERFACE_TRANSACTION goes to Binder's own handling, and
                // its result is returned unchanged.
                return super.onTransact(code, data, reply, flags);
            }
            // Reached only if the service method returned normally; the proxy's readException
            // consumes this marker.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side: every method fills a fresh parcel and sends it synchronously through
         * mRemote.
         */
        public static class Proxy implements ISummarizationService {
            /**
             * The binder set by the constructor; every transaction goes through it and asBinder
             * returns it.
             */
            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answers from the local constant without a call to the remote side.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Writes the key before the value, the order in which the Stub's readEntry methods
             * read them back.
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
             * Public forwarders in reverse order, from A using writeEntry3 down to D using
             * writeEntry0; the four private writers have the same body, so each writes the same
             * bytes.
             */
            public static void writeEntryA(Parcel parcel, String key, String value) {
                writeEntry3(parcel, key, value);
            }

            public static void writeEntryB(Parcel parcel, String key, String value) {
                writeEntry2(parcel, key, value);
            }

            public static void writeEntryC(Parcel parcel, String key, String value) {
                writeEntry1(parcel, key, value);
            }

            public static void writeEntryD(Parcel parcel, String key, String value) {
                writeEntry0(parcel, key, value);
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarize(String str, String str2, String str3, String str4, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                // Both parcels are taken from the pool and returned in the finally block even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeString(str4);
                    // The stub turns this binder back into an observer with
                    // ILlmServiceObserver.Stub.asInterface.
                    data.writeStrongInterface(iLlmServiceObserver);
                    // Flags of 0 make the call two-way, so it blocks until the remote onTransact
                    // has filled reply.
                    this.mRemote.transact(TRANSACTION_summarize, data, reply, 0);
                    // Rethrows an exception the remote side wrote into reply; otherwise it just
                    // consumes the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarizeWithHeader(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver iLlmServiceObserver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A size of -1 marks a null map
                    if (prompt == null) {
                        data.writeInt(-1);
                    } else {
                        // The stub reads this count and then that many key/value string pairs
                        // before text, so what the consumer writes must match it; for a two-entry
                        // prompt the stub expects token, 2, key, value, key, value, then the five
                        // strings and the observer.
                        data.writeInt(prompt.size());
                        prompt.forEach(new WriteEntryConsumer(data, 13));
                    }
                    data.writeString(text);
                    data.writeString(level);
                    data.writeString(subTask);
                    data.writeString(requestType);
                    data.writeString(appId);
                    data.writeStrongInterface(iLlmServiceObserver);
                    this.mRemote.transact(TRANSACTION_summarizeWithHeader, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarizeWithHeader2(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver2 iLlmServiceObserver2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (prompt == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(prompt.size());
                        prompt.forEach(new WriteEntryConsumer(data, 14));
                    }
                    data.writeString(text);
                    data.writeString(level);
                    data.writeString(subTask);
                    data.writeString(requestType);
                    data.writeString(appId);
                    // Sends an ILlmServiceObserver2, which the stub rebuilds with
                    // ILlmServiceObserver2.Stub.asInterface under code 3.
                    data.writeStrongInterface(iLlmServiceObserver2);
                    this.mRemote.transact(TRANSACTION_summarizeWithHeader2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
            public void summarizeWithHeader3(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (prompt == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(prompt.size());
                        prompt.forEach(new WriteEntryConsumer(data, 15));
                    }
                    data.writeString(text);
                    data.writeString(level);
                    data.writeString(subTask);
                    data.writeString(requestType);
                    data.writeString(appId);
                    data.writeStrongInterface(iLlmServiceObserver2);
                    // map2 is written after the observer, so onTransact must read the observer
                    // before this count; a null map2 again goes as -1.
                    if (map2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(map2.size());
                        map2.forEach(new WriteEntryConsumer(data, 16));
                    }
                    this.mRemote.transact(TRANSACTION_summarizeWithHeader3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Every call returns with no effect and asBinder gives null, so an instance has no binder to
     * send to another process.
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
        public void summarizeWithHeader(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver iLlmServiceObserver) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
        public void summarizeWithHeader2(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver2 iLlmServiceObserver2) {
        }

        @Override // com.samsung.android.sivs.ai.sdkcommon.language.ISummarizationService
        public void summarizeWithHeader3(Map<String, String> prompt, String text, String level, String subTask, String requestType, String appId, ILlmServiceObserver2 iLlmServiceObserver2, Map<String, String> map2) {
        }
    }
}
