/*
 * Abstract base factory whose create ignores isSemAdded and returns KeyguardManagerCompatPureImpl.
 * Both keyguard pending-intent setters in that implementation do nothing. Subclasses can override
 * create to supply an implementation that acts on the intent.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.content.Context;
import android.content.Intent;

public abstract class AbsKeyguardManagerCompatImplFactory {

    public IKeyguardManagerCompatImpl create(boolean isSemAdded) {
        return new KeyguardManagerCompatPureImpl();
    }

    public interface IKeyguardManagerCompatImpl {
        void setKeyguardPendingIntent(Context context, Intent intent);

        void setKeyguardPendingIntentByActivity(Context context, Intent intent);
    }

    public static class KeyguardManagerCompatPureImpl implements IKeyguardManagerCompatImpl {
        @Override
        public void setKeyguardPendingIntent(Context context, Intent intent) {
            // no-op pure version
        }

        @Override
        public void setKeyguardPendingIntentByActivity(Context context, Intent intent) {
            // no-op pure version
        }
    }
}
