/*
 * Sets up the Bixby SDK for the app and registers one action handler per supported action name. It
 * also forwards state-change callbacks to the SDK's state handler.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import android.app.Application;

import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.android.sdk.bixby2.state.StateHandler;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class BixbyExecutor {
    private static final String TAG = "BixbyExecutor";
    private static BixbyExecutor mInstance;

    private final Sbixby mSbixby;

    /**
     * Initializes the SDK with the application context, then keeps the SDK instance it returns.
     */
    public BixbyExecutor(Application application) {
        LoggerBase.d(TAG, "BixbyExecutor");
        Sbixby.initialize(application.getApplicationContext());
        mSbixby = Sbixby.getInstance();
    }

    /**
     * Only the first call's application is used; later calls return the existing instance and
     * ignore the argument.
     */
    public synchronized static BixbyExecutor getInstance(Application application) {
        if (mInstance == null) {
            mInstance = new BixbyExecutor(application);
        }
        return mInstance;
    }

    /**
     * Each name gets its own handler instance. Every name must also appear in
     * BixbyActionHandler.executeAction for the request to reach an action.
     */
    public void addActionHandler() {
        LoggerBase.d(TAG, "addActionHandler");

        mSbixby.addActionHandler("viv.samsungNotesApp.SearchNote",new BixbyActionHandler());
        mSbixby.addActionHandler("viv.samsungNotesApp.DeleteNote",new BixbyActionHandler());
        mSbixby.addActionHandler("viv.samsungNotesApp.Save",new BixbyActionHandler());
        mSbixby.addActionHandler("viv.samsungNotesApp.GetAppState",new BixbyActionHandler());
        mSbixby.addActionHandler("viv.samsungNotesApp.IsNoteEmpty",new BixbyActionHandler());
        mSbixby.addActionHandler("viv.samsungNotesApp.ShowRecentNotes",new BixbyActionHandler());
    }

    public void updateStateChange(StateHandler.Callback callback) {
        LoggerBase.d(TAG, "updateStateChange");

        StateHandler stateHandler = Sbixby.getStateHandler();
        stateHandler.updateStateChange(callback);
    }
}
