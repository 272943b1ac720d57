/*
 * Defines a Binder IPC contract for sending transcription text to a service, in most calls with
 * string-to-string configuration maps and a type string, and always with an observer binder.
 * Callers get an implementation from Stub.asInterface. In the service's own process this is the
 * Stub subclass itself; elsewhere it is a Proxy that marshals the arguments into a Parcel and
 * transacts with one of five codes. Stub.onTransact checks the interface token, reads the same
 * fields back in the same order and calls the matching abstract method, then writes a no-exception
 * reply. Maps travel as a count, with -1 for null, followed by entries handled by MapEntryWriter
 * when sending and MapEntryReader when receiving.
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

public interface INotesOrganizationService extends IInterface {
    /**
     * Serves as the interface token that every proxy call writes first and that enforceInterface
     * checks. It is also the key for attachInterface and queryLocalInterface, so both peers must
     * use the identical string.
     */
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.INotesOrganizationService";

    /**
     * Service-side base class: a concrete subclass supplies the five operations, and the Binder
     * framework delivers each incoming remote call to onTransact on a binder thread.
     */
    public static abstract class Stub extends Binder implements INotesOrganizationService {
        /**
         * These codes are part of the wire contract. The proxy passes them to transact, and
         * onTransact matches on them. Renumbering one breaks dispatch with peers that use the old
         * codes.
         */
        static final int TRANSACTION_organize = 1;
        static final int TRANSACTION_organizeWithHeader = 2;
        static final int TRANSACTION_organizeWithType = 3;
        static final int TRANSACTION_organizeWithType2 = 4;
        static final int TRANSACTION_organizeWithType3 = 5;

        /**
         * Client-side marshaller used when the service lives in another process. It holds no state
         * besides the remote binder, and each call builds a fresh request parcel.
         */
        public static class Proxy implements INotesOrganizationService {
            private IBinder mRemote;

            /**
             * Public entry points that forward to the private pair writers. Each appends the key
             * string and then the value string to the given parcel, so a reader must take them
             * back in that same order.
             */
            public static void writeTypeEntry(Parcel source, String key, String value) {
                writeTypeStringPair(source, key, value);
            }

            public static void writeTypeTwoEntry(Parcel source, String key, String value) {
                writeTypeTwoPair(source, key, value);
            }

            public static void writeTypeThreeEntry(Parcel source, String key, String value) {
                writeTypeThreePair(source, key, value);
            }

            public static void writeHeaderEntry(Parcel source, String key, String value) {
                writeHeaderPair(source, key, value);
            }

            public static void writeTypeThreeExtraEntry(Parcel source, String key, String value) {
                writeTypeThreeExtraPair(source, key, value);
            }

            /**
             * The five private pair writers have identical bodies: two writeString calls, key
             * first. A null key or value is written as a null string rather than rejected.
             */
            private static void writeHeaderPair(Parcel source, String key, String value) {
                source.writeString(key);
                source.writeString(value);
            }

            private static void writeTypeStringPair(Parcel source, String key, String value) {
                source.writeString(key);
                source.writeString(value);
            }

            private static void writeTypeTwoPair(Parcel source, String key, String value) {
                source.writeString(key);
                source.writeString(value);
            }

            private static void writeTypeThreePair(Parcel source, String key, String value) {
                source.writeString(key);
                source.writeString(value);
            }

            private static void writeTypeThreeExtraPair(Parcel source, String key, String value) {
                source.writeString(key);
                source.writeString(value);
            }

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return INotesOrganizationService.DESCRIPTOR;
            }

            /**
             * Sends the transcription string and the observer binder under code 1 and waits for
             * the reply. The stub reads them back string first, binder second.
             */
            @Override
            public void organize(String transcriptionData, ILlmServiceObserver observer) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // so they go back to the pool whether transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because onTransact calls enforceInterface before
                    // reading any argument and rejects a parcel without the matching token.
                    _data.writeInterfaceToken(INotesOrganizationService.DESCRIPTOR);
                    _data.writeString(transcriptionData);
                    // Writes the observer's binder. A null observer travels as a null binder, and
                    // the stub's asInterface turns it back into null.
                    _data.writeStrongInterface(observer);
                    // Flags 0 makes the call synchronous: this thread blocks until the remote
                    // onTransact has returned and filled the reply.
                    this.mRemote.transact(TRANSACTION_organize, _data, _reply, 0);
                    // Rethrows any exception the service side recorded in the reply. After
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Like organize, but prefixed by a configuration map. The wire order is count,
             * entries, transcription, observer, and the stub reads in exactly that order.
             */
            @Override
            public void organizeWithHeader(Map<String, String> configuration, String transcriptionData, ILlmServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(INotesOrganizationService.DESCRIPTOR);
                    // A count of -1 marks a null map so the receiver can tell it from an empty
                    // one. Null sends -1, an empty map sends 0 and no entries, and a one-entry map
                    // sends 1 followed by that entry.
                    if (configuration == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(configuration.size());
                        // The count above must equal the number of entries MapEntryWriter emits
                        // here. Entries go out in the map's own iteration order.
                        configuration.forEach(new MapEntryWriter(_data, 25));
                    }
                    _data.writeString(transcriptionData);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_organizeWithHeader, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Adds an organization type string after the transcription. Both strings are read back
             * positionally, so swapping them on either side silently exchanges their values.
             */
            @Override
            public void organizeWithType(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(INotesOrganizationService.DESCRIPTOR);
                    if (configuration == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(configuration.size());
                        configuration.forEach(new MapEntryWriter(_data, 24));
                    }
                    _data.writeString(transcriptionData);
                    _data.writeString(organizationType);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_organizeWithType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as organizeWithType, but the observer is an ILlmServiceObserver2, which
             * the stub rebuilds with that interface's asInterface.
             */
            @Override
            public void organizeWithType2(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver2 observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(INotesOrganizationService.DESCRIPTOR);
                    if (configuration == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(configuration.size());
                        configuration.forEach(new MapEntryWriter(_data, 23));
                    }
                    _data.writeString(transcriptionData);
                    _data.writeString(organizationType);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_organizeWithType2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Carries two maps: the configuration map before the strings and observer, and
             * exportHeaderConfiguration last. Each map has its own count, with -1 for null.
             */
            @Override
            public void organizeWithType3(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver2 observer, Map<String, String> exportHeaderConfiguration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(INotesOrganizationService.DESCRIPTOR);
                    if (configuration == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(configuration.size());
                        configuration.forEach(new MapEntryWriter(_data, 26));
                    }
                    _data.writeString(transcriptionData);
                    _data.writeString(organizationType);
                    _data.writeStrongInterface(observer);
                    // Written after the observer, so the stub must read the binder before this
                    // second count. Moving either write would misalign every later read.
                    if (exportHeaderConfiguration == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(exportHeaderConfiguration.size());
                        exportHeaderConfiguration.forEach(new MapEntryWriter(_data, 27));
                    }
                    this.mRemote.transact(TRANSACTION_organizeWithType3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Static read helpers on the stub side. Each forwards to a private reader that pulls one
         * key and value pair off the parcel into the given map.
         */
        public static void readTypeThreeEntry(Parcel source, Map mapInstance, int index) {
            readTypeThreePair(source, mapInstance, index);
        }

        public static void readTypeTwoEntry(Parcel source, Map mapInstance, int index) {
            readTypeTwoPair(source, mapInstance, index);
        }

        public static void readHeaderEntry(Parcel source, Map mapInstance, int index) {
            readHeaderPair(source, mapInstance, index);
        }

        public static void readTypeThreeExtraEntry(Parcel source, Map mapInstance, int index) {
            readTypeThreeExtraPair(source, mapInstance, index);
        }

        public static void readTypeOneEntry(Parcel source, Map mapInstance, int index) {
            readTypeOnePair(source, mapInstance, index);
        }

        /**
         * Consumes two strings and puts them into the map. Java evaluates arguments left to right,
         * so the first string read becomes the key, matching the writers. A repeated key replaces
         * the earlier value, so the map can end up with fewer entries than the count sent.
         */
        private static void readHeaderPair(Parcel source, Map mapInstance, int index) {
            mapInstance.put(source.readString(), source.readString());
        }

        private static void readTypeOnePair(Parcel source, Map mapInstance, int index) {
            mapInstance.put(source.readString(), source.readString());
        }

        private static void readTypeTwoPair(Parcel source, Map mapInstance, int index) {
            mapInstance.put(source.readString(), source.readString());
        }

        private static void readTypeThreePair(Parcel source, Map mapInstance, int index) {
            mapInstance.put(source.readString(), source.readString());
        }

        private static void readTypeThreeExtraPair(Parcel source, Map mapInstance, int index) {
            mapInstance.put(source.readString(), source.readString());
        }

        /**
         * Registering this object under the descriptor lets asInterface, when called with this
         * binder in the same process, return the object itself instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, INotesOrganizationService.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when queryLocalInterface finds one
         * of the right type. Any other binder gets a new Proxy on every call; proxies are not
         * cached.
         */
        public static INotesOrganizationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(INotesOrganizationService.DESCRIPTOR);
            if (iin == null || !(iin instanceof INotesOrganizationService)) {
                return new Proxy(obj);
            }
            return (INotesOrganizationService) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code. Each branch must read the parcel in the order the
         * matching Proxy method wrote it, and returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only ordinary call codes carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION skip the check. A wrong token makes enforceInterface throw
            // before any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(INotesOrganizationService.DESCRIPTOR);
            }
            // Answers a descriptor query with the interface name, so a client can confirm which
            // contract this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(INotesOrganizationService.DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_organize) {
                organize(data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_organizeWithHeader) {
                // A negative count yields a null map and any other count a fresh HashMap, which
                // MapEntryReader then fills from the parcel, one pair per index.
                int size = data.readInt();
                Map configuration = size < 0 ? null : new HashMap();
                IntStreamCalls.indexes(size).forEach(new MapEntryReader(data, configuration, 25));
                // The string and binder are read only after the map loop, because they follow the
                // entries in the parcel.
                organizeWithHeader(configuration, data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_organizeWithType) {
                int size = data.readInt();
                Map configuration = size < 0 ? null : new HashMap();
                IntStreamCalls.indexes(size).forEach(new MapEntryReader(data, configuration, 26));
                organizeWithType(configuration, data.readString(), data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_organizeWithType2) {
                int size = data.readInt();
                Map configuration = size < 0 ? null : new HashMap();
                IntStreamCalls.indexes(size).forEach(new MapEntryReader(data, configuration, 27));
                organizeWithType2(configuration, data.readString(), data.readString(), ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != TRANSACTION_organizeWithType3) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Reads the fields in the proxy's order: configuration map, transcription, type,
                // observer binder, then the second map. Named locals keep that order explicit
                // instead of leaving it to argument evaluation.
                int size = data.readInt();
                Map<String, String> configuration = size < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(size).forEach(new MapEntryReader(data, configuration, 23));
                String transcriptionData = data.readString();
                String organizationType = data.readString();
                ILlmServiceObserver2 observer = ILlmServiceObserver2.Stub.asInterface(data.readStrongBinder());
                int extraSize = data.readInt();
                Map<String, String> exportHeaderConfiguration = extraSize < 0 ? null : new HashMap<>();
                IntStreamCalls.indexes(extraSize).forEach(new MapEntryReader(data, exportHeaderConfiguration, 24));
                organizeWithType3(configuration, transcriptionData, organizationType, observer, exportHeaderConfiguration);
                // Reached only when the implementation returns normally. It marks the reply so the
                // proxy's readException returns without throwing.
                reply.writeNoException();
                return true;
            }
        }
    }

    /**
     * Every method is a no-op and asBinder returns null, so this object has no binder to pass
     * across processes.
     */
    class Default implements INotesOrganizationService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void organize(String transcriptionData, ILlmServiceObserver observer) {
        }

        @Override
        public void organizeWithHeader(Map<String, String> configuration, String transcriptionData, ILlmServiceObserver observer) {
        }

        @Override
        public void organizeWithType(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver observer) {
        }

        @Override
        public void organizeWithType2(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver2 observer) {
        }

        @Override
        public void organizeWithType3(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver2 observer, Map<String, String> exportHeaderConfiguration) {
        }
    }

    /**
     * These five operations are the whole contract, and Proxy, Stub.onTransact and Default each
     * cover all of them. Adding one means adding a transaction code, a Proxy method, an onTransact
     * branch and a Default body.
     */
    void organize(String transcriptionData, ILlmServiceObserver observer) throws RemoteException;

    void organizeWithHeader(Map<String, String> configuration, String transcriptionData, ILlmServiceObserver observer) throws RemoteException;

    void organizeWithType(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver observer) throws RemoteException;

    void organizeWithType2(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver2 observer) throws RemoteException;

    void organizeWithType3(Map<String, String> configuration, String transcriptionData, String organizationType, ILlmServiceObserver2 observer, Map<String, String> exportHeaderConfiguration) throws RemoteException;
}
