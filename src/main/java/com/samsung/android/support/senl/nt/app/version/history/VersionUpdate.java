/*
 * Base type for one upgrade step. It keeps the version code the step starts from and the code it
 * leads to, and subclasses put their work in onUpgrade.
 */
package com.samsung.android.support.senl.nt.app.version.history;

public abstract class VersionUpdate {

    private final int oldVersion;
    private final int newVersion;

    public VersionUpdate(int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public abstract void onUpgrade();

    public int getNewVersion() {
        return newVersion;
    }

    public int getOldVersion() {
        return oldVersion;
    }
}
