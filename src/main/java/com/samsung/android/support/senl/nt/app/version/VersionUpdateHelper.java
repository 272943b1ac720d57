/*
 * Runs the chain of upgrade steps between two version codes. onUpgrade checks the range, calls an
 * optional IVersionUpdate listener before and after, and runs each step that
 * VersionUpdateManager.findUpgrades returns, in that list's order. A listener must be set through
 * setIVersionUpdate before onUpgrade to receive these callbacks.
 */
package com.samsung.android.support.senl.nt.app.version;

import com.samsung.android.support.senl.nt.app.version.history.VersionUpdate;
import com.samsung.android.support.senl.nt.app.version.manage.VersionUpdateManager;

import java.util.List;

public class VersionUpdateHelper {

    private final VersionUpdateManager mVersionUpdateManager;
    /**
     * Optional listener; while it is null, onUpgrade runs the steps without start or end
     * callbacks.
     */
    private IVersionUpdate mIVersionUpdate;

    public VersionUpdateHelper(VersionUpdateManager versionUpdateManager) {
        mVersionUpdateManager = versionUpdateManager;
    }

    public List<VersionUpdate> findUpgrades(int oldVersion, int newVersion) {
        return mVersionUpdateManager.findUpgrades(oldVersion, newVersion);
    }

    /**
     * Runs every version update between the previous and the current version.
     *
     * @param oldVersion     Previous version
     * @param currentVersion Current version
     * @return Always true
     */
    public boolean onUpgrade(int oldVersion, int currentVersion) {

        // Equal codes are rejected as well, so onUpgrade(3, 3) throws instead of returning true.
        if (oldVersion >= currentVersion) {
            throw new IllegalArgumentException("newVersion is less than oldVersion");
        }

        if (null != mIVersionUpdate) {
            mIVersionUpdate.onStart();
        }

        // For oldVersion 2 and currentVersion 4, this list holds the steps to codes 3 and then 4,
        // and they run in that order.
        List<VersionUpdate> upgrades = findUpgrades(oldVersion, currentVersion);
        for (VersionUpdate upgrade : upgrades) {
            upgrade.onUpgrade();
        }

        if (null != mIVersionUpdate) {
            mIVersionUpdate.onEnd();
        }

        return true;
    }

    public void setIVersionUpdate(IVersionUpdate iVersionUpdate) {
        mIVersionUpdate = iVersionUpdate;
    }

    public interface IVersionUpdate {
        boolean onStart();

        boolean onEnd();
    }
}
