/*
 * Walks the user through a queue of lock screens: creating or verifying a password, fingerprint,
 * iris, combined biometrics or a backup password. A LockScenario, built from the launch extra or
 * from a queue saved across recreation, supplies view-type codes one at a time. showNextView turns
 * each code into a fragment in the container. The shared listener reacts to each view's callbacks:
 * it can push a new code to the front, advance to the next code, switch to another scenario, or
 * finish with OK or CANCELED. In both results the launching intent is returned as the result data.
 */
package com.samsung.android.support.senl.nt.app.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.model.scenario.LockScenario;
import com.samsung.android.support.senl.nt.app.lock.utils.LockBackupUtil;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseBiometricView;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseView;
import com.samsung.android.support.senl.nt.app.lock.view.base.ViewStateListener;
import com.samsung.android.support.senl.nt.app.lock.view.create.CreatePasswordView;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyBackupPasswordView;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyFingerprintView;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyFingerprintViewUnderP;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyIrisView;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyIrisViewUnderQ;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyMultiBioView;
import com.samsung.android.support.senl.nt.app.lock.view.verify.VerifyPasswordView;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

import java.util.ArrayList;
import java.util.Set;

public class LockActivity extends AppCompatActivity {
    private static final String TAG = LockLogger.createTag("LockActivity");
    /**
     * Bundle key for the view-type codes still pending in the scenario, so a recreated activity
     * resumes the same sequence.
     */
    private static final String STATE_BUNDLE_KEY_QUEUE = "state_bundle_key_queue";
    /**
     * Launch extra holding the scenario code; onCreate reads 0 when it is absent, and a scenario
     * whose queue comes out empty cancels at once.
     */
    public static final String INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE = "key_lock_scenario_type";

    /**
     * Fragment now in the container; after recreation it is taken back from the fragment manager,
     * because only the listener must be attached again.
     */
    private AbsBaseView mCurrentView;
    private LockScenario mViewScenario;

