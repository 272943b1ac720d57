/*
 * Starts the screen-off memo either as an activity or as a service, chosen by the execute_type
 * extra; any other value does nothing. The activity path points the caller's intent at
 * ScreenOffActivity with fixed memo extras and launches it, using zero launch bounds in desktop
 * mode. The service path targets ScreenOffMemoService by a fixed package and class name. It then
 * picks between ContextCompat.startServiceAsUser and KmxServiceLauncher.launch depending on
 * whether background work is allowed.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.kmxservice.sdk.e2ee.kmx.KmxServiceLauncher;
import com.samsung.android.support.senl.cm.base.framework.content.ContextCompat;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.ScreenOffActivity;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.SkipPreInitializeFeature;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;

public class ScreenOffExecutor extends AbsExecutor {
    private static final String CLASS_NAME = "com.samsung.android.app.notes.screenoffmemo.ScreenOffMemoService";
    private static final String PACKAGE_NAME = "com.samsung.android.app.notes";
    private static final String TAG = SOLogger.createTag("ScreenOffExecutor");

    @Override
    public void execute(Context context, Intent intent) {
        String executeType = intent.getStringExtra("execute_type");
        LoggerBase.d(TAG, "execute executeType " + executeType);
        // Only the exact strings activity and service cause any action. Any other type, for
        // example "Service", leaves the intent unused.
        if (!executeType.equals("activity")) {
            if (executeType.equals("service")) {
                intent.setClassName(PACKAGE_NAME, CLASS_NAME);
                // When background work is allowed, the service is started directly. Otherwise the
                // skip checks below may drop the request before KmxServiceLauncher is used.
                if (ServiceManager.getInstance().canWorkOnBackground()) {
                    ContextCompat.getInstance().startServiceAsUser(context, intent);
                } else {
                    if (SkipPreInitializeFeature.needToSkipPreInitialize()) {
                        boolean isPreInit = intent.getBooleanExtra("pre_initialized", false);
                        boolean isControlService = intent.getBooleanExtra("control_service", false);
                        LoggerBase.d(TAG, "execute# isPreInit/isControlService " + isPreInit + "/" + isControlService);
                        // Requests built by NotifyExecutionExecutor carry control_service true, so
                        // on this path they are dropped here every time.
                        if (isControlService) {
                            LoggerBase.d(TAG, "execute# skip");
                            return;
                        }
                        String state = SkipPreInitializeFeature.getScreenOffActivityState();
                        boolean isScreenOffRunning = ApplicationManager.getInstance().getActivityTracker().isActivityRunning("ScreenOffActivity");
                        LoggerBase.d(TAG, "execute# screenOffActivityState/isScreenOffRunning " + state + "/" + isScreenOffRunning);
                        // Continues only when the recorded activity state is STATE_CREATED and no
                        // ScreenOffActivity is tracked as running. For example, STATE_CREATED with
                        // the activity not running continues, while STATE_CREATED with it running
                        // returns.
                        if (!"STATE_CREATED".equals(state) || isScreenOffRunning) {
                            LoggerBase.d(TAG, "execute# skip");
                            return;
                        }
                        LoggerBase.d(TAG, "execute# abnormal case!!, need to call startForegroundService");
                        // Marking the state destroyed before launching means a second request in
                        // the same situation sees a state other than STATE_CREATED and is skipped.
                        SkipPreInitializeFeature.setScreenOffActivityState("STATE_DESTROYED");
                    }
                    KmxServiceLauncher.launch(context, intent);
                }
            }
        } else {
            intent.setClassName(context.getApplicationContext(), ScreenOffActivity.class.getName());
            // The category is the predefined screen-off memo category's UUID; page_type and
            // tool_type are fixed values.
            intent.putExtra("category_id", PredefinedCategory.SCREEN_OFF_MEMO.getUuid());
            intent.putExtra("page_type", 0);
            intent.putExtra("tool_type", 2);
            intent.addFlags(402653184);
            intent.addFlags(65536);
            // In desktop mode the activity is started with an options bundle from
            // makeLaunchBoundOption, with all four bounds set to zero; otherwise it is a plain
            // start.
            if (DesktopModeCompat.getInstance().isDexMode(context)) {
                context.startActivity(intent, ContextCompat.getInstance().makeLaunchBoundOption(0, 0, 0, 0).toBundle());
            } else {
                context.startActivity(intent);
            }
        }
    }
}
