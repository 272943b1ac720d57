/*
 * Defines a Binder contract with two synchronous operations, each sending a data string and an
 * observer binder; the second operation sends a string-to-string configuration map first.
 * Stub.asInterface yields the local Stub in the service's process and otherwise a Proxy. The Proxy
 * writes the interface token, then the map as a count (-1 for null) followed by entries from
 * MapEntryWriter, then the string and observer. Stub.onTransact reads the same fields back in that
 * order before calling the matching method and writing a no-exception reply.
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

public interface ISmartCaptureService extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ISmartCaptureService";

    public static abstract class Stub extends Binder implements ISmartCaptureService {
        /**
         * Codes 1 and 2 must agree between the Proxy's transact calls and the onTransact branches
         * on both peers. They are separate from the codes in the other service interfaces, which
         * also start at 1.
         */
        static final int TRANSACTION_capture = 1;
        static final int TRANSACTION_captureWithHeader = 2;

        public static class Proxy implements ISmartCaptureService {
            private IBinder mRemote;

            /**
             * Appends the key string then the value string; readHeaderEntry on the stub side
             * consumes them in the same order.
             */
            public static void writeHeaderEntry(Parcel source, String key, String value) {
                writeHeaderPair(source, key, value);
            }

            private static void writeHeaderPair(Parcel source, String key, String value) {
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
                return ISmartCaptureService.DESCRIPTOR;
            }

            /**
             * Sends the data string and then the observer binder under code 1, blocks until the
             * service replies, and rethrows any exception the service recorded.
             */
            @Override
            public void capture(String data, ILlmServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISmartCaptureService.DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_capture, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void captureWithHeader(Map<String, String> configuration, String data, ILlmServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ISmartCaptureService.DESCRIPTOR);
                    // -1 marks a null map, distinguishing it from an empty map, which sends 0 and
                    // no entries.
                    if (configuration == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(configuration.size());
                        // The count written above must match the number of entries MapEntryWriter
                        // emits, in the map's iteration order.
                        configuration.forEach(new MapEntryWriter(_data, 28));
                    }
                    _data.writeString(data);
                    _data.writeStrongInterface(observer);
                    this.mRemote.transact(TRANSACTION_captureWithHeader, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static void readHeaderEntry(Parcel source, Map mapInstance, int index) {
            readHeaderPair(source, mapInstance, index);
        }

        /**
         * The first readString becomes the key because Java evaluates arguments left to right. A
         * repeated key overwrites the earlier value, so the map can hold fewer entries than the
         * count.
         */
        private static void readHeaderPair(Parcel source, Map mapInstance, int index) {
            mapInstance.put(source.readString(), source.readString());
        }

        public Stub() {
            attachInterface(this, ISmartCaptureService.DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process Stub is returned as is, and any other binder is
         * wrapped in a new Proxy.
         */
        public static ISmartCaptureService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ISmartCaptureService.DESCRIPTOR);
            if (iin == null || !(iin instanceof ISmartCaptureService)) {
                return new Proxy(obj);
            }
            return (ISmartCaptureService) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Enforced only for call codes; a mismatched token makes enforceInterface throw before
            // any field is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(ISmartCaptureService.DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(ISmartCaptureService.DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_capture) {
                capture(data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != TRANSACTION_captureWithHeader) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // A negative count means a null map; otherwise MapEntryReader fills a new HashMap.
                // Only after that are the data string and observer read, matching the proxy's
                // write order.
                int size = data.readInt();
                Map mapInstance = size < 0 ? null : new HashMap();
                IntStreamCalls.indexes(size).forEach(new MapEntryReader(data, mapInstance, 28));
                captureWithHeader(mapInstance, data.readString(), ILlmServiceObserver.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
        }
    }

    /**
     * Every method is a no-op and asBinder returns null.
     */
    class Default implements ISmartCaptureService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void capture(String data, ILlmServiceObserver observer) {
        }

        @Override
        public void captureWithHeader(Map<String, String> configuration, String data, ILlmServiceObserver observer) {
        }
    }

    void capture(String data, ILlmServiceObserver observer) throws RemoteException;

    void captureWithHeader(Map<String, String> configuration, String data, ILlmServiceObserver observer) throws RemoteException;
}
