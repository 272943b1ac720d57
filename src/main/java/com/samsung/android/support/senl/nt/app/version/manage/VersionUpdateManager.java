/*
 * Maps version codes to upgrade steps. findUpgrades walks APP_VERSION_TABLE, keeps each code above
 * the old code and up to the new one, and asks createVersionUpdate for the matching step. The
 * string names pair with the codes only by constant name; no method here converts between them.
 */
package com.samsung.android.support.senl.nt.app.version.manage;

import com.samsung.android.support.senl.nt.app.version.history.VersionUpdate;
import com.samsung.android.support.senl.nt.app.version.history.VersionUpdate_To_4_2_0_22;
import com.samsung.android.support.senl.nt.app.version.history.VersionUpdate_To_4_2_1_53;
import com.samsung.android.support.senl.nt.app.version.history.VersionUpdate_To_4_2_4_27;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class VersionUpdateManager {

    public static final String VERSION_4_1_0_01 = "4.1.0.01";
    public static final String VERSION_4_2_0_22 = "4.2.0.22";
    public static final String VERSION_4_2_1_53 = "4.2.1.53";
    public static final String VERSION_4_2_4_27 = "4.2.4.27";

    public static final int VERSION_CODE_4_1_0_01 = 0;
    public static final int VERSION_CODE_4_2_0_22 = 2;
    public static final int VERSION_CODE_4_2_1_53 = 3;
    public static final int VERSION_CODE_4_2_4_27 = 4;


    /**
     * Steps come back in this table's order, so it has to stay ascending. A new version needs a
     * code here, its constants and a case in createVersionUpdate.
     */
    public static final int[] APP_VERSION_TABLE = {
            VERSION_CODE_4_1_0_01,
            VERSION_CODE_4_2_0_22,
            VERSION_CODE_4_2_1_53,
            VERSION_CODE_4_2_4_27,
    };


    /**
     * Version names are not mapped; every name yields version code 0.
     *
     * @param versionName Version name
     * @return Version code
     */
    public int convertVersionCode(String versionName) {
        return 0;
    }

    public VersionUpdate createVersionUpdate(int oldVersion, int newVersion) {
        // Only codes 2, 3 and 4 have a step; any other code yields null.
        switch (newVersion) {
            case VERSION_CODE_4_2_0_22:
                return new VersionUpdate_To_4_2_0_22(oldVersion);
            case VERSION_CODE_4_2_1_53:
                return new VersionUpdate_To_4_2_1_53(oldVersion);
            case VERSION_CODE_4_2_4_27:
                return new VersionUpdate_To_4_2_4_27(oldVersion);
            default:
                return null;
        }
    }

    public List<VersionUpdate> findUpgrades(int oldVersion, int newVersion) {

        List<VersionUpdate> upgrades = new ArrayList<VersionUpdate>();
        for (int i : APP_VERSION_TABLE) {
            // The lower bound is exclusive and the upper inclusive, so old 2 and new 4 pick codes
            // 3 and 4. Old 0 and new 4 pick 2, 3 and 4.
            if ((oldVersion < i) && (i <= newVersion)) {
                // Each step gets the caller's oldVersion, not the previous table code, so for 2 to
                // 4 both steps report an old version of 2.
                upgrades.add(createVersionUpdate(oldVersion, i));
            }
        }

        return upgrades;
    }
}
