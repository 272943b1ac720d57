/*
 * Upgrade step whose target version code is fixed at 4; callers supply the starting code.
 */
package com.samsung.android.support.senl.nt.app.version.history;

public class VersionUpdate_To_4_2_4_27 extends VersionUpdate {

    public VersionUpdate_To_4_2_4_27(int oldVersion) {
        super(oldVersion, 4);
    }

    @Override
    public void onUpgrade() {

    }
}
