package com.samsung.android.sivs.ai.sdkcommon.language;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder observer that the language services' requests hand to the AI service, which reports a
 * request's output through it. It declares no calls of its own here: this program receives the
 * output through the callers' listeners.
 */
public interface ILlmServiceObserver2 extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sivs.ai.sdkcommon.language.ILlmServiceObserver2";

    abstract class Stub extends Binder implements ILlmServiceObserver2 {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy that only holds it. */
        public static ILlmServiceObserver2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILlmServiceObserver2) {
                return (ILlmServiceObserver2) iin;
            }
            return () -> obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
