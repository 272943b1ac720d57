/*
 * Chooses and supplies clipboard back ends for a compatibility layer: create returns one of two
 * nested implementations when asked for kind 2, and passes every other kind to the parent factory.
 * The base implementation uses the Samsung SemClipboardManager system service, looked up again
 * from the application context on each call. It turns missing classes or methods into a log line
 * plus a null, false, zero or no-op result. The S-or-later subclass keeps dialog and listener
 * handling from the base but reads and writes through the standard Android ClipboardManager, and
 * shows a toast after copying on S and S_V2.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.context;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.content.clipboard.SemClipboardManager;
import com.samsung.android.content.clipboard.data.SemClipData;
import com.samsung.android.content.clipboard.data.SemHtmlClipData;
import com.samsung.android.support.senl.cm.base.R;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ClipboardManagerCompatImplFactory extends AbsClipboardManagerCompatImplFactory {
    private static final String TAG = "ClipboardManagerImpl";

    /**
     * Holds no state beyond a constant; each call fetches the service anew, so results follow the
     * current device state instead of a cached handle.
     */
    public static class ClipboardManagerCompatSem100000Impl implements AbsClipboardManagerCompatImplFactory.IClipboardManagerCompatImpl {

        private static final String EXTRA_VALUE_BOARD_CLIPBOARD = "clipboard";

        /**
         * Private, so instances come only from the enclosing factory's create or from the subclass
         * constructor.
         */
        private ClipboardManagerCompatSem100000Impl() {
        }

        @Override
        public void init(Context context) {

        }

        @Override
        public void finishBind(Context context) {

        }

        @Override
        public void dismissDialog(Context context) {
            // Returns without a lookup when the service is absent or disabled; isShowing is then
            // checked so dismissDialog is sent only to an open dialog.
            if (!isClipboardManagerEnabled(context)) {
                return;
            }
            LoggerBase.d(TAG, "hideClipboard");
            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                if (semClipboardManager != null && semClipboardManager.isShowing()) {
                    semClipboardManager.dismissDialog();
                }
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "dismissDialog: NoSuchMethodError] " + e.getMessage());
            }
        }

        @Override
        public void filterClip(Context context, int pasteType, Object listener) {
            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                if (semClipboardManager != null) {
                    // The listener must implement SemClipboardManager.OnPasteListener, such as the
                    // proxy from getPasteListener; any other object makes this cast throw
                    // ClassCastException, which neither handler here catches.
                    semClipboardManager.filterClip(pasteType, (SemClipboardManager.OnPasteListener) listener);
                }
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "SemClipboardManager: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "filterClip: NoSuchMethodError] " + e.getMessage());
            }
        }

        @Override
        public ClipData getClipData(Object semClipData) {
            try {
                return ((SemClipData) semClipData).getClipData();
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "SemClipData: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getClipData: NoSuchMethodError] " + e.getMessage());
            }
            return null;
        }

        @Override
        public List<ClipData> getClips(Context context) {
            SemClipboardManager semClipboardManager = getClipboardManager(context);
            // Null means no service or a failed call, while an empty list means the service
            // reported no clips, so callers can tell the two apart.
            if (semClipboardManager == null) {
                return null;
            }

            try {
                ArrayList<ClipData> clipDataList = new ArrayList<>();
                List<SemClipData> semClipDataList = semClipboardManager.getClips();
                if (semClipDataList != null && !semClipDataList.isEmpty()) {
                    for (SemClipData semClipData : semClipDataList) {
                        clipDataList.add(semClipData.getClipData());
                    }
                }
                return clipDataList;
            } catch (Exception e) {
                LoggerBase.e(TAG, "getClips", e);
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "SemClipData: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getClipData: NoSuchMethodError] " + e.getMessage());
            }
            return null;
        }

        @Override
        public int getDataListSize(Context context) {
            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                if (semClipboardManager != null) {
                    return semClipboardManager.getCount();
                }
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getCount: NoSuchMethodError] " + e.getMessage());
            }
            // Zero stands for both an empty clipboard and a missing service or method.
            return 0;
        }

        /**
         * These codes are what callers pass back as pasteType; the S subclass's hasPrimaryClip
         * tests for 1 and 4 directly, so changing a value here means changing that check too.
         */
        @Override
        public int getTypeAll() {
            return -1;
        }

        @Override
        public int getTypeHtml() {
            return 4;
        }

        @Override
        public int getTypeNone() {
            return 0;
        }

        @Override
        public int getTypeText() {
            return 1;
        }

        @Override
        public ClipData getPrimaryClip(Context context, int pasteType) {
            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                if (semClipboardManager == null) {
                    LoggerBase.e(TAG, "getPrimaryClip# clipboardManager is null");
                    return null;
                }

                // Only the latest clip for the given pasteType is requested; a null there is
                // logged and passed on as null.
                SemClipData semClipData = semClipboardManager.getLatestClip(pasteType);
                if (semClipData == null) {
                    LoggerBase.e(TAG, "getPrimaryClip# getLatestClip - semClipData is null");
                    return null;
                }

                return semClipData.getClipData();
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "getPrimaryClip: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getPrimaryClip: NoSuchMethodError] " + e.getMessage());
            }

            return null;
        }

        @Override
        public Object getPasteListener(Context context, InvocationHandler invocationHandler) {
            try {
                // The interface is found by name and implemented with a dynamic proxy, so every
                // listener callback goes to invocationHandler; filterClip and showDialog cast this
                // object back to OnPasteListener. Null comes back when the interface class is not
                // present.
                Class semPasteListenerClass = Class.forName("com.samsung.android.content.clipboard.SemClipboardManager$OnPasteListener");
                return Proxy.newProxyInstance(semPasteListenerClass.getClassLoader(), new Class[]{semPasteListenerClass}, invocationHandler);
            } catch (ClassNotFoundException e) {
                LoggerBase.e(TAG, "getPasteListener", e);
            }
            return null;
        }

        @Override
        public boolean hasPrimaryClip(Context context, int pasteType) {
            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                // The latest clip is fetched only to test it for null; true needs both a service
                // and a clip for pasteType.
                return semClipboardManager != null && semClipboardManager.getLatestClip(pasteType) != null;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "hasPrimaryClip: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean hasSaveServicePermission(Context context) {
            // Checks the permission against this app's own package; any result other than
            // PERMISSION_GRANTED gives false.
            int result = context.getPackageManager().checkPermission("com.samsung.clipboardsaveservice.CLIPBOARDSAVESERVICE_PERMISSION", context.getPackageName());
            boolean hasPermission = result == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                LoggerBase.e(TAG, "hasSaveServicePermission# permission is wrong : " + result);
            }
            return hasPermission;
        }

        @Override
        public boolean isClipboardManagerEnabled(Context context) {
            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                // Serves as the gate for dismissDialog, isShowing, showDialog and
                // canShowClipboardOnSIP, so a disabled service turns each of them into a no-op or
                // false.
                return semClipboardManager != null && semClipboardManager.isEnabled();
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "isClipboardManagerEnabled: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean isClipboardAllowed(Context context) {
            try {
                // Calls
                // EnterpriseDeviceManager.getInstance().getRestrictionPolicy().isClipboardAllowed(true)
                // by reflection, with every class and method looked up by name at run time.
                Class<?> emDeviceClass = Class.forName("android.sec.enterprise.EnterpriseDeviceManager");
                Method emDeviceGetInstanceMethod = emDeviceClass.getMethod("getInstance", new Class[0]);
                Object emDeviceInstance = emDeviceGetInstanceMethod.invoke(null, new Object[0]);
                Method getRestrictionPolicyMethod = emDeviceClass.getMethod("getRestrictionPolicy", new Class[0]);
                Object restrictionPolicyInstance = getRestrictionPolicyMethod.invoke(emDeviceInstance, new Object[0]);
                Class<?> restrictionPolicyCls = Class.forName("android.sec.enterprise.RestrictionPolicy");
                Method isClipboardAllowedMethod = restrictionPolicyCls.getMethod("isClipboardAllowed", new Class[]{boolean.class});
                return (boolean) isClipboardAllowedMethod.invoke(restrictionPolicyInstance, new Object[]{true});
            } catch (Exception e) {
                LoggerBase.e(TAG, "setClip", e);
                return true;
            }
        }

        @Override
        public boolean canShowClipboard(Context context, View focusedView) {
            // The count is read through the ClipboardManagerCompat singleton, not this object's
            // getDataListSize; zero or below means nothing to show.
            int dataCount = ClipboardManagerCompat.getInstance().getDataListSize(context);
            if (dataCount <= 0) {
                LoggerBase.e(TAG, "canShowClipboard# getDataListSize is 0");
                return false;
            }

            return true;
        }

        @Override
        public boolean canShowClipboardOnSIP(Context context, View focusedView) {
            // Both checks must pass: the keyboard must be able to show its board for focusedView,
            // and the Samsung service must be enabled.
            if (!InputMethodCompat.getInstance().canShowHoneyBoardSIP(context, focusedView)) {
                LoggerBase.i(TAG, "canShowClipboardOnSIP# canShowHoneyBoardSIP is false");
                return false;
            }

            if (!isClipboardManagerEnabled(context)) {
                LoggerBase.i(TAG, "canShowClipboardOnSIP# getSemClipboardManager().isEnabled() is false");
                return false;
            }

            return true;
        }

        @Override
        public boolean isShowing(Context context) {
            if (!isClipboardManagerEnabled(context)) {
                return false;
            }
            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                return semClipboardManager != null && semClipboardManager.isShowing();
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "isShowing: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public void showDialog(Context context, View focusedView, int pasteType, Object listener) {
            if (!isClipboardManagerEnabled(context)) {
                return;
            }

            try {
                SemClipboardManager semClipboardManager = getClipboardManager(context);
                if (semClipboardManager != null) {
                    // filterClip runs before either display path, so the paste type and listener
                    // reach the service whichever way the clipboard is shown.
                    semClipboardManager.filterClip(pasteType, (SemClipboardManager.OnPasteListener) listener);
                    // On the keyboard path the soft input is opened with a bundle whose board key
                    // is set to clipboard; otherwise the service's own dialog is shown.
                    if (canShowClipboardOnSIP(context, focusedView)) {
                        LoggerBase.i(TAG, "showClipboard# Honeyboard");
                        Bundle bundle = new Bundle();
                        bundle.putString("board", EXTRA_VALUE_BOARD_CLIPBOARD);
                        InputMethodCompat.getInstance().showSoftInput(context, focusedView, bundle);
                    } else {
                        LoggerBase.i(TAG, "showClipboard# not Honeyboard");
                        semClipboardManager.showDialog();
                    }
                }
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "showDialog: NoSuchMethodError] " + e.getMessage());
            }
        }

        @Override
        public boolean setClip(Context context, ClipData.Item item, String[] mimeTypes, String label) {
            SemClipboardManager semClipboardManager = getClipboardManager(context);
            if (semClipboardManager == null) {
                LoggerBase.e(TAG, "setClip# : clipboardManager is null.");
                return false;
            }

            // Only the item's HTML text is stored, wrapped in SemHtmlClipData, and true is
            // returned as soon as addClip returns.
            SemHtmlClipData semClipData = new SemHtmlClipData();
            semClipData.setHtml(item.getHtmlText());
            semClipboardManager.addClip(context.getApplicationContext(), semClipData, null);
            return true;
        }

        @SuppressLint("WrongConstant")
        private SemClipboardManager getClipboardManager(Context context) {
            try {
                // A missing SemClipboardManager class surfaces here as NoClassDefFoundError and
                // yields null, which every caller treats as no service.
                return (SemClipboardManager) context.getApplicationContext().getSystemService("semclipboard");
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "SemClipboardManager: NoClassDefFoundError] " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Uses the framework ClipboardManager, for S OS or higher.
     */
    public static class ClipboardManagerCompatSemSOsImpl extends ClipboardManagerCompatSem100000Impl {
        /**
         * Private, so only the enclosing factory's create builds it.
         */
        private ClipboardManagerCompatSemSOsImpl() {
            super();
        }

        @Override
        public boolean canShowClipboard(Context context, View focusedView) {
            // Unlike the parent, the clip count is not consulted; the result depends only on the
            // keyboard check and the Samsung service being enabled.
            return canShowClipboardOnSIP(context, focusedView);
        }

        @Override
        public boolean hasPrimaryClip(Context context, int pasteType) {
            // Reads the standard ClipboardManager from the given context, not the Samsung service,
            // so only the system primary clip is considered.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
                return false;
            }

            ClipDescription description = clipboardManager.getPrimaryClipDescription();
            if (description == null) {
                LoggerBase.e(TAG, "hasPrimaryClip# description is null");
                return false;
            }

            // Maps the codes from getTypeText and getTypeHtml onto MIME checks: 1 accepts plain
            // text or HTML, 4 accepts only HTML. Any other code, such as -1 from getTypeAll or 0
            // from getTypeNone, returns true once a primary clip with a description exists.
            // Example: an HTML clip with pasteType 1 gives true; a plain-text-only clip with
            // pasteType 4 gives false.
            if (pasteType == 1) {
                return description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                        || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML);
            } else if (pasteType == 4) {
                return description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML);
            }

            return true;
        }

        @Override
        public boolean hasSaveServicePermission(Context context) {
            // No permission check is made on this path; the answer is always true.
            return true;
        }

        @Override
        public boolean setClip(Context context, ClipData.Item item, String[] mimeTypes, String label) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                LoggerBase.e(TAG, "setClip# : clipboardManager is null.");
                return false;
            }

            boolean isPrimaryClipSet;
            try {
                // One HTML ClipData carries both the item's plain text and its HTML under label;
                // catching Throwable turns any error from building or setting the clip into false
                // instead of an exception.
                ClipData clipData = ClipData.newHtmlText(label, item.getText(), item.getHtmlText());
                clipboardManager.setPrimaryClip(clipData);
                isPrimaryClipSet = true;
            } catch (Throwable e) {
                LoggerBase.e(TAG, "setClip# setPrimaryClip is fail. ", e);
                isPrimaryClipSet = false;
            }

            // The toast appears only when isSos holds, that is on S and S_V2; on later levels no
            // message is shown, but the return value still reports the outcome.
            if (isSosClipboardSupported()) {
                int msgId = isPrimaryClipSet ? R.string.copied_to_clipboard : R.string.failed_to_copy_to_clipboard;
                Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
            }
            return isPrimaryClipSet;
        }
    }

    @Override
    public IClipboardManagerCompatImpl create(int sdkVersion) {
        // Kind 2 chooses between the two implementations by version. For example, SDK_INT 31
        // yields the S implementation, while SDK_INT 30 with a platform value below 130000 yields
        // the base one.
        if (sdkVersion == 2) {
            if (isSosOrHigher()) {
                return new ClipboardManagerCompatSemSOsImpl();
            } else {
                return new ClipboardManagerCompatSem100000Impl();
            }
        }
        return super.create(sdkVersion);
    }

    public static boolean isSosClipboardSupported() {
        return isSos();
    }

    private static boolean isSos() {
        int sdk = Build.VERSION.SDK_INT;
        // Matches S and S_V2 exactly, unlike isSosOrHigher, which also accepts every later level.
        return sdk == Build.VERSION_CODES.S
                || sdk == Build.VERSION_CODES.S_V2;
    }

    private static boolean isSosOrHigher() {
        // True for any API level above R, or when DeviceInfo.getSemPlatformVersionInt(0) is at
        // least 130000, so the S implementation can be chosen on an R-level device too.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                || DeviceInfo.getSemPlatformVersionInt(0) >= 13_00_00;
    }
}