    /**
     * Takes the next code from the queue and builds its view; arg reaches only the password
     * verifiers. With an empty queue it does nothing, and an unknown code cancels the activity.
     * Example: onViewChange(21, 5) pushes 21 to the front, so this call builds
     * VerifyPasswordView(false, 5).
     */
    private void showNextView(int arg) {
        if (mViewScenario.hasNext()) {
            int viewType = mViewScenario.getNextViewType();
            LoggerBase.d(TAG, "showNextView : " + viewType);

            switch (viewType) {
                // Each code ending in 1 (11, 21, 31, 41) selects the other constructor flag or the
                // alternative view class of its base code.
                case 1:
                    mCurrentView = new CreatePasswordView(true);
                    break;
                case 11:
                    mCurrentView = new CreatePasswordView(false);
                    break;
                case 2:
                    mCurrentView = new VerifyPasswordView(true, arg);
                    break;
                case 21:
                    mCurrentView = new VerifyPasswordView(false, arg);
                    break;
                case 3:
                    mCurrentView = new VerifyFingerprintView();
                    break;
                case 31:
                    mCurrentView = new VerifyFingerprintViewUnderP();
                    break;
                case 4:
                    mCurrentView = new VerifyIrisView();
                    break;
                case 41:
                    mCurrentView = new VerifyIrisViewUnderQ();
                    break;
                case 5:
                    mCurrentView = new VerifyMultiBioView();
                    break;
                case 6:
                    mCurrentView = new CreatePasswordView(true, CreatePasswordView.Mode.CHANGE);
                    break;
                case 7:
                    // verify with the old password type, falling back to the backup password
                    if (isFingerprintSupportedForMigration() && isIrisSupportedForMigration()) {
                        mCurrentView = new VerifyMultiBioView(AbsBaseBiometricView.PASSWORDTYPE.OLD);
                    } else if (isFingerprintSupportedForMigration()) {
                        mCurrentView = new VerifyFingerprintView(AbsBaseBiometricView.PASSWORDTYPE.OLD);
                    } else if (isIrisSupportedForMigration()) {
                        mCurrentView = new VerifyIrisView(AbsBaseBiometricView.PASSWORDTYPE.OLD);
                    } else {
                        mCurrentView = new VerifyBackupPasswordView();
                    }
                    break;
                case 8:
                    mCurrentView = new VerifyBackupPasswordView();
                    break;
                default:
                    LoggerBase.d(TAG, "invalid view type");
                    mCurrentView = null;
                    break;
            }

            // The listener is attached before the commit so the new view's callbacks reach this
            // activity. commitAllowingStateLoss lets the swap go through even after state was
            // saved, where a plain commit would throw.
            if (mCurrentView != null) {
                mCurrentView.setOnFinishCallback(mLockViewListener);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.lock_fragment_container, mCurrentView)
                        .commitAllowingStateLoss();
            } else {
                finishCancel();
            }
        }
    }

    private void finishCancel() {
        // The launching intent, when present, is handed back as result data, so the caller gets
        // its own extras back with the cancel.
        Intent intent = getIntent();
        if (intent != null) {
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    private void finishSuccess() {
        Intent intent = getIntent();
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Reports a fingerprint change by comparing current data with a backup copy. On P and later,
     * any difference between the two stored timestamps counts. Below P it compares ID sets: a
     * missing set, an empty current set, or a current ID absent from the backup counts as changed.
     * Example: backup {a,b} with current {a} is unchanged; current {a,c} is changed.
     */
    private boolean hasFingerprintChanged() {
        boolean isDeleteFingerprint = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            long longArr = LockPrefUtils.getPrefFingerprintUniqueTime(this);
            long longArrBackup = LockBackupUtil.getPrefFingerprintUniqueTimeBackup(this);
            if (longArr != longArrBackup) {
                isDeleteFingerprint = true;
            }
        } else {
            Set<String> idSetBackup = LockBackupUtil.getPrefFingerprintUniqueIdBackup(this);
            Set<String> idSet = LockPrefUtils.getPrefFingerprintUniqueId(this);
            if (idSetBackup == null || idSet == null || idSet.isEmpty() || !idSetBackup.containsAll(idSet)) {
                isDeleteFingerprint = true;
            }
        }
        return isDeleteFingerprint;
    }

    /**
     * Same idea for iris. Below P the two stored IDs must both be non-empty and equal; otherwise
     * iris counts as changed.
     */
    private boolean hasIrisChanged() {
        boolean isDeleteIris = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            long longArr = LockPrefUtils.getPrefIrisUniqueTime(this);
            long longArrBackup = LockBackupUtil.getPrefIrisUniqueTimeBackup(this);
            if (longArr != longArrBackup) {
                isDeleteIris = true;
            }
        } else {
            String iris = LockBackupUtil.getPrefIrisUniqueIdBackup(this);
            String irisSetting = LockPrefUtils.getPrefIrisUniqueId(this);
            if (TextUtils.isEmpty(iris) || TextUtils.isEmpty(irisSetting) || !iris.equals(irisSetting)) {
                isDeleteIris = true;
            }
        }
        return isDeleteIris;
    }

    /**
     * True only when fingerprint is available, switched on, and unchanged since the backup; case 7
     * uses it to choose the verifier.
     */
    private boolean isFingerprintSupportedForMigration() {
        final boolean isAvailableFingerprint = LockPrefUtils.getPrefAvailableFingerprint(this);
        final boolean isUseFingerprint = LockPrefUtils.getPrefUseFingerprint(this);
        final boolean isDeleteFingerprint = hasFingerprintChanged();
        return (isAvailableFingerprint && isUseFingerprint && !isDeleteFingerprint);
    }

    private boolean isIrisSupportedForMigration() {
        final boolean isAvailableIris = LockPrefUtils.getPrefAvailableIris(this);
        final boolean isUseIris = LockPrefUtils.getPrefUseIris(this);
        final boolean isDeleteIris = hasIrisChanged();
        return (isAvailableIris && isUseIris && !isDeleteIris);
    }

    /**
     * Single listener shared by every view; it drives the scenario from each view's result.
     */
    private final ViewStateListener mLockViewListener = new ViewStateListener() {
        @Override
        public void onViewChange(int viewType, int arg) {
            LoggerBase.d(TAG, "onViewChange viewType/additionalInfo : " + viewType + "/" + arg);
            // Once finishing, a requested view change is ignored so no fragment transaction is
            // started on a closing activity.
            if (isFinishing()) {
                return;
            }
            // Pushing to the front makes the requested view the very next one, ahead of steps
            // already queued.
            mViewScenario.insertFront(viewType);
            showNextView(arg);
        }

        @Override
        public void onFinishCancel() {
            LoggerBase.d(TAG, "onFinishCancel");
            finishCancel();
        }

        @Override
        public void onFinishSuccess() {
            LoggerBase.d(TAG, "onFinishSuccess");
            // The scenario can be null after a recreation that restored no saved queue; success
            // then finishes, and with steps left the next view gets arg 1.
            if (mViewScenario == null || !mViewScenario.hasNext()) {
                finishSuccess();
            } else {
                showNextView(1);
            }
        }

        @Override
        public void onScenarioChange(int scenario) {
            // Replaces the whole pending queue with a freshly built scenario.
            startScenario(scenario);
        }
    };

    /**
     * Builds the queue from the scenario code and the user's biometric choices, both forced off in
     * biometric-disabled mode. An empty queue cancels; otherwise the first view is shown with arg
     * 1.
     */
    private void startScenario(int scenario) {
        LoggerBase.d(TAG, "startScenario : " + scenario);
        boolean isUseFingerprint = LockPrefUtils.getPrefUseFingerprint(this);
        boolean isUseIris = LockPrefUtils.getPrefUseIris(this);
        if (LockUtils.isBiometricDisabledMode(this)) {
            isUseFingerprint = false;
            isUseIris = false;
        }

        mViewScenario = new LockScenario(scenario, isUseFingerprint, isUseIris);
        if (!mViewScenario.hasNext()) {
            LoggerBase.d(TAG, "Wrong scenario parameter.");
            finishCancel();
        } else {
            showNextView(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE blocks screenshots and showing the window on non-secure displays; it is not
        // set in desktop mode.
        if (!DesktopModeCompat.getInstance().isDexMode(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.lock_main_activity);

        // On recreation the fragment manager has already restored the view, so the first fragment
        // is reused and the listener, which is not saved, is attached again. The queue arrives
        // later in onRestoreInstanceState, which the platform calls after onStart.
        if (bundle != null) {
            mCurrentView = (AbsBaseView) getSupportFragmentManager().getFragments().get(0);
            mCurrentView.setOnFinishCallback(mLockViewListener);
        } else {
            startScenario(getIntent().getIntExtra(INTENT_EXTRA_KEY_LOCK_SCENARIO_TYPE, 0));
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        // Rebuilds the pending queue written by onSaveInstanceState; with no saved list the
        // scenario stays unset.
        ArrayList<Integer> savedQueue = state.getIntegerArrayList(STATE_BUNDLE_KEY_QUEUE);
        if (savedQueue != null) {
            mViewScenario = new LockScenario(savedQueue);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the codes still pending so a recreated activity continues from the same step.
        outState.putIntegerArrayList(STATE_BUNDLE_KEY_QUEUE, mViewScenario.getViewQueue());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes to the current view; there is none before the first view is shown
        // or when the code was unknown.
        if (mCurrentView != null) {
            mCurrentView.onWindowFocusChanged(hasFocus);
        }
    }
}
