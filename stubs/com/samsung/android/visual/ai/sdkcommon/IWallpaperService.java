// Stand-in for the AIDL interface of the AI service app's Wallpaper service (see ServiceExecutor): the
// calls the SDK makes, and the Stub that turns a bound binder into the interface.
package com.samsung.android.visual.ai.sdkcommon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWallpaperService extends IInterface {
    void release() throws RemoteException;

    abstract class Stub extends Binder implements IWallpaperService {
        private static final String DESCRIPTOR = "com.samsung.android.visual.ai.sdkcommon.IWallpaperService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWallpaperService asInterface(IBinder binder) {
            return binder == null ? null : (IWallpaperService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
