// Stand-in for the AIDL interface of the AI service app's ImageEditor service (see ServiceExecutor): the
// calls the SDK makes, and the Stub that turns a bound binder into the interface.
package com.samsung.android.visual.ai.sdkcommon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IImageEditorService extends IInterface {
    void prepare(int mode) throws RemoteException;

    abstract class Stub extends Binder implements IImageEditorService {
        private static final String DESCRIPTOR = "com.samsung.android.visual.ai.sdkcommon.IImageEditorService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IImageEditorService asInterface(IBinder binder) {
            return binder == null ? null : (IImageEditorService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
