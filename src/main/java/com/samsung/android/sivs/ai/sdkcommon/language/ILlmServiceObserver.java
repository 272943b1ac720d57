package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder observer that the language services' requests hand to the AI service, which reports a
 * request's output through it. It declares no calls of its own here: this program receives the
 * output through the callers' listeners.
 */
public interface ILlmServiceObserver extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ILlmServiceObserver";

    abstract class Stub extends Binder implements ILlmServiceObserver {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy that only holds it. */
        public static ILlmServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILlmServiceObserver) {
                return (ILlmServiceObserver) iin;
            }
            return () -> obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
