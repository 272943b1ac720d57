/*
 * Tracks the outcome of an app-version check for an About screen and turns it into string resource
 * ids and progress and state callbacks on a Contract. A caller sets a market connector, then calls
 * checkNewVersion; unless the device conditions say to skip, it starts progress and hands itself
 * to the connector as listener. The connector reports back through getResult, which stops
 * progress, stores the reported code and picks the retry, update or latest path. Each path updates
 * the UpdateManager badge, tip-card and check preferences. setState then notifies the Contract
 * only when the state actually changes, and releaseMarketConnector detaches the connector again.
 */
package com.samsung.android.support.senl.nt.app.settings.about;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.app.updater.connector.IMarketConnector;
import com.samsung.android.support.senl.nt.app.updater.connector.INewVersionCheckResetListener;

public class AboutPresenter implements INewVersionCheckResetListener {
    private final String TAG = "ST$AboutPresenter";

    /**
     * STATE_NONE is the starting value, for which both text getters below return 0, so callers
     * must treat 0 as "no text to show".
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LATEST = 1;
    public static final int STATE_UPDATE = 2;
    public static final int STATE_RETRY = 3;
    private int mState = STATE_NONE;

    private final Contract mContract;
    private IMarketConnector mMarketConnector;

    public interface Contract {
        void startProgress();

        void stopProgress();

        void stateChanged(int state);
    }

    public AboutPresenter(Contract contract) {
        this.mContract = contract;
    }

    public void setMarketConnector(IMarketConnector connector) {
        mMarketConnector = connector;
    }

    public int getState() {
        return mState;
    }

    public boolean isUpdateState() {
        return  mState == STATE_UPDATE;
    }

    public boolean isRetryState() {
        return  mState == STATE_RETRY;
    }

    /**
     * Any state other than the three known ones, including STATE_NONE, falls through to 0.
     */
    public int getUpdateNoticeText() {
        int id = 0;
        if (mState == STATE_LATEST) {
            id = R.string.latest_version_installed;
        } else if (mState == STATE_UPDATE) {
            id = R.string.new_version_is_available;
        } else if (mState == STATE_RETRY) {
            id = R.string.network_connect_is_not_stable;
        }
        return id;
    }

    /**
     * Only the update and retry states have an action label; STATE_LATEST yields 0 just like
     * STATE_NONE.
     */
    public int getUpdateText() {
        int id = 0;
        if (mState == STATE_UPDATE) {
            id = R.string.string_update;
        } else if (mState == STATE_RETRY) {
            id = R.string.retry;
        }
        return id;
    }

    /**
     * True as soon as any one of the four conditions holds; the || chain short-circuits, so later
     * checks are not queried once an earlier one is true.
     */
    public boolean isSkipVersionCheck() {
        return  PackageManagerCompat.getInstance().isKMemoPackage(BaseUtils.getApplicationContext())
                || DeviceInfo.isOtherCorpDevice()
                || !UpdateManager.getInstance().isGalaxyAppStorePackageExist()
                || SystemPropertiesCompat.getInstance().isNationalDisasterNet();
    }

    public int getAppName() {
        if (CscFeature.getInstance().isSecBrandAsGalaxy()) {
            return R.string.notes_jp;
        }
        return R.string.notes;
    }

    public String getVersionText(@NonNull Context context) {
        String versionName = PackageManagerCompat.getInstance().getVersionInfo(context);
        // The version name fills the format argument of the version_info string.
        return context.getString(R.string.version_info, versionName);
    }

    /**
     * Does nothing when no connector was set or after releaseMarketConnector.
     */
    public void moveToMarket() {
        if (mMarketConnector != null) {
            mMarketConnector.moveToMarket();
        }
    }

    public void checkNewVersion() {
        // The skip test comes before the null check, and startProgress runs only after both pass,
        // so progress is started only when a getResult call (which stops it) is expected.
        if (isSkipVersionCheck()) {
            MainLogger.i(TAG, "checkNewVersion# - Skip new version check");
            return;
        }
        if (mMarketConnector == null) {
            MainLogger.i(TAG, "checkNewVersion# MarketConnector is null");
            return;
        }
        MainLogger.i(TAG, "checkNewVersion#");
        mContract.startProgress();
        mMarketConnector.checkNewVersionOnMarket(this);
    }

    @Override
    public void getResult(int result) {
        mContract.stopProgress();
        // The code is stored even when it is 3, before the branches below interpret it.
        mMarketConnector.setLastCheckedMarketVersionCode(result);
        // result code 3 means the market could not be reached
        if (result == 3) {
            finishedAsNoNetwork();
        } else if (UpdateManager.getInstance().getCurrentVersionCode() < result) {
            finishedAsNewVersionOnMarket(result);
        } else {
            finishedAsLatestVersionInstalled(result);
        }
    }

    /**
     * Clears the connector's listener before dropping the reference; afterwards moveToMarket does
     * nothing and checkNewVersion logs and returns.
     */
    public void releaseMarketConnector() {
        if (mMarketConnector != null) {
            mMarketConnector.setListener(null);
            mMarketConnector = null;
        }
    }

    private void finishedAsNoNetwork() {
        MainLogger.i(TAG, "versionCheckFinished# no network.");
        setState(STATE_RETRY);
    }

    private void finishedAsNewVersionOnMarket(int version) {
        MainLogger.i(TAG, "versionCheckFinished# new version exist on market");
        // The tip card is set to -1 only for a market version newer than the stored close-tip-card
        // version; e.g. stored 110 and market 120 sets it, market 110 leaves it.
        if (UpdateManager.getInstance().getPrefCloseTipCardVersion() < version) {
            UpdateManager.getInstance().setHasTipCard(-1);
        }

        // Storing the version means a later check that reports the same version does not raise the
        // badge again.
        if (UpdateManager.getInstance().getPrefUserCheckedVersion() < version) {
            UpdateManager.getInstance().setHasBadge(true);
            UpdateManager.getInstance().setPrefUserCheckedVersion(version);
        }

        UpdateManager.getInstance().resetNeedToCheck();
        setState(STATE_UPDATE);
    }

    private void finishedAsLatestVersionInstalled(int version) {
        MainLogger.i(TAG, "versionCheckFinished# It is latest version.");
        // The badge is cleared and the tip card is set to the reported market code.
        UpdateManager.getInstance().setHasBadge(false);
        UpdateManager.getInstance().resetNeedToCheck();

        UpdateManager.getInstance().setHasTipCard(version);

        setState(STATE_LATEST);
    }

    /**
     * Repeated requests for the current state are ignored, so stateChanged fires only on real
     * transitions; this also applies when callers set the state directly.
     */
    public void setState(int stateChangedTo) {
        if (mState == stateChangedTo) {
            return;
        }
        MainLogger.i(TAG, "setState# stateChangedTo: " + stateChangedTo);

        mState = stateChangedTo;
        mContract.stateChanged(mState);
    }
}
