/*
 * Keeps one pending AI action status per activity in a static map keyed by the activity's
 * hashCode, and routes each request through it. Every execute method builds an AiActionStatus from
 * a runnable, an optional cancel runnable and a dialog type or login page. excuteAiActionStatus
 * then stores it, records the activity as last used, and either runs the action or asks for
 * enablement. The activity forwards onActivityResult so the stored status can continue, and calls
 * releaseActionStatus to drop its entry.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;

/**
 * 1. Handles the AI action status per activity.
 * After the login process is completed, the appropriate action is executed.
 * *
 * 2. Show dialog when the on-device feature is off.
 * */
public class AiActionStatusManager {
    /**
     * A later request from the same activity replaces the earlier status, so onActivityResult can
     * resume only the latest action.
     */
    public static final HashMap<Integer, AiActionStatus> mActionStatus;
    /**
     * Only the language part of each locale is compared by isSupportedLanguageOnDevice.
     */
    public static final Locale[] ON_DEVICE_LANGUAGE_FILTER = {Locale.ENGLISH, Locale.KOREA};
    /**
     * Target of executeRetryAction. Each excuteAiActionStatus call sets it, and any
     * releaseActionStatus call that finds an entry clears it, whichever activity was released.
     */
    public static Activity mLastUsedActivity = null;

    static {
        mActionStatus = new HashMap<>();
    }

    private static void excuteAiActionStatus(Activity activity, AiActionStatus actionStatus) {
        mActionStatus.put(activity.hashCode(), actionStatus);

        mLastUsedActivity = activity;

        // When not enabled, the status requests enablement instead of running. It stays in the map
        // so that onActivityResult can hand it the result.
        if (actionStatus.isAiActionStatusEnabled()) {
            actionStatus.excute(activity);
        } else {
            actionStatus.requestAiActionStatusEnabled(activity);
        }
    }

    public static void executeAction(Activity activity, Runnable runnable) {
        AiActionStatus actionStatus = new AiActionStatus(runnable);
        excuteAiActionStatus(activity, actionStatus);
    }

    public static void executeActionAiNotice(Activity activity, Runnable action, Runnable cancelAction) {
        AiActionStatus actionStatus = new AiActionStatus(action, cancelAction, AiActionStatus.DIALOG_TYPE.AI_NOTICE);
        excuteAiActionStatus(activity, actionStatus);
    }

    private static void executeActionByServer(Activity activity, Runnable runnable, AiActionStatus.DIALOG_TYPE type) {
        AiActionStatus actionStatus = new AiActionStatus(runnable, type);
        excuteAiActionStatus(activity, actionStatus);
    }

    /**
     * Runs the action with the 'settings' login page.
     */
    public static void executeActionWithSettings(Activity activity, Runnable runnable, Runnable cancelRunnable) {
        AiActionStatus actionStatus = new AiActionStatus(runnable, cancelRunnable, AiActionStatus.LOGIN_PAGE.SETTINGS);
        excuteAiActionStatus(activity, actionStatus);
    }

    /**
     * [Support format]
     *         1. <Multi Level List>
     *         2. Meeting Summary
     */
    public static void executeAutoFormatActionByServer(Activity activity, Runnable runnable) {
        executeActionByServer(activity, runnable, AiActionStatus.DIALOG_TYPE.AUTO_FORMAT_ON_DEVICE_OFF);
    }

    /**
     * [Support format]
     *         1. <Note Cover>
     */
    public static void executeGenerateCoverActionByServer(Activity activity, Runnable runnable) {
        executeActionByServer(activity, runnable, AiActionStatus.DIALOG_TYPE.COVER);
    }

    /**
     * Reuses the last used activity instead of taking one; when none is recorded, the status is
     * not stored and null is passed on.
     */
    public static void executeRetryAction(Runnable runnable) {
        AiActionStatus actionStatus = new AiActionStatus(runnable);
        if (mLastUsedActivity != null) {
            mActionStatus.put(mLastUsedActivity.hashCode(), actionStatus);
        }

        actionStatus.executeRetryAction(mLastUsedActivity);
    }

    /**
     * [Support format]
     *         1. Correct Spelling
     */
    public static void executeSpellingCorrectorActionByServer(Activity activity, Runnable runnable) {
        executeActionByServer(activity, runnable, AiActionStatus.DIALOG_TYPE.SPELLING_CORRECTOR_ON_DEVICE_OFF);
    }

    /**
     * [Support format]
     *         1. Summarize
     */
    public static void executeSummaryActionByServer(Activity activity, Runnable runnable) {
        executeActionByServer(activity, runnable, AiActionStatus.DIALOG_TYPE.SUMMARY_ON_DEVICE_OFF);
    }

    /**
     * Uses the TRANSLATION dialog type, unlike executeTranslateActionByServer, which uses
     * TRANSLATION_ON_DEVICE_OFF.
     */
    public static void executeTranslate(Activity activity, Runnable runnable) {
        executeActionByServer(activity, runnable, AiActionStatus.DIALOG_TYPE.TRANSLATION);
    }

    /**
     * [Support format]
     *         1. Translate
     */
    public static void executeTranslateActionByServer(Activity activity, Runnable runnable) {
        executeActionByServer(activity, runnable, AiActionStatus.DIALOG_TYPE.TRANSLATION_ON_DEVICE_OFF);
    }

    /**
     * Builds a throwaway status with an empty action and no cancel action only to query it;
     * nothing is added to the map.
     */
    public static boolean isAiActionStatusEnabledWithSettings() {
        AiActionStatus actionStatus = new AiActionStatus(new Runnable() {
            @Override
            public void run() {

            }
        }, null, AiActionStatus.LOGIN_PAGE.SETTINGS);
        return actionStatus.isAiSettingsButtonEnabled();
    }

    /**
     * Same throwaway status as above, queried for its notice state.
     */
    public static boolean isNoticedServerAiFeature() {
        AiActionStatus actionStatus = new AiActionStatus(new Runnable() {
            @Override
            public void run() {

            }
        }, null, AiActionStatus.LOGIN_PAGE.SETTINGS);
        return actionStatus.isNoticedServerAiFeature();
    }

    public static boolean isSupportedLanguageOnDevice(@Nullable Locale locale) {
        if (locale == null) {
            return false;
        }

        // Compares language codes only, so en_US and en_GB both match Locale.ENGLISH, and ko_KR
        // matches through Locale.KOREA's language "ko". ja_JP matches neither and returns false.
        for (Locale lang : ON_DEVICE_LANGUAGE_FILTER) {
            if (lang.getLanguage().equals(locale.getLanguage())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing when the activity is null or has no stored status.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (activity == null) {
            return;
        }

        AiActionStatus actionStatus = mActionStatus.get(activity.hashCode());
        if (actionStatus == null) {
            return;
        }
        actionStatus.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void releaseActionStatus(Activity activity) {
        if (activity == null) {
            return;
        }

        AiActionStatus action = mActionStatus.get(activity.hashCode());
        if (action == null) {
            return;
        }

        mActionStatus.remove(activity.hashCode());
        action.releaseActivity();
        mLastUsedActivity = null;
    }
}
