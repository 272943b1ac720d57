/*
 * Wraps Android runtime permission requests with bookkeeping that detects when the user has chosen
 * not to be asked again, and sends such permissions to app settings instead of the system prompt.
 * Callers go through requestPermissions, which records each permission's rationale flag and checks
 * persisted denial flags. It then either asks the system or shows a settings snackbar, toast or
 * dialog, chosen by OS level. Once the system replies, verifyRequestResult compares the recorded
 * flag with the current one and saves permanent denials in shared preferences. A separate counter
 * in the APP_LAUNCH preferences gates a notice activity, registered once through
 * setNoticePermissionActivity, until the counter reaches three.
 */
package com.samsung.android.support.senl.nt.base.winset.app.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.PermissionUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.base.winset.snackbar.SnackbarHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * It aims to branch in 2 routes.
 * 1. do permission check performance
 * 2. if permission need to be viewed as UI(noticing permission to user), do it.
 * <p/>
 * Allows developer to check permissions before use methods which requires permission.
 * Developer should call back the methods when PermissionHelper gives permissions.
 */
public class PermissionHelper {
    /**
     * Key in the APP_LAUNCH preferences holding how many times the permission notice was counted;
     * the writers in this class cap it at NOTICE_PERMISSION_MAX_COUNT.
     */
    public static final String KEY_NOTICE_APP_PERMISSION_NEED = "key_notice_app_permision_need";

    private static final String TAG = "PermissionHelper";
    /**
     * Name of the private SharedPreferences file mapping each permission string to a boolean flag
     * meaning the user has refused further prompts for it.
     */
    private static final String PREF_PERMISSION_CLICKED_NEVER_ASK = "pref_permission_clicked_never_ask";

    /**
     * Delay used by closeActivity, so the activity finishes only after the settings snackbar has
     * had its full time on screen.
     */
    private static final int SNACK_BAR_LONG_DURATION_MS = 2750;
    /**
     * Once the stored count reaches this value, getNoticeAppPermissionNeededs returns false;
     * setDoNotShowAppPermissionNotice writes it directly to stop the notice.
     */
    private static final int NOTICE_PERMISSION_MAX_COUNT = 3;
    /**
     * Hash codes of activities that have already launched the notice activity in this process, so
     * each activity launches it once; entries are never removed here.
     */
    private static final Set<Integer> mAppPermissionNoticedActivities = new HashSet<>();

    /**
     * Per-permission copy of shouldShowRequestPermissionRationale taken just before a request,
     * which isNeverAskClicked compares with the value after the result. Created lazily, kept only
     * in memory, so it is empty again in a new process.
     */
    private static Map<String, Boolean> mPrevShouldShowRationaleMap;
    /**
     * Permissions for which the go-to-settings UI was shown in this process; created lazily and
     * only ever set to true here.
     */
    private static Map<String, Boolean> mRequestedPermissonMap;
    /**
     * Activity class launched by noticeAppPermissionActivity; set by setNoticePermissionActivity,
     * and while it is null the notice is skipped.
     */
    private static Class NOTICE_PERMISSION_CLASS;

    public static final int REQUEST_ACTIVITY_FOR_GOTO_SETTINGS = 51;
    /**
     * Request code for the notice activity; onActivityResult acts only on this code.
     */
    public static final int REQUEST_APP_PERMISSION_ACTIVITY = 52;
    public static final int REQUEST_APP_PERMISSION_FOR_EXTERNAL_STORAGE_PICKER = 53;

    public static final int REQUEST_PERMISSION_FOR_SYNC_SAMSUNG_ACCOUNT_ENTER = 200;
    public static final int REQUEST_PERMISSION_FOR_SYNC_MICROSOFT_ENTER = 201;
    public static final int REQUEST_PERMISSION_FOR_SYNC_MICROSOFT_TURN_ON = 202;
    public static final int REQUEST_PERMISSION_FOR_SHARED_NOTEBOOK = 203;
    public static final int REQUEST_PERMISSION_FOR_COEDIT = 204;
    public static final int REQUEST_PERMISSION_FOR_OPEN_SAMSUNG_NOTES = 101;
    public static final int REQUEST_PERMISSION_FOR_STORAGE = 102;

