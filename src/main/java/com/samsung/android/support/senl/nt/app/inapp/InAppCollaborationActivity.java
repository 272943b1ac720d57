/*
 * Runs an in-app collaboration screen that is driven by a continuity client connection. onCreate
 * registers callbacks on the ContinuityClientManager singleton, hands it the launching intent and
 * connects, and only then builds the InAppView and the window attributes. Incoming byte messages
 * are decoded as UTF-8. Messages starting with "uiMode" switch night mode or show or hide a
 * touch-swallowing dim overlay, and every other message goes to the view unchanged. finishActivity
 * releases the client, finishes and resets night mode to follow the system, while onDestroy
 * disconnects and releases again before clearing the view and the attributes.
 */
package com.samsung.android.support.senl.nt.app.inapp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.view.InAppActivityAttributes;
import com.samsung.android.support.senl.nt.app.inapp.view.InAppView;
import com.samsung.android.support.senl.nt.app.inapp.view.dialog.DisconnectDialogFragment;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityClientManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServiceManager;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;

import java.nio.charset.StandardCharsets;

public class InAppCollaborationActivity extends AppCompatActivity implements InAppView.ActivityContract {
    private static final String TAG = "InAppCollaborationActivity";
    /**
     * Consumes every touch, so while it is attached to the dim overlay, views underneath get no
     * input.
     */
    private final View.OnTouchListener mBlockTouchListener = (v, event) -> true;
    private InAppView mView;
    private InAppActivityAttributes mInAppActivityAttributes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InAppLogger.d(TAG, "onCreate");
        CommonSamsungAnalytics.insertLog("671");
        SpenSdkInitializer.initialize(getApplicationContext());

        // Runs before mView is assigned. A failed connect calls finish(), but onCreate still goes
        // on to build the view and the attributes below.
        initContinuityService();

        // Passes this activity both as the host and as the ActivityContract implementation, which
        // provides finishActivity.
        mView = new InAppView(this, this);

        mInAppActivityAttributes = new InAppActivityAttributes();
        mInAppActivityAttributes.setupAttributes(this);
    }

    /**
     * Recreates the view when the new configuration requires it, keeping the dim view's visibility.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mView == null) {
            return;
        }

        // The view is rebuilt only when needViewChange reports that the new configuration requires
        // it.
        if (mView.needViewChange(newConfig)) {
            InAppLogger.d("InAppCollaborationActivity", "onConfigurationChanged# needViewChange");

            // The overlay's visibility is read before createView rebuilds the layout, so
            // initBlockView can reapply it to the overlay found after the rebuild.
            View blockView = findViewById(R.id.in_app_collaboration_dim);
            int blockViewVisibility = blockView.getVisibility();

            mView.createView(this);

            initBlockView(blockViewVisibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window attributes are reapplied only when focus is gained, not when it is lost.
        if (hasFocus) {
            mInAppActivityAttributes.windowFocusChanged(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. If the disconnect dialog is confirmed and
        // closeInAppCollaboration returns false, the activity finishes here. If it returns true,
        // the activity stays open here and finishing is left to the callbacks registered in
        // initContinuityService.
        mView.showDisconnectDialog(getSupportFragmentManager(), new DisconnectDialogFragment.Contract() {
            @Override
            public void onPositiveButton() {
                InAppLogger.d(TAG, "onBackPressed# onPositiveButton - disconnect");
                if (!ContinuityClientManager.getInstance().closeInAppCollaboration()) {
                    finishActivity();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        InAppLogger.d(TAG, "onPause");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InAppLogger.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onResume() {
        super.onResume();
        InAppLogger.d(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        InAppLogger.d(TAG, "onDestroy");
        // Disconnects and releases even when finishActivity has already released, then detaches
        // the view and clears the attributes before super.onDestroy.
        ContinuityClientManager.getInstance().disconnect(getApplicationContext());
        ContinuityClientManager.getInstance().release(getApplicationContext());
        mView.detachedView();
        mInAppActivityAttributes.clearAttributes(this);
        super.onDestroy();
    }

    private void initContinuityService() {
        InAppLogger.d(TAG, "initContinuityService");
        // Work that touches the UI in these callbacks is posted with runOnUiThread.
        ContinuityClientManager.getInstance().setActionContract(new ContinuityServiceManager.ContinuityActionContract() {
            @Override
            public void onServiceConnected() {
            }

            @Override
            public void onServiceDisconnected() {
                runOnUiThread(() -> finishActivity());
            }

            @Override
            public void readyToInAppCollaboration() {
                runOnUiThread(() -> {
                    mView.showCloseButton();
                });
            }

            @Override
            public void closedInAppCollaboration() {
                InAppLogger.d(TAG, "closedInAppCollaboration");
                // Disconnects first; finishActivity then releases the client and finishes on the
                // UI thread.
                ContinuityClientManager.getInstance().disconnect(getApplicationContext());
                runOnUiThread(() -> finishActivity());
            }

            @Override
            public void messageReceived(@NonNull byte[] message) {
                // The message is decoded only to check its prefix. For example, the bytes of
                // "uiMode/dim" go to updateUIMode as a string, while any other payload reaches the
                // view as the original byte array.
                String msg = new String(message, StandardCharsets.UTF_8);
                if (msg.startsWith("uiMode")) {
                    updateUIMode(msg);
                } else {
                    mView.receiveData(message);
                }
            }
        });
        // The intent is handed over before connect. A false result from connect finishes the
        // activity at once.
        ContinuityClientManager.getInstance().setContinuityIntent(getIntent());
        if (!ContinuityClientManager.getInstance().connect(getApplicationContext())) {
            finishActivity();
        }
    }

    /**
     * The touch blocker is attached only when the restored visibility is VISIBLE; otherwise no
     * listener is set here.
     */
    private void initBlockView(int visibility) {
        View blockView = findViewById(R.id.in_app_collaboration_dim);
        blockView.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            blockView.setOnTouchListener(mBlockTouchListener);
    }

    /**
     * Only the four exact strings below act; any other "uiMode" message falls through the switch
     * and does nothing. The overlay is looked up on the calling thread, and the change itself runs
     * on the UI thread. setDefaultNightMode changes the default for the whole app, not just this
     * activity.
     */
    private void updateUIMode(@NonNull String message) {
        InAppLogger.d(TAG, "updateUIMode# message : " + message);
        View blockView = findViewById(R.id.in_app_collaboration_dim);
        if (blockView == null) {
            InAppLogger.e(TAG, "updateUIMode# blockView is null");
            return;
        }
        runOnUiThread(() -> {
            switch (message) {
                case "uiMode/night_mode_on":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "uiMode/night_mode_off":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "uiMode/dim":
                    // The return only exits the posted runnable. A repeated dim message therefore
                    // does not call setDimView again, and a repeated release is skipped in the
                    // same way.
                    if (blockView.getVisibility() == View.VISIBLE) return;
                    blockView.setVisibility(View.VISIBLE);
                    blockView.setOnTouchListener(mBlockTouchListener);
                    mView.setDimView();
                    break;
                case "uiMode/dim_release":
                    if (blockView.getVisibility() == View.GONE) return;
                    blockView.setVisibility(View.GONE);
                    blockView.setOnTouchListener(null);
                    break;
            }
        });
    }

    /**
     * releases activity
     */
    @Override
    public void finishActivity() {
        InAppLogger.d(TAG, "finishActivity#");
        ContinuityClientManager.getInstance().release(getApplicationContext());
        finish();

        // Undoes any night mode forced by uiMode messages or by the trigger activity, after
        // finish() has been requested.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
