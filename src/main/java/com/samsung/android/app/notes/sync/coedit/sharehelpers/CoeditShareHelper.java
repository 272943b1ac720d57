package com.samsung.android.app.notes.sync.coedit.sharehelpers;

import shareerror.ShareError;

/** A co-edit share step that first needs the signed-in account's id (checkAuthorization). */
public abstract class CoeditShareHelper {
    public abstract void notifyError(ShareError error);

    public abstract void onAccountIdReceived(String accountId);
}
