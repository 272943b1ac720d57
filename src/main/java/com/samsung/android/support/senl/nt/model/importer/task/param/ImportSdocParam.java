/*
 * Import settings for sdoc files. It adds a confirm result, a cache-fix flag and a password list
 * to the shared fields, and starts with the folder uuid "1" instead of null.
 */
package com.samsung.android.support.senl.nt.model.importer.task.param;

public class ImportSdocParam extends ImportBaseParam<ImportSdocParam> {

    private String mConfirmResult;
    private boolean mFixCache;
    private String[] mPasswordList;

    public ImportSdocParam() {
        // Sets the default folder; a later setFolderUuid call on the chain replaces it, since it
        // simply overwrites the field.
        setFolderUuid("1");
    }

    @Override
    public ImportSdocParam self() {
        return this;
    }

    public String getConfirmResult() {
        return mConfirmResult;
    }

    public boolean getFixCache() {
        return mFixCache;
    }

    public String[] getPasswordList() {
        return mPasswordList;
    }

    public ImportSdocParam setConfirmResult(String confirmResult) {
        mConfirmResult = confirmResult;
        return self();
    }

    public ImportSdocParam setFixCache(boolean fixCache) {
        mFixCache = fixCache;
        return self();
    }

    public ImportSdocParam setPasswordList(String[] passwordList) {
        mPasswordList = passwordList;
        return self();
    }
}
