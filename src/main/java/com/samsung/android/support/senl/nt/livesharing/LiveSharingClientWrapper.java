package com.samsung.android.support.senl.nt.livesharing;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.livesharing.LiveSharingMeetingInfo;
import com.google.android.livesharing.MeetingDisconnectHandler;

import java.io.File;

/**
 * Wrapper class for LiveSharing library.
 * Uses a test delegate when a "notestest" file exists in Downloads,
 * the Google delegate on supported OS versions, and an empty delegate otherwise.
 */
public class LiveSharingClientWrapper {
    private static final String TAG = "LS$LiveSharingClientWrapper";
    private final LiveSharingClientDelegate mLiveSharingClientDelegate;

    /**
     * The delegate is chosen once per instance. The test file is checked before the OS version, so
     * it selects the test delegate even on unsupported versions.
     */
    public LiveSharingClientWrapper() {
        if (isTesting()) {
            mLiveSharingClientDelegate = new LiveSharingTestClientDelegate();
        } else if (isSupported()) {
            mLiveSharingClientDelegate = new LiveSharingGoogleClientDelegate();
        } else {
            mLiveSharingClientDelegate = new LiveSharingEmptyClientDelegate();
        }
    }

    private boolean isTesting() {
        // Checked only at construction, so adding or removing the file later does not affect an
        // existing wrapper.
        File testFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + File.separator + "notestest");
        return testFile.exists();
    }

    /**
     * Checks run in order: connected, co-doing, then size. The first one that fails decides the
     * returned state, and data is sent only when all pass.
     */
    public ILiveSharingClient.ErrorState sendSharingData(LiveSharingData shareState) {
        Log.i(TAG, "sendSharingData# " + shareState);
        if (!mLiveSharingClientDelegate.isConnected()) {
            Log.i(TAG, "sendSharingData# meeting is not connected");
            return ILiveSharingClient.ErrorState.NOT_CONNECTED;
        }

        if (!mLiveSharingClientDelegate.isCoDoing()) {
            Log.i(TAG, "sendSharingData# CoDoing is not in progress");
            return ILiveSharingClient.ErrorState.NOT_CO_DOING;
        }

        // shareState must be non-null here. The size rule is in LiveSharingData.isValidSize.
        if (!shareState.isValidSize()) {
            Log.i(TAG, "sendSharingData## data is exceeded 1MB: " + shareState.convertBytes().length);
            return ILiveSharingClient.ErrorState.OVER_SIZE_DATA;
        }

        mLiveSharingClientDelegate.sendSharingData(shareState);
        return ILiveSharingClient.ErrorState.NONE;
    }

    /**
     * @return whether the OS version supports live sharing.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Begin sharing co-doing state using the meetings from Google.
     *
     * @param callback           request result callback
     * @param coDoingDelegate    notify callback for each event
     */
    public ILiveSharingClient.ErrorState beginCoDoing(ILiveSharingClient.Callback<Void> callback, ILiveSharingClient.CoDoingDelegate coDoingDelegate) {
        Log.i(TAG, "beginCoDoing#");
        if (!mLiveSharingClientDelegate.isConnected()) {
            Log.i(TAG, "beginCoDoing# meeting is not connected");
            return ILiveSharingClient.ErrorState.NOT_CONNECTED;
        }

        if (mLiveSharingClientDelegate.isCoDoing()) {
            Log.i(TAG, "beginCoDoing# CoDoing is already in progress");
            return ILiveSharingClient.ErrorState.ALREADY_CO_DOING;
        }

        mLiveSharingClientDelegate.beginCoDoing(callback, coDoingDelegate);
        return ILiveSharingClient.ErrorState.NONE;
    }

    /**
     * Create or Join the meetings from Google.
     *
     * @param context    joining Activity context
     * @param callback   request result callback
     * @param onDisconnectedByHost notify callback for finished all sessions
     */
    public ILiveSharingClient.ErrorState connectMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback, MeetingDisconnectHandler onDisconnectedByHost) {
        Log.i(TAG, "connectMeeting#");
        if (mLiveSharingClientDelegate.isConnected()) {
            Log.i(TAG, "connectMeeting# already connected");
            return ILiveSharingClient.ErrorState.ALREADY_CONNECTED;
        }
        mLiveSharingClientDelegate.connectMeeting(context, callback, onDisconnectedByHost);
        return ILiveSharingClient.ErrorState.NONE;
    }

    /**
     * Disconnect the connected meetings from Google.
     *
     * @param callback request result callback
     */
    public ILiveSharingClient.ErrorState disconnectMeeting(ILiveSharingClient.Callback<Void> callback) {
        Log.i(TAG, "disconnectMeeting#");

        // Co-doing is ended first with no callback, before the connection check, and its result is
        // ignored.
        if (mLiveSharingClientDelegate.isCoDoing()) {
            endCoDoing(null);
        }
        if (!mLiveSharingClientDelegate.isConnected()) {
            Log.i(TAG, "disconnectMeeting# meeting is not connected");
            return ILiveSharingClient.ErrorState.NOT_CONNECTED;
        }
        mLiveSharingClientDelegate.disconnectMeeting(callback);
        return ILiveSharingClient.ErrorState.NONE;
    }

    /**
     * End sharing co-doing state using the meetings from Google.
     *
     * @param callback request result callback
     */
    public ILiveSharingClient.ErrorState endCoDoing(ILiveSharingClient.Callback<Void> callback) {
        Log.i(TAG, "endCoDoing#");
        if (!mLiveSharingClientDelegate.isConnected()) {
            Log.i(TAG, "endCoDoing# meeting is not connected");
            return ILiveSharingClient.ErrorState.NOT_CONNECTED;
        }

        if (!mLiveSharingClientDelegate.isCoDoing()) {
            Log.i(TAG, "endCoDoing# CoDoing is not in progress");
            return ILiveSharingClient.ErrorState.NOT_CO_DOING;
        }

        mLiveSharingClientDelegate.endCoDoing(callback);
        return ILiveSharingClient.ErrorState.NONE;
    }

    /**
     * Last successfully joined living-sharing information.
     *
     * @return last success join meeting info. or null.
     */
    @Nullable
    public LiveSharingMeetingInfo getLastMeetingInfo() {
        // Returns whatever the delegate holds, which is always null with the empty delegate.
        return mLiveSharingClientDelegate.getMeetingInfo();
    }

    /**
     * Passed straight through with no state check, unlike the other requests.
     */
    public void queryMeeting(Context context, ILiveSharingClient.Callback<LiveSharingMeetingInfo> callback) {
        mLiveSharingClientDelegate.queryMeeting(context, callback);
    }
}
