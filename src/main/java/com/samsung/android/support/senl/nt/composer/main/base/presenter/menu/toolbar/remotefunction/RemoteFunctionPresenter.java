/*
 * Carries method calls to a peer over ContinuityService. Objects given to addRemoteTargetClass
 * have their @RemoteFunctionName methods recorded under "SimpleClassName:functionName". To send,
 * remoteFunctionSync checks the method's @RemoteSenderType against this side's type, picks the
 * receiver's function name and calls remoteFunctionCall, which encodes the call with
 * RemoteDataHelper. Incoming text reaches receiveMessage. When an Activity was given, it first
 * goes to RemoteVersionCheck until onValidVersion clears the check and runs each target's init.
 * After that the text is decoded and the method runs through RemoteExecutor, on the UI thread when
 * an Activity exists.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityService;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class RemoteFunctionPresenter implements RemoteFunctionContract.InnerContract {
    private static final String TAG = Logger.createTag("RemoteFunctionPresenter");

    private final Activity mActivity;
    private final RemoteDataHelper mRemoteDataHelper;
    private final ContinuityService mContinuityService;
    private final RemoteExecutor mRemoteExecutor;
    private final int mRemoteType;

    /**
     * Keyed by simple class name, the same value sent as key_class; a second class with the same
     * simple name replaces the first.
     */
    private final Map<String, RemoteFunctionContract.TargetClassContract> mRemoteTargetClassMap = new HashMap<>();

    // hashMap where key is simpleClassName:remoteFunctionName
    private final Map<String, Method> mRemoteTargetMethodMap = new HashMap<>();

    /**
     * Non-null while the version handshake is pending. It is created only when an Activity is
     * given and is cleared by onValidVersion.
     */
    private RemoteVersionCheck mRemoteVersionCheck;

    public RemoteFunctionPresenter(ContinuityService continuityService, @RemoteConstant.RemoteSenderType int remoteType) {
        this(null, continuityService, remoteType);
    }

    public RemoteFunctionPresenter(Activity activity, ContinuityService continuityService, @RemoteConstant.RemoteSenderType int remoteType) {
        mActivity = activity;
        mContinuityService = continuityService;
        mRemoteDataHelper = new RemoteDataHelper();
        mRemoteExecutor = new RemoteExecutor();
        mRemoteType = remoteType;
        if (activity != null) {
            mRemoteVersionCheck = new RemoteVersionCheck(activity, this);
        }
    }

    // register remote class and method
    public void addRemoteTargetClass(Object object) {
        String simpleClassName = object.getClass().getSimpleName();
        // The cast throws ClassCastException unless the object implements TargetClassContract, and
        // nothing is registered then.
        mRemoteTargetClassMap.put(simpleClassName, (RemoteFunctionContract.TargetClassContract) object);

        // getMethods lists public methods, inherited ones included, so only public methods with
        // @RemoteFunctionName are mapped. A sender method needs that annotation too, since
        // remoteFunctionSync looks senders up in this same map.
        Method[] declaredMethods = object.getClass().getMethods();
        for (Method method : declaredMethods) {
            String functionName = getFunctionName(method);
            if (!functionName.equals(RemoteConstant.NO_FUNCTION)) {
                mRemoteTargetMethodMap.put(simpleClassName + RemoteConstant.DIVIDE + functionName, method);
            }
        }

    }

    @Override
    public int getRemoteType() {
        return mRemoteType;
    }

    /**
     * Sends without any local check; a JSON or array-store failure is logged and the call is
     * dropped.
     */
    @Override
    public void remoteFunctionCall(String keyClass, String keyMethod, Object... paramObjects) {
        try {
            String jsonData = mRemoteDataHelper.createJsonByMultiParam(keyClass, keyMethod, paramObjects);
            sendMessage(jsonData);
        } catch (JSONException | ArrayStoreException e) {
            ComposerLogger.logException(e, new StringBuilder("sendMessage error : "), TAG);
        }
    }

    @Override
    public void remoteFunctionSync(String simpleClassName, String functionName, Object... paramObjects) {
        // The simple class name is also sent as key_class, so the receiving side must register its
        // target under the same simple name.
        Method method = mRemoteTargetMethodMap.get(simpleClassName + RemoteConstant.DIVIDE + functionName);

        if (method != null && isValidSenderType(method)) {
            // reverseMapping (find the receiver function name).
            // If it is without receiver's name, use sender's name
            String remoteFunctionName = getReceiverFunctionName(method);
            if (RemoteConstant.NO_FUNCTION.equals(remoteFunctionName)) {
                remoteFunctionName = getFunctionName(method);
            }
            if (RemoteConstant.NO_FUNCTION.equals(remoteFunctionName)) {
                remoteFunctionName = method.getName();
            }
            ComposerLogger.log("remoteFunctionSync ", remoteFunctionName, TAG);
            remoteFunctionCall(simpleClassName, remoteFunctionName, paramObjects);
            return;
        }
        LoggerBase.e(TAG, "remoteFunctionSync is not available");
    }

    @Override
    public boolean isRemotedFunctionCall() {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : traceElements) {
            try {
                Class<?> targetClass = Class.forName(element.getClassName());
                if (targetClass.isAnnotationPresent(RemoteConstant.RemoteExecutor.class)) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                LoggerBase.e(TAG, "isRemotedFunctionCall error : " + e.toString());
                break;
            }
        }
        return false;
    }

    @Override
    public void onInvalidVersion() {
        LoggerBase.i(TAG, "onInvalidVersion");
        mContinuityService.closeInAppCollaboration();
    }

    @Override
    public void onValidVersion() {
        LoggerBase.i(TAG, "onValidVersion");
        // The check is cleared first so that later messages skip it in receiveMessage; then every
        // registered target's init runs.
        mRemoteVersionCheck = null;
        Set<Map.Entry<String, RemoteFunctionContract.TargetClassContract>> entrySet = mRemoteTargetClassMap.entrySet();
        Iterator<Map.Entry<String, RemoteFunctionContract.TargetClassContract>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RemoteFunctionContract.TargetClassContract> entry = iterator.next();
            RemoteFunctionContract.TargetClassContract targetClass = entry.getValue();
            targetClass.init();
        }
    }

    public void receiveMessage(@NonNull String message) {
        ComposerLogger.log("receiveMessage ", message, TAG);
        try {
            if (mRemoteVersionCheck != null) { // messages go to the version check until it is done
                mRemoteVersionCheck.receiveMessage(message);
                return;
            }

            // Parsing happens on the calling thread, so its errors are caught below, and only the
            // reflective call is posted to the UI thread. Missing keys parse to empty strings,
            // which executeFunction rejects.
            String keyClass = mRemoteDataHelper.getKeyClass(message);
            String keyMethod = mRemoteDataHelper.getKeyMethod(message);
            Object[] paramValues = mRemoteDataHelper.getParameterValues(message);
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchExecuteFunction(RemoteFunctionPresenter.this, keyClass, keyMethod, paramValues);
                    }
                });
            } else {
                executeFunction(keyClass, keyMethod, paramValues);
            }
        } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException | ClassCastException
                | NullPointerException e) {
            LoggerBase.e(TAG, "receiveMessage error : " + e.toString());
        }
    }

    /**
     * Does nothing once the version has been accepted, or when the presenter was built without an
     * Activity.
     */
    public void versionCheck() {
        if (mRemoteVersionCheck == null) {
            LoggerBase.i(TAG, "version checked already");
            return;
        }
        mRemoteVersionCheck.versionCheck();
    }

    @Override
    public void sendMessage(String message) {
        mContinuityService.sendMessage(message.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Method for ui handler
     * @param presenter the presenter that executes the method
     * @param className A class name contained in the method to be executed
     * @param methodName A method name to be executed
     * @param values parameter values for the method to be executed
     */
    public static void dispatchExecuteFunction(RemoteFunctionPresenter presenter, String className, String methodName, Object[] values) {
        presenter.executeFunction(className, methodName, values);
    }

    private void executeFunction(String className, String methodName, Object[] values) {
        if (className == null || methodName == null || className.isEmpty() || methodName.isEmpty()) {
            LoggerBase.e(TAG, "executeFunction - parameter error class " + className + " method "+ methodName);
            return;
        }

        // An unregistered name gives a null method or instance, which RemoteExecutor logs and
        // skips.
        Method method = mRemoteTargetMethodMap.get(className + RemoteConstant.DIVIDE + methodName);
        Object classInstance = mRemoteTargetClassMap.get(className);

        mRemoteExecutor.executeFunction(classInstance, method, values);
    }

    // receiver function annotation
    private String getFunctionName(Method method) {
        RemoteConstant.RemoteFunctionName annotation = method.getAnnotation(RemoteConstant.RemoteFunctionName.class);
        if (annotation == null || annotation.value().equals(RemoteConstant.NO_FUNCTION)) {
            return RemoteConstant.NO_FUNCTION;
        }

        return annotation.value();
    }

    // sender function annotation
    private String getReceiverFunctionName(Method method) {
        RemoteConstant.RemoteReceiverFunctionName annotation = method.getAnnotation(RemoteConstant.RemoteReceiverFunctionName.class);
        if (annotation == null || annotation.value().equals(RemoteConstant.NO_FUNCTION)) {
            return RemoteConstant.NO_FUNCTION;
        }

        return annotation.value();
    }

    /**
     * Example with mRemoteType CLIENT (2): CLIENT (2) gives 2 & 2 = 2, has no LOCAL bit and is
     * sent. SERVER (4) gives 4 & 2 = 0 and is refused. P2P (6) passes the mask and is sent only if
     * isRemotedFunctionCall is false. LOCAL | CLIENT (3) passes the mask but is refused for its
     * LOCAL bit.
     */
    private boolean isValidSenderType(Method method) {
        RemoteConstant.RemoteSenderType senderType = method.getAnnotation(RemoteConstant.RemoteSenderType.class);
        if (senderType == null) {
            return false;
        }

        // it should not be called in server if its annotation type is client
        if ((senderType.value() & mRemoteType) != mRemoteType) {
            return false;
        }

        // when it is sent by both client and server
        if ((senderType.value() & RemoteConstant.Type.CLIENT) != 0 && (senderType.value() & RemoteConstant.Type.SERVER) != 0) {
            /* should not be called by other remote function since synchronized sender must be called once */
            return !isRemotedFunctionCall();
        }

        // local functions are not sent
        if ((senderType.value() & RemoteConstant.Type.LOCAL) != 0) {
            return false;
        }

        return true;
    }

}
