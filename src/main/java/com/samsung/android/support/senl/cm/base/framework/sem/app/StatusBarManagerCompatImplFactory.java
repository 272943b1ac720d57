/*
 * Supplies status bar control through the Sem implementation on Samsung devices at API 25 (N_MR1)
 * or newer, and the parent factory's implementation otherwise. The Sem implementation fetches the
 * "sem_statusbar" system service on every call. It collapses the panel only when it is expanded,
 * and it forwards disable flags as given. A null service makes both calls do nothing, and
 * exceptions are logged through ComposerLogger instead of being thrown.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.app;

import android.app.SemStatusBarManager;
import android.content.Context;
import android.os.Build;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class StatusBarManagerCompatImplFactory extends AbsStatusBarManagerCompatImplFactory {
    private static final String TAG = "StatusBarManagerCompatImpl";

    @Override
    public IStatusBarManagerCompatImpl create(boolean isSamsung) {
        if (isSamsung && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return new StatusBarManagerCompatSemImpl();
        }
        return super.create(isSamsung);
    }

    public static class StatusBarManagerCompatSemImpl implements IStatusBarManagerCompatImpl {

        private StatusBarManagerCompatSemImpl() {}

        @Override
        public int getDisableExpand() {
            return 65536;
        }

        /**
         * Zero sets no flag bits, so passing it to disable clears all restrictions.
         */
        @Override
        public int getDisableNone() {
            return 0;
        }

        @Override
        public void collapsePanels(Context context) {
            LoggerBase.d(TAG, "collapsePanels ");
            try {
                SemStatusBarManager statusBarManager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
                // Checking isPanelExpanded first means collapsePanels is issued only when a panel
                // is actually open.
                if (statusBarManager != null && statusBarManager.isPanelExpanded()) {
                    statusBarManager.collapsePanels();
                }
            } catch (Exception ex) {
                ComposerLogger.logException(ex, new StringBuilder("collapsePanels, exception "), TAG);
            }
        }

        @Override
        public void disable(Context context, int flags) {
            LoggerBase.d(TAG, "disable " + flags);
            try {
                SemStatusBarManager statusBarManager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
                if (statusBarManager != null) {
                    statusBarManager.disable(flags);
                }
            } catch (Exception ex) {
                ComposerLogger.logException(ex, new StringBuilder("disable, exception "), TAG);
            }
        }
    }
}
