/*
 * Upgrade step whose target version code is fixed at 2; callers supply the starting code.
 */
package com.samsung.android.support.senl.nt.app.version.history;

public class VersionUpdate_To_4_2_0_22 extends VersionUpdate {

    public VersionUpdate_To_4_2_0_22(int oldVersion) {
        super(oldVersion, 2);
    }

    @Override
    public void onUpgrade() {

    }
}