    public static final int REQUEST_PERMISSION_FOR_IMPORT_NOTES_LOCAL = 300;
    public static final int REQUEST_PERMISSION_FOR_IMPORT_SNOTE_ACCOUNT = 301;
    public static final int REQUEST_PERMISSION_FOR_IMPORT_SNOTE_LOCAL = 302;
    public static final int REQUEST_PERMISSION_FOR_IMPORT_SNOTE_GOOGLEDRIVE = 303;
    public static final int REQUEST_PERMISSION_FOR_IMPORT_MEMO_LOCAL = 304;
    public static final int REQUEST_PERMISSION_FOR_IMPORT_MEMO_ACCOUNT = 305;
    public static final int REQUEST_PERMISSION_FOR_IMPORT_SCRAPBOOK_ACCOUNT = 306;
    public static final int REQUEST_PERMISSION_FOR_EXTERNAL_STORAGE_PICKER = 307;
    public static final int REQUEST_PERMISSION_FOR_IMPORT_SNBAK = 308;

    /**
     * Lets one request path serve both activities and fragments. Requesting through the fragment
     * makes the system deliver the result to the fragment's onRequestPermissionsResult, while the
     * host activity is still used for rationale checks and UI.
     */
    public static class RequestPermissionsWrapper {
        private final Activity mActivity;
        private final Fragment mFragment;

        public RequestPermissionsWrapper(Activity activity) {
            mActivity = activity;
            mFragment = null;
        }

        public RequestPermissionsWrapper(Fragment fragment) {
            mFragment = fragment;
            // getActivity() is null when the fragment is not attached; the private
            // requestPermissions then logs and returns without asking.
            mActivity = fragment.getActivity();
        }

        public Activity getActivity() {
            return mActivity;
        }

        public void requestPermissions(String[] permissions, int requestCode) {
            if (mFragment == null) {
                mActivity.requestPermissions(permissions, requestCode);
            } else {
                mFragment.requestPermissions(permissions, requestCode);
            }
        }
    }

    /**
     * True only if updateRequestedPermissionState has recorded this permission in this process; a
     * missing or empty map gives false.
     */
    public static boolean getRequestedPermissionState(String permission) {
        if (mRequestedPermissonMap == null || mRequestedPermissonMap.isEmpty()) {
            return false;
        }

        Boolean isRequested = mRequestedPermissonMap.get(permission);
        if (isRequested != null && isRequested == true) {
            return true;
        }

        return false;
    }

    /**
     * Marks each given permission as having had the go-to-settings UI shown; duplicates just
     * overwrite true with true, and zero arguments only creates the map.
     */
    public static void updateRequestedPermissionState(String... permissions) {
        if (mRequestedPermissonMap == null) {
            mRequestedPermissonMap = new HashMap<>();
        }

        for (String permission : permissions) {
            mRequestedPermissonMap.put(permission, true);
        }

        return;
    }

    /**
     * Returns the flag saved by updatePrevShouldShowRationaleState; a permission never saved reads
     * as false, which makes isNeverAskClicked return false for it.
     */
    public static boolean getShouldShowRationaleBeforeRequest(String permission) {
        if (mPrevShouldShowRationaleMap == null || mPrevShouldShowRationaleMap.isEmpty()) {
            return false;
        }

        Boolean shouldShowRationale = mPrevShouldShowRationaleMap.get(permission);
        if (shouldShowRationale != null && shouldShowRationale == true) {
            return true;
        }

        return false;
    }

    /**
     * When this is false, getNoticeAppPermissionNeededs returns false whatever the stored counter
     * holds.
     */
    private static boolean isChinaPermissionNeeded() {
        return !DeviceUtils.isSpenModel() && SystemPropertiesCompat.getInstance().isChinaModel();
    }

