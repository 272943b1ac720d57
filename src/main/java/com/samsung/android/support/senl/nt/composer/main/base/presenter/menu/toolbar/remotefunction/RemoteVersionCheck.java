/*
 * Runs the version handshake between two devices in a remote session. Incoming JSON messages name
 * an action, which is dispatched by reflection to the public method with the matching
 * RemoteFunctionName. versionCheck sends the local version to the peer's receiveVersion, which
 * logs both versions and then rejects the session on a major mismatch or accepts it, asking for an
 * update toast on a minor one. Outgoing messages and the validity result go through the presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;

class RemoteVersionCheck {

    private static final String TAG = Logger.createTag("RemoteVersionCheck");
    private static final String METHOD_ON_VALID_VERSION = "onValidVersion";
    private static final String METHOD_RECEIVE_VERSION = "receiveVersion";
    private static final String METHOD_SHOW_APP_UPDATE_TOAST = "showAppUpdateToast";
    private static final String METHOD_VERSION_INFO_LOG = "versionInfoLog";

    public static final int IDX_REMOTE_VERSION = 0;
    public static final int IDX_APP_VERSION = 1;

    private final RemoteDataHelper mRemoteDataHelper = new RemoteDataHelper();
    private final Activity mActivity;
    private final RemoteFunctionContract.InnerContract mRemoteFunctionPresenter;

    /**
     * Searches getMethods(), so only public methods, including inherited ones, are candidates; the
     * first whose annotation value equals funcName wins, and an unknown name surfaces as
     * NoSuchMethodException for receiveMessage to log.
     */
    private Method findMethodBy(String funcName) throws NoSuchMethodException {
        Method[] methods = this.getClass().getMethods();
        for (Method method : methods) {
            RemoteConstant.RemoteFunctionName functionName = method.getAnnotation(RemoteConstant.RemoteFunctionName.class);
            if (functionName != null && funcName.equals(functionName.value())) {
                return method;
            }
        }
        throw new NoSuchMethodException(funcName + " is not exist");
    }

    /**
     * Joins the protocol version and the app version with a colon, e.g. "0.2.0:" followed by the
     * app version; receivers split on ':' and read index 0 as the protocol version and index 1 as
     * the app version.
     */
    private String getCurrentVersion() {
        return "0.2.0:" +
                PackageManagerCompat.getInstance().getVersionInfo(mActivity);
    }

    public void receiveMessage(@NonNull String message) {
        ComposerLogger.log("receiveMessage ", message, TAG);
        try {
            final String action = mRemoteDataHelper.getJSONObject(message, "key_action");
            final String type = mRemoteDataHelper.getJSONObject(message, "key_type");
            final String data = mRemoteDataHelper.getJSONObject(message, "key_message");
            final Method method = findMethodBy(action);
            // An empty key_type means a no-argument action such as onValidVersion; otherwise
            // key_message is converted by key_type and passed as the only argument, so the handler
            // must take one parameter of a matching type or IllegalArgumentException is logged.
            if (type.isEmpty()) {
                method.invoke(this);
            } else {
                final Object value = mRemoteDataHelper.getParseValue(type, data);
                method.invoke(this, value);
            }
        } catch (JSONException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
            SepVersionLogger.logError("executeFunction error : ", e, TAG);
        } catch (InvocationTargetException ite) {
            // Reports the exception thrown inside the invoked handler rather than the reflection
            // wrapper.
            LoggerBase.e(TAG, "executeFunction InvocationTargetException : " + ite.getMessage(), ite.getTargetException());
        }
    }

    public RemoteVersionCheck(Activity activity, RemoteFunctionContract.InnerContract presenter) {
        mActivity = activity;
        mRemoteFunctionPresenter = presenter;
    }

    @RemoteConstant.RemoteFunctionName(METHOD_ON_VALID_VERSION)
    public void onValidVersion() {
        LoggerBase.i(TAG, METHOD_ON_VALID_VERSION);
        mRemoteFunctionPresenter.onValidVersion();
    }

    @RemoteConstant.RemoteFunctionName(METHOD_RECEIVE_VERSION)
    public void receiveVersion(String remoteInfo) {
        LoggerBase.i(TAG, METHOD_RECEIVE_VERSION + " " + remoteInfo);
        String[] remoteInfoArray = remoteInfo.split(":");
        // Logs locally and sends the local version back so the peer logs the same pair, before any
        // compatibility decision.
        versionInfoLog(remoteInfo);
        sendMessage(METHOD_VERSION_INFO_LOG, getCurrentVersion());

        // remote versions differ, so check major and minor compatibility.
        if (!"0.2.0".equals(remoteInfoArray[0])) {

            // check major version mismatch, if mismatch then show toast and doesn't execute remote function.
            if (!RemoteConstant.getMajorVersion().equals(RemoteConstant.getMajorVersion(remoteInfoArray[0]))) {
                LoggerBase.e(TAG, "Major version mismatched");
                // Only the peer is asked to show the toast here; the local presenter is told the
                // version is invalid, and the return keeps onValidVersion from being sent or
                // called.
                sendMessage(METHOD_SHOW_APP_UPDATE_TOAST, null);
                mRemoteFunctionPresenter.onInvalidVersion();
                return;
            }

            // check minor version mismatch, if mismatch then show toast.
            if (!RemoteConstant.getMinorVersion().equals(RemoteConstant.getMinorVersion(remoteInfoArray[0]))) {
                LoggerBase.e(TAG, "Minor version mismatched");
                // A minor mismatch still falls through to the valid path below, so the session
                // continues after the toast request.
                sendMessage(METHOD_SHOW_APP_UPDATE_TOAST, null);
            }
        }
        sendMessage(METHOD_ON_VALID_VERSION, null);
        mRemoteFunctionPresenter.onValidVersion();
    }

    /**
     * Wraps the action name and optional value into one JSON message; if building it throws
     * JSONException the stack trace is printed and nothing is sent.
     */
    public void sendMessage(String message, Object valueJsonObj) {
        try {
            String messageToSend = mRemoteDataHelper.createJsonBySingleParam(message, valueJsonObj);
            LoggerBase.i(TAG, "sendMessage " + messageToSend);
            mRemoteFunctionPresenter.sendMessage(messageToSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @RemoteConstant.RemoteFunctionName(METHOD_SHOW_APP_UPDATE_TOAST)
    public void showAppUpdateToast() {
        LoggerBase.i(TAG, METHOD_SHOW_APP_UPDATE_TOAST);

        // Posts to the UI thread so the toast is shown there, whatever thread dispatched this
        // call.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the CSC brand check returns true, the _jp variant of the update message is
                // used.
                boolean isJapanModel = CscFeature.getInstance().isSecBrandAsGalaxy();
                int stringId = isJapanModel ? R.string.in_app_update_phone_and_tablet_toast_jp : R.string.in_app_update_phone_and_tablet_toast;
                ToastHandler.show(mActivity, stringId, Toast.LENGTH_LONG);
            }
        });
    }

    public void versionCheck() {
        sendMessage(METHOD_RECEIVE_VERSION, getCurrentVersion());
    }

    @RemoteConstant.RemoteFunctionName(METHOD_VERSION_INFO_LOG)
    public void versionInfoLog(String remoteInfo) {
        final String[] remoteInfoArray = remoteInfo.split(":");

        final StringBuilder sb = new StringBuilder();
        sb.append("Remote Function Version Info \n");

        // Remote type 4 is logged as Tablet(Server); any other value as Phone(Client).
        final boolean isTablet = mRemoteFunctionPresenter.getRemoteType() == 4;

        final String deviceType = !isTablet ? "Phone(Client)" : "Tablet(Server)";

        sb.append("Remote Type : " + deviceType).append("\n");
        sb.append("Remote version | current : 0.2.0 | other device : " + remoteInfoArray[0]).append("\n");
        // The app version part is optional, so a string without a colon logs only the protocol
        // versions.
        if (remoteInfoArray.length > 1) {
            sb.append("App version | current " + PackageManagerCompat.getInstance().getVersionInfo(mActivity) + " | other device : " + remoteInfoArray[1]);
        }

        LoggerBase.i(TAG, sb.toString());
    }
}
