/*
 * Upgrade step whose target version code is fixed at 3; callers supply the starting code.
 */
package com.samsung.android.support.senl.nt.app.version.history;

public class VersionUpdate_To_4_2_1_53 extends VersionUpdate {

    public VersionUpdate_To_4_2_1_53(int oldVersion) {
        super(oldVersion, 3);
    }

    @Override
    public void onUpgrade() {

    }

}