    /**
     * @return true if permission request is required and its tried under 3 times
     */
    public static boolean getNoticeAppPermissionNeededs() {
        if(isChinaPermissionNeeded() == false) {
            return false;
        }
        int noticedCount = getAppPermissionNoticedCount("getNoticeAppPermissionNeededs");
        // With the cap of 3, stored counts 0, 1 and 2 give true and 3 gives false.
        return noticedCount < NOTICE_PERMISSION_MAX_COUNT;
    }

    private static int getAppPermissionNoticedCount(String methodName) {
        SharedPreferencesCompat prefHelper = SharedPreferencesCompat.getInstance("APP_LAUNCH");
        int noticedCount = prefHelper.getInt(KEY_NOTICE_APP_PERMISSION_NEED, 0);
        LoggerBase.i(TAG, "getAppPermissionNoticedCount: " + noticedCount + ", caller: " + methodName);
        return noticedCount;
    }

    /**
     * Reads, adds one and writes back, capped at the maximum: a stored 2 becomes 3, and a stored 3
     * stays 3.
     */
    public static void increaseAppPermissionNoticedCount() {
        int oldCount = getAppPermissionNoticedCount("increaseAppPermissionNoticedCount");
        int newCount = Math.min(oldCount + 1, NOTICE_PERMISSION_MAX_COUNT);
        LoggerBase.i(TAG, "increaseAppPermissionNoticedCount, noticedCount changed " + oldCount + " to " + newCount);
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt(KEY_NOTICE_APP_PERMISSION_NEED, newCount);
    }

    /**
     * Writing the maximum makes getNoticeAppPermissionNeededs return false from now on, the same
     * as after three counted notices.
     */
    public static void setDoNotShowAppPermissionNotice() {
        LoggerBase.i(TAG, "setDoNotShowAppPermissionNotice");
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt(KEY_NOTICE_APP_PERMISSION_NEED, NOTICE_PERMISSION_MAX_COUNT);
    }

    /**
     * Only the first non-null class is kept; later calls log an error and change nothing, while a
     * null passed before any class is set leaves it unset.
     */
    public static void setNoticePermissionActivity(Class activity) {
        if (NOTICE_PERMISSION_CLASS == null) {
            NOTICE_PERMISSION_CLASS = activity;
        } else {
            LoggerBase.e(TAG, "setPermissionExplainActivity, twice access! only first trial is accepted");
        }
    }

    /**
     * Reads the flag saved by verifyRequestResult. READ and WRITE external storage are treated as
     * one: a flag on either makes both count, so a stored WRITE flag makes a READ query return
     * true.
     */
    private static boolean getIsPermanentDeniedPermission(Context context, String permission) {
        SharedPreferences pref = context.getSharedPreferences(PREF_PERMISSION_CLICKED_NEVER_ASK, Context.MODE_PRIVATE);
        boolean isPermanentDenied = pref.getBoolean(permission, false);

        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            isPermanentDenied = isPermanentDenied || pref.getBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            isPermanentDenied = isPermanentDenied || pref.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        }

