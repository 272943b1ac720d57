/*
 * Invokes a received call on its registered target by reflection, logging null inputs, access and
 * argument errors, and exceptions thrown by the target instead of passing them on. The class
 * carries @RemoteExecutor, which RemoteFunctionPresenter.isRemotedFunctionCall looks for on the
 * stack to tell that code runs on behalf of an incoming message.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RemoteConstant.RemoteExecutor
public class RemoteExecutor {
    private static final String TAG = Logger.createTag("RemoteExecutor");

    public void executeFunction(Object classInstance, Method method, Object[] args) {
        if (classInstance == null || method == null) {
            LoggerBase.e(TAG, "executeFunction - parameter error class " + classInstance + " method " + method);
            return;
        }
        LoggerBase.i(TAG, "executeFunction - methodName " + method.getName());
        try {
            method.invoke(classInstance, args);
        } catch (NullPointerException | IllegalAccessException | IllegalArgumentException e) {
            ComposerLogger.logException(e, new StringBuilder("executeFunction error : "), TAG);
        } catch (InvocationTargetException e) {
            // The target method itself threw; its exception is logged as the cause.
            Throwable cause = e.getTargetException();
            LoggerBase.e(TAG, "executeFunction InvocationTargetException : " + e.getMessage(), cause);
        }
    }
}
