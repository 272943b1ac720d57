package app.soldanor;

import account.AccountManager;

/**
 * The Samsung account ids that sharing and co-editing mark notes with; read from AccountManager.
 */
public class SamsungAccountHelper {
    private static SamsungAccountHelper sInstance;

    public static synchronized SamsungAccountHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SamsungAccountHelper();
        }
        return sInstance;
    }

    /** The user id of the signed-in account, or null when signed out. */
    public static String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    public String getSamsungAccountUserId() {
        return getUserId();
    }

    public String getAccountId() {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.updateAccountInfo();
        return accountManager.accountInfo.accountId;
    }
}