        return isPermanentDenied;
    }

    private static void setIsPermanentDeniedPermission(Context context, String permission, boolean isTrue) {
        LoggerBase.d(TAG, "setIsPermanentDeniedPermission : " + permission + " / " + isTrue);
        SharedPreferences pref = context.getSharedPreferences(PREF_PERMISSION_CLICKED_NEVER_ASK, Context.MODE_PRIVATE);
        // apply() queues the disk write, but later reads in this process see the new value at
        // once.
        pref.edit().putBoolean(permission, isTrue).apply();
    }

    /**
     * A permission is selected only when it is both not granted now and flagged in preferences, so
     * one granted later in Settings drops out despite a leftover flag. Returns an empty array, not
     * null, when nothing qualifies.
     */
    private static String[] selectPermanentDeniedPermission(Context context, String... permissions) {
        List<String> permanentDeniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // if permission is permanently denied(disabled)
            if (PermissionCompat.checkPermission(context, permission) == false
                    && getIsPermanentDeniedPermission(context, permission)) {
                permanentDeniedPermissions.add(permission);
            }
        }
        String[] ret = new String[permanentDeniedPermissions.size()];
        permanentDeniedPermissions.toArray(ret);
        return ret;
    }

    /**
     * For REQUEST_APP_PERMISSION_ACTIVITY, a canceled result returns true without running the
     * callback, and any other result runs runnableIfDenied and returns false. All other request
     * codes do nothing and return false.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Runnable runnableIfDenied) {
        ComposerLogger.logWithCodes("onActivityResult# requestCode : ", requestCode, " resultCode : ", resultCode, TAG);

        if (requestCode == REQUEST_APP_PERMISSION_ACTIVITY) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return true;
            } else if (runnableIfDenied != null) {
                runnableIfDenied.run();
            }
        }
        return false;
    }

    public static void startAppDetailSettings(@NonNull Context context) {
        LoggerBase.d(TAG, "startAppDetailSettings : " + context);
        PermissionUtils.showDetailsSettingsDialog(context);
    }

    private static boolean isAppStartRequest(int requestCode) {
        return false;
    }

    /**
     * Closing after a refused request applies only on Android P and later; below P the settings
     * dialog finishes the activity itself on dismiss.
     */
    private static boolean isCloseActivityEnabled(boolean closeEnable) {
        return closeEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Returns false for a null activity, or when any requested permission has been refused for
     * good, after showing the settings UI for just those permissions, so the system prompt is
     * skipped for the whole set. True means the caller may ask the system.
     */
    private static boolean canRequestPermissions(Activity activity, int requestCode, Runnable runnableIfDenied, @NonNull String[] permissions) {
        if(activity == null) {
            return false;
        }

        String[] permanentDeniedPermission = PermissionHelper.selectPermanentDeniedPermission(activity, permissions);
        if (permanentDeniedPermission.length > 0) {
            if (PermissionHelper.isAppStartRequest(requestCode)) {
                PermissionHelper.showGotoSettingsUIForAppStart(activity, permanentDeniedPermission);
            } else {
                PermissionHelper.showGotoSettingsUI(activity, runnableIfDenied, permanentDeniedPermission);
            }
            return false;
        }
        LoggerBase.i(TAG, "permanentDeniedPermissions size 0");
        return true;
    }

    private static void showGotoSettingsActivity(Activity activity, String[] permissions) {
        LoggerBase.d(TAG, "showGotoSettingsActivity");
        Intent goToSettingsIntent = new Intent(activity, GoToSettingsActivity.class);
        goToSettingsIntent.putExtra("extra_key_permission_list", permissions);
        activity.startActivityForResult(goToSettingsIntent, REQUEST_ACTIVITY_FOR_GOTO_SETTINGS);
    }

    /**
     * Shows a long toast whose action opens settings. The post action is posted to the main looper
     * at once rather than when the toast hides, so it runs right after the current main-thread
     * work.
     */
    public static void showGotoSettingsToast(@NonNull Context context, Runnable postActionWhenDenied) {
        LoggerBase.d(TAG, "showGotoSettingsToast");

        String permissionDeniedMsg = context.getString(R.string.permission_toast_settings_body);
        String settingMsg = context.getString(R.string.permission_toast_settings_action);

        View.OnClickListener onClickListener = view -> PermissionUtils.showDetailsSettingsDialog(context);
        ToastHelper.showActionToast(context.getApplicationContext(), permissionDeniedMsg, Toast.LENGTH_LONG, settingMsg, onClickListener);

        if (postActionWhenDenied != null) {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(postActionWhenDenied);
        }
    }

    /**
     * Finishes the activity unless it is already finishing or destroyed.
     */
    public static void finishActivitySafely(@NonNull Activity activity) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must run on a thread that has
     * one. The check inside the delayed task skips activities that are already finishing or
     * destroyed by then.
     */
    private static void closeActivity(@NonNull Activity activity) {
        // 2750 ms is determined by length_long.
        new Handler().postDelayed(() -> {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                LoggerBase.i(TAG, "closeActivity() : " + activity);
                activity.finish();
            }
        }, SNACK_BAR_LONG_DURATION_MS);
    }

    /**
     * Unlike the toast path, the post action here waits until the snackbar is dismissed, and is
     * skipped if the user tapped the action to open settings.
     */
    public static void showGotoSettingsSnackBar(@NonNull Activity activity, Runnable postActionWhenDenied) {
        LoggerBase.d(TAG, "showGotoSettingsSnackBar");

        String message = activity.getString(R.string.permission_toast_settings_body);
        String actionMessage = activity.getString(R.string.permission_toast_settings_action);

        // One-element array so the anonymous listener can clear the captured runnable, which a
        // plain effectively final local would not allow.
        final Runnable[] postActionsWhenDenied = {postActionWhenDenied};
        SnackbarHelper.show(activity, message, Snackbar.LENGTH_LONG, actionMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if user touches snackbar action, we should not do post action
                postActionsWhenDenied[0] = null;
                PermissionUtils.showDetailsSettingsDialog(activity);
            }
        }, new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                // Any dismissal not preceded by an action tap posts the post action to the main
                // looper.
                if (postActionsWhenDenied[0] != null) {
                    Handler handler = new Handler(activity.getMainLooper());
                    handler.post(postActionsWhenDenied[0]);
                }

            }
        });
    }

    private static void showGotoSettingsDialog(Activity activity, Runnable postActionWhenDismissed, String... permissions) {
        LoggerBase.d(TAG, "showGotoSettingsDialog");

        LinearLayout dialogView = (LinearLayout) (activity.getLayoutInflater())
                .inflate(R.layout.permission_dialog, null);
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(activity);
        builder.setTitle(R.string.permission_dialog_title);
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = factory.inflate(R.layout.permission_dialog, null);
        builder.setView(layout);
        TextView permissionDescriptionTextView = (TextView) dialogView
                .findViewById(R.id.description);

        LinearLayout permissionList = (LinearLayout) dialogView
                .findViewById(R.id.permission_dialog_listview);
        // Puts the app name in bold tags, using notes_jp when CscFeature reports Galaxy branding,
        // then renders the HTML through CharUtils.fromHtml.
        String permissionFormat = activity.getString(R.string.permission_dialog_others_body_when_execute_app, "<b>"
                + activity.getString(CscFeature.getInstance().isSecBrandAsGalaxy()? R.string.notes_jp : R.string.notes) + "</b>");
        permissionDescriptionTextView.setText(CharUtils.fromHtml(permissionFormat));

        int permissionLength = permissions.length;
        String[] permissionGroupNames = new String[permissionLength];
        // Adds one row per permission group: a permission whose non-null group name equals an
        // earlier one's is skipped. If READ and WRITE external storage report the same group name,
        // only the first gets a row; a null group name never counts as a duplicate.
        for (int i = 0; i < permissions.length; i++) {
            permissionGroupNames[i] = PermissionCompat.getPermissionGroupName(activity, permissions[i]);
            boolean isSame = false;
            for (int j = 0; j < i; j++) {
                if (permissionGroupNames[i] != null && permissionGroupNames[i].equals(permissionGroupNames[j])) {
                    isSame = true;
                    break;
                }
            }
            if (!isSame) {
                addPermissionItem(activity, permissionList, permissions[i]);
            }
        }
        builder.setView(dialogView);

        // Cancel has no listener, so it only dismisses; the dismiss listener below still runs the
        // post action, whichever button closed the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setPositiveButton(R.string.permission_notification_button,
                (dialog, which) -> startAppDetailSettings(activity));

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (postActionWhenDismissed != null) {
                    activity.runOnUiThread(postActionWhenDismissed);
                }
            }
        });
        // Not cancelable, no cancel on outside touch, and BACK swallowed by the key listener, so
        // only the two buttons can close the dialog.
        builder.setCancelable(false);
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * Inflates one row without a parent, hence the lint suppression, and appends it at
     * wrap-content size with the permission's icon tinted to the theme's colorControlNormal and
     * its group name as the label.
     */
    @SuppressLint("InflateParams")
    private static void addPermissionItem(Context context, LinearLayout permissionList,
            String permission) {
        LayoutInflater layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutinflater.inflate(R.layout.permission_dialog_list_item, null);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView permissionIcon = view.findViewById(R.id.icon);
        TextView permissionName = view.findViewById(R.id.name);

        Drawable drawable = PermissionCompat.getPermissionIcon(context, permission);
        int iconId = android.R.attr.colorControlNormal;
        permissionIcon.setImageDrawable(applyTint(context, drawable, iconId));
        permissionName
                .setText(PermissionCompat.getPermissionGroupName(context, permission));
        permissionList.addView(view, layoutParams);
    }

    /**
     * Resolves the theme attribute to a color resource and tints a mutated drawable, so other
     * users of the same drawable keep their own tint; a null icon is returned unchanged.
     */
    private static Drawable applyTint(Context context, Drawable drawableIcon, int resId) {
        if (drawableIcon != null) {
            Resources.Theme theme = context.getTheme();
            TypedValue value = new TypedValue();
            theme.resolveAttribute(resId, value, true);
            int color = context.getColor(value.resourceId);
            drawableIcon = drawableIcon.mutate();
            drawableIcon.setTint(color);
        }
        return drawableIcon;
    }

    /**
     * Launches the notice activity for a result under REQUEST_APP_PERMISSION_ACTIVITY with its
     * button enabled. It does nothing when no class is registered, when the activity is null,
     * finishing or destroyed, or when this activity's hash code is already recorded. The hash code
     * is recorded before launching.
     */
    private static void noticeAppPermissionActivity(Activity activity) {
        if (NOTICE_PERMISSION_CLASS == null) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LoggerBase.d(TAG, "noticeAppPermissionActivity, ignore, activity is invalid");
            return;
        }
        if (mAppPermissionNoticedActivities.contains(activity.hashCode())) {
            LoggerBase.d(TAG, "noticeAppPermissionActivity, ignore, same activity already noticed");
            return;
        }
        mAppPermissionNoticedActivities.add(activity.hashCode());
        LoggerBase.d(TAG, "noticeAppPermissionActivity show");
        Intent intent = new Intent(activity, NOTICE_PERMISSION_CLASS);
        // REORDER_TO_FRONT brings an existing notice activity in the task to the front instead of
        // starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("permission_notice_button_enable", true);
        activity.startActivityForResult(intent, REQUEST_APP_PERMISSION_ACTIVITY);
    }

    /**
     * Returns whether the notice is needed, not whether it was launched: true even when
     * noticeAppPermissionActivity skipped the launch.
     */
    public static boolean noticeAppPermissionIfNeededs(Activity activity) {
        if (getNoticeAppPermissionNeededs()) {
            noticeAppPermissionActivity(activity);
            return true;
        }
        return false;
    }

    private static void showGotoSettingsUIForAppStart(Activity activity, String... permissions) {
        LoggerBase.d(TAG, "showGotoSettingsUIForAppStart");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            showGotoSettingsActivity(activity, permissions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showGotoSettingsToast(activity, activity::finish);
        } else {
            showGotoSettingsDialog(activity, activity::finish, permissions);
        }
    }

    /**
     * Records the permissions as requested, then picks the UI by OS level. Above Q it shows a
     * snackbar and on P and Q a toast, both running postActionWhenDismissed. Below P it shows a
     * dialog whose dismissal finishes the activity instead of running the given action.
     */
    public static void showGotoSettingsUI(Activity activity, Runnable postActionWhenDismissed, String... permissions) {
        LoggerBase.d(TAG, "showGotoSettingsUI");
        updateRequestedPermissionState(permissions);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            showGotoSettingsSnackBar(activity, postActionWhenDismissed);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showGotoSettingsToast(activity, postActionWhenDismissed);
        } else {
            showGotoSettingsDialog(activity, activity::finish, permissions);
        }
    }

    /**
     * return true if all permission is allowed
     */
    public static boolean isPermissionGrantedWithoutNotice(Context context, @NonNull String... permissions) {
        SepVersionLogger.appendAndLog(new StringBuilder("isPermissionGrantedWithoutNotice : "),
                context == null ? null : context.toString(), TAG);

        // A null context returns false; an empty permission list returns true because the loop
        // finds nothing missing.
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            // GET_ACCOUNTS is checked only when the device belongs to another company and is not a
            // supported platform; in every other case it never affects the result.
            if((!DeviceInfo.isOtherCorpDevice() || DeviceUtils.isSupportedPlatform(context))
                    && Manifest.permission.GET_ACCOUNTS.equals(permission)) {
                continue;
            }
            if (!PermissionCompat.checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When any permission is missing, runnableIfDenied runs on the calling thread before
     * returning. In every case the notice activity may also be launched through
     * noticeAppPermissionIfNeededs. A null activity gives false and still runs the callback.
     */
    public static boolean isPermissionGranted(Activity activity, Runnable runnableIfDenied, @NonNull String... permissions) {
        boolean isPermissionGranted = isPermissionGrantedWithoutNotice(activity, permissions);
        if (!isPermissionGranted) {
            if (runnableIfDenied != null) {
                runnableIfDenied.run();
            }
        }

        noticeAppPermissionIfNeededs(activity);
        return isPermissionGranted;
    }

    public static String[] getPermissionsForRecordAudio() {
        return PermissionCompat.getPermissionsForRecordAudio();
    }

    public static void showAppearOnTopToast(@NonNull Context context) {
        // Inserts the appear-on-top permission's display name into need_to_allow_permission to
        // build the message.
        String displayName = context.getResources().getString(R.string.permission_appear_on_top);
        String toastMsg = context.getResources().getString(R.string.need_to_allow_permission, displayName);
        ToastHelper.show(context.getApplicationContext(), toastMsg, Toast.LENGTH_LONG, true);
    }

    /**
     * The public overloads fill in defaults, with no closing and no denial callback, and wrap the
     * fragment or activity before reaching the private requestPermissions.
     */
    public static void requestPermissions(@NonNull Fragment fragment, int requestCode, @NonNull String... permissions) {
        requestPermissions(fragment, requestCode, false, permissions);
    }

    public static void requestPermissions(@NonNull Fragment fragment, int requestCode, boolean closeAfterRequestIfDenied, @NonNull String... permissions) {
        requestPermissions(fragment, requestCode, closeAfterRequestIfDenied, null, permissions);
    }

    public static void requestPermissions(@NonNull Fragment fragment, int requestCode, boolean closeAfterRequestIfDenied, Runnable runnableIfDenied, @NonNull String... permissions) {
        RequestPermissionsWrapper requester = new RequestPermissionsWrapper(fragment);
        requestPermissions(requester, requestCode, closeAfterRequestIfDenied, runnableIfDenied, permissions);
    }

    public static void requestPermissions(@NonNull Activity activity, int requestCode, @NonNull String... permissions) {
        requestPermissions(activity, requestCode, false, permissions);
    }

    public static void requestPermissions(@NonNull Activity activity, int requestCode, boolean closeAfterRequestIfDenied, @NonNull String... permissions) {
        requestPermissions(activity, requestCode, closeAfterRequestIfDenied, null, permissions);
    }

    public static void requestPermissions(@NonNull Activity activity, int requestCode, Runnable runnableIfDenied, @NonNull String... permissions) {
        requestPermissions(activity, requestCode, false, runnableIfDenied, permissions);
    }

    public static void requestPermissions(@NonNull Activity activity, int requestCode, boolean closeAfterRequestIfDenied, Runnable runnableIfDenied, @NonNull String... permissions) {
        RequestPermissionsWrapper requester = new RequestPermissionsWrapper(activity);
        requestPermissions(requester, requestCode, closeAfterRequestIfDenied, runnableIfDenied, permissions);
    }

    /**
     * Saves the rationale flags before anything else, because verifyRequestResult needs the
     * pre-request value to spot a new never-ask choice. If some permission is already refused for
     * good, canRequestPermissions has shown the settings UI, and on P and later the activity may
     * then be closed after the snackbar delay.
     */
    private static void requestPermissions(@NonNull RequestPermissionsWrapper requester, int requestCode, boolean closeAfterRequestIfDenied, Runnable runnableIfDenied, @NonNull String... permissions) {
        Activity activity = requester.getActivity();
        if (activity == null) {
            LoggerBase.e(TAG, "requestPermissions# activity is null");
            return;
        }

        LoggerBase.d(TAG, "requestPermissions : " + activity);

        updatePrevShouldShowRationaleState(activity, permissions);
        boolean canRequestPermissions = canRequestPermissions(activity, requestCode, runnableIfDenied, permissions);
        if (canRequestPermissions) {
            requester.requestPermissions(permissions, requestCode);
        } else {
            // User could not request permissions.
            // Permission request direct to app Settings.
            if (isCloseActivityEnabled(closeAfterRequestIfDenied)) {
                closeActivity(activity);
            }
        }
    }

    /**
     * This should be called for verify requestPermissions result
     */
    public static boolean verifyRequestResult(Activity activity, int requestCode, @NonNull int[] grantResults, @NonNull String... permissions) {
        if (activity == null) {
            LoggerBase.w(TAG, "verifyRequestResult, acitivity is null");
            return false;
        }
        LoggerBase.d(TAG, "verifyRequestResult : " + activity);
        if (grantResults.length == 0 || permissions.length == 0) {
            return false;
        }

        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (isNeverAskClicked(activity, permissions[i])) {
                    setIsPermanentDeniedPermission(activity, permissions[i], true);
                }
                granted = false;
            }
        }
        if (!granted && isAppStartRequest(requestCode)) {
            activity.runOnUiThread(activity::finish);
        }
        return granted;
    }

    /**
     * Uses -1 as the request code, which matches none of the constants defined here.
     */
    public static boolean verifyRequestResult(Activity activity, @NonNull int[] grantResults, @NonNull String... permissions) {
        return verifyRequestResult(activity, -1, grantResults, permissions);
    }

    /**
     * True when rationale was due before the request but no longer is, meaning the user denied in
     * a way that stops further prompts. A first-time denial had a false flag before, and a
     * permission never saved also reads false, so neither counts here.
     */
    public static boolean isNeverAskClicked(@NonNull Activity activity, String permission) {
        boolean prevShouldShowRationale = getShouldShowRationaleBeforeRequest(permission);
        boolean nowShouldShowRationale = activity.shouldShowRequestPermissionRationale(permission);
        LoggerBase.d(TAG, "hasChangedNeverAsk prevShouldShowRationale : " + prevShouldShowRationale);
        LoggerBase.d(TAG, "hasChangedNeverAsk nowShouldShowRationale : " + nowShouldShowRationale);

        return prevShouldShowRationale && !nowShouldShowRationale;
    }

    /**
     * Called before every request made through this class. A true rationale flag shows the
     * permission is not refused for good, so any saved flag is cleared. A false value leaves the
     * saved flag alone, because a permission never asked for also reads false.
     */
    public static void updatePrevShouldShowRationaleState(Activity activity, String... permissions) {
        if (mPrevShouldShowRationaleMap == null) {
            mPrevShouldShowRationaleMap = new HashMap<>();
        }

        for (String permission : permissions) {
            boolean shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission);
            mPrevShouldShowRationaleMap.put(permission, shouldShowRationale);
            // if shouldShowRequestPermissionRationale is true, permission is not permanently denied.
            if (shouldShowRationale == true) {
                setIsPermanentDeniedPermission(activity, permission, false);
            }
        }

    }

}
