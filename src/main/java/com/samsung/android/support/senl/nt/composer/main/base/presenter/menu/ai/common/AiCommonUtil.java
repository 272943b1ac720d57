/*
 * Static pass-through layer: every method forwards its arguments unchanged to
 * AiActionStatusManager or AiViewUtils. Callers get one entry point, while the per-activity state
 * lives in AiActionStatusManager. Code that starts an action should also route onActivityResult
 * and releaseActionStatus through here, so the stored status can resume and later be dropped.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public class AiCommonUtil {
    private static final boolean DEBUG = false;

    public static void executeAction(Activity activity, Runnable action) {
        AiActionStatusManager.executeAction(activity, action);
    }

    public static void executeActionAiNotice(Activity activity, Runnable action, Runnable cancelAction) {
        AiActionStatusManager.executeActionAiNotice(activity, action, cancelAction);
    }

    /**
     * Takes no activity; the manager reuses the activity from its most recent request.
     */
    public static void executeRetryAction(Runnable action) {
        AiActionStatusManager.executeRetryAction(action);
    }

    public static void executeActionWithSettings(Activity activity, Runnable action, Runnable cancelAction) {
        AiActionStatusManager.executeActionWithSettings(activity, action, cancelAction);
    }

    public static void executeAutoFormatActionByServer(Activity activity, Runnable action) {
        AiActionStatusManager.executeAutoFormatActionByServer(activity, action);
    }

    public static void executeTranslateActionByServer(Activity activity, Runnable action) {
        AiActionStatusManager.executeTranslateActionByServer(activity, action);
    }

    public static void executeSummaryActionByServer(Activity activity, Runnable action) {
        AiActionStatusManager.executeSummaryActionByServer(activity, action);
    }

    public static void executeSpellingCorrectorActionByServer(Activity activity, Runnable action) {
        AiActionStatusManager.executeSpellingCorrectorActionByServer(activity, action);
    }

    public static boolean isAiActionStatusEnabledWithSettings() {
        return AiActionStatusManager.isAiActionStatusEnabledWithSettings();
    }

    public static boolean isNoticedServerAiFeature() {
        return AiActionStatusManager.isNoticedServerAiFeature();
    }

    /**
     * Must be forwarded from the activity's result callback for a pending action to continue after
     * an enablement request.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        AiActionStatusManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Drops the activity's stored status and clears the manager's last used activity; without this
     * call the entry stays in the static map.
     */
    public static void releaseActionStatus(Activity activity) {
        AiActionStatusManager.releaseActionStatus(activity);
    }

    public static void showCustomToast(Context context, String msg) {
        AiViewUtils.showCustomToast(context, msg);
    }

    public static int getTextMeasuredHeight(SpenWNote spenWNote) {
        return AiViewUtils.getTextMeasuredHeight(spenWNote);
    }
}
