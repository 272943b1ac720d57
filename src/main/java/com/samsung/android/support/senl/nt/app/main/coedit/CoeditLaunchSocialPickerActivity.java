/*
 * Starts a standalone co-edit session through a social picker and returns the resulting group and
 * space ids to the caller. onCreate reads the anchor type and caller mode from saved state or the
 * launching intent. It then builds a session connector whose contract routes launched activities
 * back through this activity and calls launchSocialPicker once the connection succeeds. The picker
 * info carries mCoeditCreateResult, which either finishes with a RESULT_OK intent holding the ids
 * or simply finishes. When the picker's activity ends, the progress circle is shown and an
 * analytics event is logged, and back presses are ignored while that circle is visible.
 */
package com.samsung.android.support.senl.nt.app.main.coedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditPickerInfo;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnector;
import com.samsung.android.support.senl.nt.app.main.common.coedit.CoeditSessionConnectorImpl;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import account.AccountHelper;

import account.UserNameProvider;

public class CoeditLaunchSocialPickerActivity extends AbsAppCompatActivity {

    private static final String TAG = "CoeditLaunchSocialPickerActivity";

    /**
     * Created in onCreate and disconnected in onDestroy; its contract callbacks drive the rest of
     * the flow.
     */
    private CoeditSessionConnector mSessionConnector;
    /**
     * Assigned only in launchSocialPicker, and finishActivityWithResult reads its invitation link,
     * so a create result is only expected after the picker has been launched.
     */
    private CoeditPickerInfo mCoeditCreateInfo;
    /**
     * A value of 100 sends launched activities through this activity's own launchActivity; any
     * other value goes to launchPopOverActivity as the anchor type.
     */
    private int mAnchorType;
    /**
     * Caller mode from the "view_mode" extra, used only to choose the analytics screen and event
     * ids.
     */
    private int mCaller;

    /**
     * Handed to the picker info; success ends with RESULT_OK and the ids, while failure finishes
     * without setting any result.
     */
    private final CoeditSessionConnector.CoeditCreateResult mCoeditCreateResult = new CoeditSessionConnector.CoeditCreateResult() {

        @Override
        public void onSuccess(String groupId, String spaceId, boolean isAlreadyCreated) {
            MainCoeditLogger.d(TAG, "CoeditCreateResult# onSuccess#");
            finishActivityWithResult(groupId, spaceId);
        }

        @Override
        public void onFail() {
            MainCoeditLogger.d(TAG, "CoeditCreateResult# onFail#");
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handoff_activity);

        // Saved state takes priority over the intent so a recreated activity keeps its values; the
        // anchor default is 101 from saved state but 100 from the intent, and with no intent both
        // fields stay 0.
        if (savedInstanceState != null) {
            mAnchorType = savedInstanceState.getInt("key_anchor_type", 101);
            mCaller = savedInstanceState.getInt("view_mode", 0);
        } else {
            final Intent intent = getIntent();
            if (intent != null) {
                mAnchorType = intent.getIntExtra("key_anchor_type", 100);
                mCaller = intent.getIntExtra("view_mode", 0);
            }
        }
        mSessionConnector = new CoeditSessionConnectorImpl(getApplicationContext(), TAG, new CoeditSessionConnector.ActivityContract() {
            @Override
            public FragmentActivity getActivity() {
                return CoeditLaunchSocialPickerActivity.this;
            }

            @Override
            public void onSessionConnected(boolean result) {
                // Ignores a connection result that arrives after the activity has begun finishing
                // or has been destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    if (!result) {
                        finish();
                    } else {
                        launchSocialPicker();
                    }
                }
            }

            @Override
            public void launchActivity(Intent intent, NotesActivityResultCallback callback) {
                if (mAnchorType == 100) {
                    CoeditLaunchSocialPickerActivity.this.launchActivity(intent, callback);
                } else {
                    launchPopOverActivity(intent, mAnchorType, callback);
                }
            }

            @Override
            public void finishActivity() {
                finish();
            }
        });
        // An outdated Notes version returns before connect(), so no picker is launched from this
        // activity.
        if (!mSessionConnector.isLatestNotesVersion()) {
            MainCoeditLogger.i(TAG, "onCreate# isLatestNotesVersion false");
            return;
        }
        mSessionConnector.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including when connect() was never reached.
        mSessionConnector.disconnect();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys onCreate reads, so recreation keeps the launch mode and caller.
        outState.putInt("key_anchor_type", mAnchorType);
        outState.putInt("view_mode", mCaller);
    }

    @Override
    public void onBackPressed() {
        // block the back press while the progress view is visible
        if (isProgressVisible()) {
            MainCoeditLogger.d(TAG, "onBackPressed# blocked. progress is visible");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only when the progress circle exists in the layout and is VISIBLE, which showrProgress
     * sets after the picker's activity ends.
     */
    private boolean isProgressVisible() {
        View progressCircle = findViewById(R.id.progress_circle);
        return progressCircle != null && progressCircle.getVisibility() == View.VISIBLE;
    }

    private void finishActivityWithResult(String groupId, String spaceId) {
        MainCoeditLogger.d(TAG, "finishActivityWithResult# groupId: " + groupId + ", spaceId: " + spaceId);
        Intent intent = new Intent();
        intent.putExtra("mde_group_id", groupId);
        intent.putExtra("mde_space_id", spaceId);
        intent.putExtra("mde_owner_id", AccountHelper.getInstance().getAccountId());
        // The invite URL extra is added only when the picker info holds an invitation link.
        if (mCoeditCreateInfo.getInvitationLink() != null) {
            intent.putExtra("mde_coedit_invite_url", mCoeditCreateInfo.getInvitationLink().getUrl());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void launchSocialPicker() {
        // Checked after the session connects: when storage is full the user sees a long toast and
        // the activity finishes with no result.
        if (mSessionConnector.isStorageFull()) {
            ToastHandler.show(getApplicationContext(), getString(R.string.co_edit_cannot_create_shared_note_storage_full), Toast.LENGTH_LONG, false);
            finish();
            return;
        }
        MainCoeditLogger.d(TAG, "launchSocialPicker#");
        String title = getString(R.string.co_edit_note_auto_title, UserNameProvider.getUserName(), "");
        mCoeditCreateInfo = new CoeditPickerInfo.CreateStandalone("Group://Standalone " + title)
                                                .setResultCallback(mCoeditCreateResult)
                                                .setActivityFinishedListener(success -> {
                                                    showrProgress();
                                                    String screenId;
                                                    String eventId;
                                                    if (mCaller == 0) {
                                                        screenId = "102";
                                                        eventId = success ? "7702" : "7701";
                                                    } else {
                                                        screenId = mCaller == 1 ? "301" : "401";
                                                        eventId = success ? "7502" : "7501";
                                                    }
                                                    CommonSamsungAnalytics.insertLog(screenId, eventId);
                                                });
        mSessionConnector.launchSocialPicker(mCoeditCreateInfo);
    }

    private void showrProgress() {
        // runOnUiThread makes this callable from any thread while the visibility change happens on
        // the UI thread.
        runOnUiThread(() -> {
            View progressCircle = findViewById(R.id.progress_circle);
            if (progressCircle != null) {
                progressCircle.setVisibility(View.VISIBLE);
            }
        });
    }
}
