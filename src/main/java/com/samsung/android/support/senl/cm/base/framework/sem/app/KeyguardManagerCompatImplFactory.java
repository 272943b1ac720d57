/*
 * Picks a keyguard helper that asks the system to launch an intent once the device is unlocked.
 * create returns the Sem implementation on Samsung devices and otherwise defers to the parent
 * factory. The service path first checks, through reflection, whether the keyguard is locked but
 * not showing unoccluded, and skips registration in that case. The activity path calls the
 * platform method directly with no such check. Each failure caught here is logged and swallowed,
 * so callers get no error signal.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Method;

public class KeyguardManagerCompatImplFactory extends AbsKeyguardManagerCompatImplFactory {
    private static final String TAG = "KeyguardManagerCompatImpl";

    @Override
    public IKeyguardManagerCompatImpl create(boolean isSamsung) {
        if (isSamsung) {
            return new KeyguardManagerCompatSemImpl();
        }
        return super.create(isSamsung);
    }

    public static class KeyguardManagerCompatSemImpl implements IKeyguardManagerCompatImpl {

        private KeyguardManagerCompatSemImpl() {}

        /**
         * Gives true only when the keyguard is locked and semIsKeyguardShowingAndNotOccluded
         * reports false. For example, locked=true and showingAndNotOccluded=false gives true,
         * while locked=true and showingAndNotOccluded=true gives false. Any exception during
         * lookup or invoke yields false, which lets setKeyguardPendingIntent go ahead.
         */
        private boolean isKeyguardLockedNotShowing(Context context) {
            LoggerBase.d(TAG, "isKeyguardLockedNotShowing");
            Object keyguardObject;
            boolean isKeyguardLocked;
            boolean isKeyguardShowingAndNotOccluded;

            try {
                Class<?> cls = Class.forName("android.app.KeyguardManager");
                keyguardObject = context.getSystemService(Context.KEYGUARD_SERVICE);
                Method isKeyguardLockedMethod = cls.getDeclaredMethod("isKeyguardLocked");
                // Both methods are looked up by name, so a framework without
                // semIsKeyguardShowingAndNotOccluded throws NoSuchMethodException, which is
                // handled by the catch below.
                Method isKeyguardShowingAndNotOccludedMethod = cls.getDeclaredMethod("semIsKeyguardShowingAndNotOccluded");
                isKeyguardLocked = (boolean) isKeyguardLockedMethod.invoke(keyguardObject);
                isKeyguardShowingAndNotOccluded = (boolean) isKeyguardShowingAndNotOccludedMethod.invoke(keyguardObject);

                LoggerBase.d(TAG, "isKeyguardLockedNotShowing isKeyguardLocked " + isKeyguardLocked);
                LoggerBase.d(TAG, "isKeyguardLockedNotShowing isKeyguardShowingAndNotOccluded " + isKeyguardShowingAndNotOccluded);
            } catch (Exception ex) {
                LoggerBase.d(TAG, "isKeyguardLockedNotShowing, exception " + ex.toString());
                return false;
            }
            return (keyguardObject != null) && isKeyguardLocked && !isKeyguardShowingAndNotOccluded;
        }

        @Override
        public void setKeyguardPendingIntent(Context context, Intent mIntent) {
            LoggerBase.d(TAG, "setKeyguardPendingIntent");
            // Registration is skipped entirely when the keyguard is locked but not showing
            // unoccluded, so no intent is queued in that state.
            if (isKeyguardLockedNotShowing(context)) {
                LoggerBase.d(TAG, "setKeyguardPendingIntent: keyguard occuluded");
                return;
            }
            try {
                Class<?> cls = Class.forName("android.app.KeyguardManager");
                Object keyguardObject = context.getSystemService(Context.KEYGUARD_SERVICE);
                Method semSetPendingIntentAfterUnlock = cls.getDeclaredMethod("semSetPendingIntentAfterUnlock", PendingIntent.class, Intent.class);
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                // Request code 0 with FLAG_UPDATE_CURRENT makes a later call with an equal intent
                // reuse the same PendingIntent and replace its extras. FLAG_IMMUTABLE stops the
                // receiving side from changing it. The same intent is also passed as the second
                // argument.
                semSetPendingIntentAfterUnlock.invoke(keyguardObject, PendingIntent.getService(context, 0, mIntent, flag | PendingIntent.FLAG_IMMUTABLE), mIntent);
            } catch (Exception ex) {
                LoggerBase.d(TAG, "setKeyguardPendingIntent, exception " + ex.toString());
            }
        }

        @Override
        public void setKeyguardPendingIntentByActivity(Context context, Intent mIntent) {
            LoggerBase.d(TAG, "setKeyguardPendingIntentByActivity");
            try {
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                // Unlike the service variant, this calls the method directly rather than by
                // reflection, and it passes an empty Intent as the second argument.
                keyguardManager.semSetPendingIntentAfterUnlock(PendingIntent.getActivity(context, 0, mIntent, flag | PendingIntent.FLAG_IMMUTABLE), new Intent());
            } catch (Exception ex) {
                LoggerBase.d(TAG, "setKeyguardPendingIntentByActivity, exception " + ex.toString());
            }
        }
    }
}
