/*
 * Immutable outcome of one import: new uuid, new path and integer return code.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

public class ImportResult {
    public final String newUuid;
    public final String newPath;
    public final int ret;

    public ImportResult(String newUuid, String newPath, int ret) {
        this.newUuid = newUuid;
        this.newPath = newPath;
        this.ret = ret;
    }
}
