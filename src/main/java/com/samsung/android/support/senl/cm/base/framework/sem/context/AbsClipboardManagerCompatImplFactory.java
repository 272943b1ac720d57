/*
 * Picks one of two clipboard back ends behind a single interface and implements both. create
 * returns the reflection-based implementation for type 3 and the inert implementation for any
 * other value, building a new object on each call. The reflection-based one resolves an extended
 * clipboard manager's classes and methods in init, stores them in static fields shared by every
 * instance, and later calls them on the object returned by the "clipboardEx" system service. So
 * init must run first, or those calls fail, are logged, and fall back to null, false or 0. The
 * inert one answers every query with a fixed default.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.context;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public abstract class AbsClipboardManagerCompatImplFactory {
    private static final String TAG = "ClipboardManagerImpl";

    /**
     * Permission name that hasSaveServicePermission checks against the caller's own package.
     */
    public static final String CLIPBOARD_SAVE_SERVICE_PERMISSION =
            "com.samsung.clipboardsaveservice.CLIPBOARDSAVESERVICE_PERMISSION";

    // Interface
    public interface IClipboardManagerCompatImpl {
        void init(Context context);

        void finishBind(Context context);

        void showDialog(Context context, View v, int type, Object obj);

        void dismissDialog(Context context);

        ClipData getPrimaryClip(Context context, int type);

        ClipData getClipData(Object semClipData);

        boolean hasPrimaryClip(Context context, int type);

        boolean hasSaveServicePermission(Context context);

        Object getPasteListener(Context context, InvocationHandler invocationHandler);

        void filterClip(Context context, int type, Object listenerProxy);

        int getDataListSize(Context context);

        List<ClipData> getClips(Context context);

        boolean isClipboardManagerEnabled(Context context);

        boolean isClipboardAllowed(Context context);

        int getTypeAll();

        int getTypeNone();

        int getTypeText();

        int getTypeHtml();

        boolean setClip(Context context, ClipData.Item item, String[] filterMimeTypes,
                        String emailAddress);

        boolean canShowClipboard(Context context, View buttonView);

        boolean canShowClipboardOnSIP(Context context, View view);

        boolean isShowing(Context context);
    }

    // Implementation
    public IClipboardManagerCompatImpl create(int type) {
        // Only the exact value 3 selects the reflective back end. Every other int, including 0 and
        // negatives, gets the no-op one. The nested constructors are private, so this method is
        // the only way to get either implementation.
        if (type == 3) {
            return new ClipboardManagerCompatSdlImpl();
        } else {
            return new ClipboardManagerCompatPureImpl();
        }
    }

    public static class ClipboardManagerCompatSdlImpl implements IClipboardManagerCompatImpl {
        // Clipboard formats for Samsung
        public static final int FORMAT_ALL_ID = 1;
        public static final int FORMAT_TEXT_ID = 2;
        public static final int FORMAT_HTML_ID = 4;

        private static final String CLIPBOARD_SERVICE = "clipboardEx";
        /**
         * These reflection handles start out null and are filled only by init. Being static, a
         * single successful init serves every instance.
         */
        private static Class<?> CLIPBOARD_DATA_CLASS = null;
        private static Class<?> CLIPBOARD_EVENT_LISTENER_CLASS = null;
        private static Method CLIPBOARD_MANAGER_GET_DATA = null;
        private static Method CLIPBOARD_SET_LISTENER_METHOD = null;
        private static Method CLIPBOARD_SHOW_DIALOG_METHOD = null;
        private static Method CLIPBOARD_HAS_DATA_METHOD = null;
        private static Method CLIPBOARD_GET_DATA_LIST_SIZE_METHOD = null;
        private static Method GET_DATA = null;

        private ClipboardManagerCompatSdlImpl() {
        }

        @Override
        @SuppressLint("PrivateApi")
        public void init(Context context) {
            try {
                // The lookups happen only when the extended service exists, so on other devices
                // every handle stays null. If one lookup throws, the handles assigned before it
                // keep their values and the rest stay null.
                if (context.getSystemService(CLIPBOARD_SERVICE) != null) {
                    Class<?> CLIPBOARD_MANAGER_CLASS =
                            Class.forName("android.sec.clipboard.ClipboardExManager");
                    CLIPBOARD_DATA_CLASS = Class.forName("android.sec.clipboard.data.ClipboardData");
                    CLIPBOARD_MANAGER_GET_DATA =
                            CLIPBOARD_MANAGER_CLASS.getMethod("getData", int.class);
                    CLIPBOARD_EVENT_LISTENER_CLASS =
                            Class.forName("android.sec.clipboard.ClipboardExManager$ClipboardEventListener");
                    CLIPBOARD_SET_LISTENER_METHOD = CLIPBOARD_MANAGER_CLASS.getMethod("setFilter",
                            int.class, CLIPBOARD_EVENT_LISTENER_CLASS);
                    CLIPBOARD_SHOW_DIALOG_METHOD = CLIPBOARD_MANAGER_CLASS.getMethod("showDialog",
                            int.class, CLIPBOARD_EVENT_LISTENER_CLASS);
                    CLIPBOARD_HAS_DATA_METHOD = CLIPBOARD_MANAGER_CLASS.getMethod("hasData",
                            int.class);
                    CLIPBOARD_GET_DATA_LIST_SIZE_METHOD =
                            CLIPBOARD_MANAGER_CLASS.getMethod("getDataListSize");
                    GET_DATA = CLIPBOARD_DATA_CLASS.getMethod("getClipData");
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "init", e);
            }
        }

        @Override
        public void finishBind(Context context) {
        }

        @Override
        public void showDialog(Context context, View v, int type, Object obj) {
            try {
                // The call is skipped when there is no service. If init never ran, invoking the
                // null Method throws, and the catch below logs that.
                Object obShowDialog = getClipboardManager(context);
                if (obShowDialog != null) {
                    CLIPBOARD_SHOW_DIALOG_METHOD.invoke(obShowDialog, type, obj);
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        public void dismissDialog(Context context) {

        }

        /**
         * Returns null in three cases: the service is missing, getData returns null, or any
         * reflective step throws. Otherwise the platform ClipData is pulled out of the extended
         * data object through getClipData.
         */
        @Override
        public ClipData getPrimaryClip(Context context, int type) {
            ClipData clip = null;
            try {
                Object cmMgr = getClipboardManager(context);
                if (cmMgr != null) {
                    Object semClipData = CLIPBOARD_MANAGER_GET_DATA.invoke(cmMgr, type);
                    if (semClipData != null) {
                        clip = getClipData(semClipData);
                    } else {
                        LoggerBase.d(TAG, "getPrimaryClip - semClipData is null");
                    }
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "getPrimaryClip", e);
            }
            return clip;
        }

        @Override
        public ClipData getClipData(Object semClipData) {
            try {
                // Throws and logs if the object does not have the resolved getClipData method, or
                // if the result is not a ClipData. Either way the method returns null.
                return (ClipData) GET_DATA.invoke(semClipData);
            } catch (Exception e) {
                LoggerBase.e(TAG, e.getMessage(), e);
            }
            return null;
        }

        @Override
        public boolean hasPrimaryClip(Context context, int type) {
            LoggerBase.d(TAG, "hasPrimaryClip");
            try {
                Object cmMgr = getClipboardManager(context);
                // No null check here, so a missing service makes the invoke throw. A null Boolean
                // result throws on unboxing. Both are caught, and false is returned.
                return (Boolean) CLIPBOARD_HAS_DATA_METHOD.invoke(cmMgr, type);
            } catch (Exception e) {
                LoggerBase.e(TAG, "getPrimaryClip", e);
            }
            return false;
        }

        @Override
        public boolean hasSaveServicePermission(Context context) {
            int ret = context.getPackageManager().checkPermission(
                    CLIPBOARD_SAVE_SERVICE_PERMISSION, context.getPackageName());
            // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED (-1), is logged
            // with its code and reported as false.
            if (ret == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ComposerLogger.i("hasSaveServicePermission# permission is wrong : ", ret, TAG);
            return false;
        }

        @Override
        public Object getPasteListener(Context context, InvocationHandler invocationHandler) {
            try {
                // Builds a dynamic proxy for the extended listener interface. Every callback is
                // sent to the supplied handler. If init has not resolved the listener class, the
                // call throws and null comes back.
                return Proxy.newProxyInstance(CLIPBOARD_EVENT_LISTENER_CLASS.getClassLoader(),
                        new Class[]{CLIPBOARD_EVENT_LISTENER_CLASS}, invocationHandler);
            } catch (Exception e) {
                LoggerBase.e(TAG, e.getMessage(), e);
            }
            return null;
        }

        @Override
        public void filterClip(Context context, int type, Object listenerProxy) {
            try {
                Object obFilterClipboard = getClipboardManager(context);
                if (obFilterClipboard != null) {
                    // Registers the proxy from getPasteListener as the filter for the given format
                    // id, through the reflected setFilter.
                    CLIPBOARD_SET_LISTENER_METHOD.invoke(obFilterClipboard, type, listenerProxy);
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        public int getDataListSize(Context context) {
            Object _clipboardManager = getClipboardManager(context);
            if (_clipboardManager != null) {
                try {
                    // The Integer result is unboxed. A null result or an unresolved method throws,
                    // is logged, and falls through to 0.
                    return (Integer) CLIPBOARD_GET_DATA_LIST_SIZE_METHOD.invoke(_clipboardManager);
                } catch (Exception e) {
                    LoggerBase.e(TAG, e.getMessage(), e);
                }
            }
            return 0;
        }

        @Override
        public List<ClipData> getClips(Context context) {
            return null;
        }

        @Override
        public boolean isClipboardManagerEnabled(Context context) {
            try {
                Context appContext = context.getApplicationContext();
                // Looks up the class and isEnabled on every call instead of using the cached
                // handles. So this works even when init was never called, and returns false when
                // the service is absent or reflection fails.
                Object mgr = appContext.getSystemService(CLIPBOARD_SERVICE);
                if (mgr != null) {
                    Class<?> managerCls = Class.forName("android.sec.clipboard.ClipboardExManager");
                    return (Boolean) managerCls.getMethod("isEnabled").invoke(mgr);
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "isClipboardManagerEnabled", e);
            }
            return false;
        }

        @Override
        public boolean isClipboardAllowed(Context context) {
            return true;
        }

        @Override
        public int getTypeAll() {
            return FORMAT_ALL_ID;
        }

        @Override
        public int getTypeNone() {
            return 0;
        }

        @Override
        public int getTypeText() {
            return FORMAT_TEXT_ID;
        }

        @Override
        public int getTypeHtml() {
            return FORMAT_HTML_ID;
        }

        @Override
        public boolean setClip(Context context, ClipData.Item item, String[] filterMimeTypes,
                               String emailAddress) {
            // Hands the item's HTML text to an external receiver through an explicit broadcast
            // instead of writing to the clipboard. filterMimeTypes and emailAddress are ignored.
            Intent intent = new Intent("com.samsung.clipboardsaveservice.CLIPBOARD_COPY_HTML_RECEIVER");
            // Without this flag, a broadcast does not reach apps in the stopped state, so the
            // receiving package would miss the copy.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("htmlPath", item.getHtmlText());
            intent.setPackage("com.samsung.clipboardsaveservice");
            context.sendBroadcast(intent);
            // Returns true once the broadcast is sent, whether or not anything receives it.
            return true;
        }

        @Override
        public boolean canShowClipboard(Context context, View buttonView) {
            // Asks the shared ClipboardManagerCompat instance rather than this object for the
            // count. Zero, including the 0 returned on failure, and negative counts mean the
            // clipboard is not offered.
            int dataListSize = ClipboardManagerCompat.getInstance().getDataListSize(context);
            if (dataListSize <= 0) {
                LoggerBase.e(TAG, "canShowClipboard# getDataListSize is 0");
                return false;
            }
            return true;
        }

        @Override
        public boolean canShowClipboardOnSIP(Context context, View view) {
            return true;
        }

        @Override
        public boolean isShowing(Context context) {
            return false;
        }

        /**
         * Uses the application context so the lookup does not depend on the caller's context. Any
         * exception is logged and turns into null, and callers check for that.
         */
        @SuppressLint("WrongConstant")
        private Object getClipboardManager(Context context) {
            try {
                return context.getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
            } catch (Exception e) {
                LoggerBase.e(TAG, "getClipboardManager", e);
            }
            return null;
        }
    }

    /**
     * Inert back end for every create type except 3. Queries return null, false or 0, actions do
     * nothing, and setClip reports failure. The exceptions are isClipboardAllowed, which returns
     * true, and the format getters.
     */
    public static class ClipboardManagerCompatPureImpl implements IClipboardManagerCompatImpl {
        private ClipboardManagerCompatPureImpl() {
        }

        @Override
        public void init(Context context) {

        }

        @Override
        public void finishBind(Context context) {

        }

        @Override
        public void showDialog(Context context, View v, int type, Object obj) {

        }

        @Override
        public void dismissDialog(Context context) {

        }

        @Override
        public ClipData getPrimaryClip(Context context, int type) {
            return null;
        }

        @Override
        public ClipData getClipData(Object semClipData) {
            return null;
        }

        @Override
        public boolean hasPrimaryClip(Context context, int type) {
            return false;
        }

        @Override
        public boolean hasSaveServicePermission(Context context) {
            return false;
        }

        @Override
        public Object getPasteListener(Context context, InvocationHandler invocationHandler) {
            return null;
        }

        @Override
        public void filterClip(Context context, int type, Object listenerProxy) {

        }

        @Override
        public int getDataListSize(Context context) {
            return 0;
        }

        @Override
        public List<ClipData> getClips(Context context) {
            return null;
        }

        @Override
        public boolean isClipboardManagerEnabled(Context context) {
            return false;
        }

        @Override
        public boolean isClipboardAllowed(Context context) {
            return true;
        }

        @Override
        public int getTypeAll() {
            // -1 stands for all formats here, where the reflective implementation uses 1.
            return -1;
        }

        @Override
        public int getTypeNone() {
            return 0;
        }

        @Override
        public int getTypeText() {
            // Text maps to 1 here, the same value the reflective implementation uses for all
            // formats. So ids from one implementation must not be given to the other.
            return 1;
        }

        @Override
        public int getTypeHtml() {
            return 4;
        }

        @Override
        public boolean setClip(Context context, ClipData.Item item, String[] filterMimeTypes,
                               String emailAddress) {
            return false;
        }

        @Override
        public boolean canShowClipboard(Context context, View buttonView) {
            // With no clipboard panel in this back end, both show checks report false, so callers
            // never try to open one.
            return false;
        }

        @Override
        public boolean canShowClipboardOnSIP(Context context, View view) {
            return false;
        }

        @Override
        public boolean isShowing(Context context) {
            return false;
        }
    }
}
