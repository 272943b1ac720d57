package account;

/**
 * The ids of the signed-in Samsung account as sharing and co-editing use them: the owner id that
 * marks a note as the user's, and the account GUID that lock and sync tie notes to. Read from
 * AccountManager; all null when signed out.
 */
public class AccountHelper {
    private static AccountHelper sInstance;

    public static synchronized AccountHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHelper();
        }
        return sInstance;
    }

    public boolean isSignedIn() {
        return AccountManager.getInstance().isSignedIn();
    }

    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    public String getLoginUserId() {
        return getUserId();
    }

    /** The owner id written on the user's shared notes. */
    public String getOwnerId() {
        return getUserId();
    }

    /** The account's GUID as the sharing service knows it (not hashed). */
    public String getGuid() {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.updateAccountInfo();
        return accountManager.accountInfo.stdGuid;
    }

    /** The account a locked note is tied to: its hashed GUID. */
    public String getSyncAccount() {
        return AccountManager.getInstance().getGuid();
    }

    public String getAccountId() {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.updateAccountInfo();
        return accountManager.accountInfo.accountId;
    }
}
