/*
 * Singleton that tracks which document may publish handoff state, and sends that state. setUuid
 * binds the current document and its manual-save state, disabling handoff when the document
 * changes or manual save turns on. send publishes a payload only for that document and only
 * outside manual save, adding the document id and activity type. The first send registers one
 * content observer for sending success. When it fires, the last sent document is asked to enter
 * view mode and its activity re-checks the handoff conditions on the main thread.
 */
package com.samsung.android.support.senl.nt.composer.main.base.handoff;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.mcf.handoff.HandoffUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CoHandoffSendManager {
    private static final String TAG = Logger.createTag("CoHandoffSendManager");
    private static CoHandoffSendManager mInstance = null;
    private boolean mManualSave = false;
    private String mUuid;
    private String mLastSendUuid;
    private SendSuccessContentObserver mSendSuccessContentObserver;

    public static String getTag() {
        return TAG;
    }

    /**
     * Created on the first call with no locking, then shared by every later caller.
     */
    public static CoHandoffSendManager getInstance() {
        if (mInstance == null) {
            mInstance = new CoHandoffSendManager();
        }
        return mInstance;
    }

    /**
     * Registers once per observer instance; unregisterHandoffContentObserver clears the field, so
     * the next send registers a new one.
     */
    private void registerHandoffContentObserverOnlyOneTime() {
        if (mSendSuccessContentObserver == null) {
            LoggerBase.d(TAG, "registerHandoffContentObserverOnlyOneTime#");
            // With a null handler, onChange is delivered on a framework binder thread, which is
            // why the activity work in onChange is posted to the main looper.
            mSendSuccessContentObserver = new SendSuccessContentObserver(null);
            HandoffUtils.getInstance().registerContentObserverForSendingSuccess(mSendSuccessContentObserver);
        }
    }

    /**
     * Resets state only for the bound document; a different or null uuid leaves everything
     * untouched.
     */
    public void clear(String uuid) {
        if (mUuid != null && mUuid.equals(uuid)) {
            mUuid = null;
            mManualSave = false;
            HandoffUtils.getInstance().disableHandoff();
            LoggerBase.i(TAG, "clear#");
        }
    }

    public void disable(String uuid) {
        // Unlike clear, this disables handoff when nothing is bound or the uuid matches, and never
        // changes the stored uuid or manual-save flag.
        if (mUuid == null || mUuid.equals(uuid)) {
            HandoffUtils.getInstance().disableHandoff();
            LoggerBase.i(TAG, "disable#");
        } else {
            LoggerBase.i(TAG, "disable# uuid is not matched");
        }
    }

    public String getUuid() {
        return mUuid;
    }

    public void send(String uuid, CoHandOffData layoutData) {
        // For example, after setUuid("a", false), send("b", data) returns here, while send("a",
        // data) publishes.
        if (mUuid == null || !mUuid.equals(uuid)) {
            LoggerBase.i(TAG, "send# uuid is not matched");
            return;
        }
        if (mManualSave) {
            LoggerBase.i(TAG, "send# fail: manual save mode");
            return;
        }
        // Kept so the success observer knows which document to switch to view mode, even if mUuid
        // is cleared later.
        mLastSendUuid = uuid;
        registerHandoffContentObserverOnlyOneTime();

        // The caller's CoHandOffData is changed in place, because getJsonObject returns its live
        // object.
        JSONObject jsonObject = layoutData.getJsonObject();
        try {
            jsonObject.put("sdoc_uuid", mUuid);
            jsonObject.put("activity_type", "Composer");
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        HandoffUtils.getInstance().enableHandoff(jsonObject);

        LoggerBase.i(TAG, "send#");
    }

    /**
     * The two disable cases exclude each other, so each call disables at most once. For example,
     * when bound to "a" with manual save off, setUuid("a", true) disables once, and repeating it
     * disables nothing; setUuid("b", false) disables because the document changed.
     */
    public CoHandoffSendManager setUuid(String uuid, boolean isManualSaveModeState) {
        if (mUuid != null && !mUuid.equals(uuid)) {
            // disable handoff
            HandoffUtils.getInstance().disableHandoff();
            LoggerBase.i(TAG, "setUuid# disable handoff");

        } else if (mManualSave != isManualSaveModeState && isManualSaveModeState) {
            // disable handoff
            LoggerBase.i(TAG, "setUuid# disable handoff in manual save mode");
            HandoffUtils.getInstance().disableHandoff();
        }
        mManualSave = isManualSaveModeState;
        mUuid = uuid;

        // Returns this so that send can be chained after binding.
        return this;
    }

    public void unregisterHandoffContentObserver(Fragment composerFragment) {
        if (mSendSuccessContentObserver == null) {
            return;
        }

        // The observer is kept while ComposerManager reports the fragment's composer as running,
        // so an open composer keeps getting success callbacks.
        if (!ComposerManager.getInstance().isRunningComposer(composerFragment)) {
            LoggerBase.d(TAG, "unregisterHandoffContentObserver#");
            HandoffUtils.getInstance().unregisterContentObserver(mSendSuccessContentObserver);
            mSendSuccessContentObserver = null;
        }
    }

    /**
     * A non-static inner class, so it can read mLastSendUuid from the singleton.
     */
    public class SendSuccessContentObserver extends ContentObserver {
        public SendSuccessContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            String uriString = uri.toString();
            // Only this app's data-sending-success URI is acted on; every other change is ignored.
            if ("content://com.samsung.android.mcfds.HandoffProvider/DataSendingSuccess/com.samsung.android.app.notes".equals(uriString)) {
                LoggerBase.i(CoHandoffSendManager.getTag(), "DataSendingSuccess");
                // The view-mode request runs on the observer's delivery thread, while the
                // condition check, which can show dialogs, is posted to the activity's main
                // looper.
                ComposerManager.getInstance().requestViewMode(mLastSendUuid);
                final Activity activity = ComposerManager.getInstance().getComposerActivity(mLastSendUuid);
                // When no composer activity exists for the last sent document, only the view-mode
                // request is made.
                if (activity != null) {
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CoHandOffUtil.checkAvailableToUpdateStateFromHandoff(activity);
                        }
                    });
                }
            }
        }
    }
}
