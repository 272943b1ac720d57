package b2;

import account.AccountManager;
import token.AccessTokenHolder;

/**
 * Ends the app's hold on an account that was signed out: the token that cloud requests carry is
 * dropped, and with logout the account's details too.
 */
public class SaAccountController {
    private final AccountManager accountManager;

    public SaAccountController(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /** Forgets the token that the app kept for the account. */
    public void clearLocalAccount() {
        AccessTokenHolder.setToken(null);
    }

    /** Signs the app out of the account: token, a web sign-in and account details go. */
    public void logout() {
        clearLocalAccount();
        accountManager.logOut();
        AccountManager.AccountInfo info = accountManager.accountInfo;
        info.accountId = null;
        info.userId = null;
        info.email = null;
        info.stdGuid = null;
    }
}
