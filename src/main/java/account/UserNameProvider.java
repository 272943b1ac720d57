package account;

import android.accounts.Account;
import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

/**
 * The display name of the signed-in Samsung account (its "user_name" data), for co-edit members.
 */
public final class UserNameProvider {
    public static final String KEY_USER_NAME = "user_name";

    private UserNameProvider() {
    }

    public static String getUserName() {
        Context context = BaseUtils.getApplicationContext();
        Account[] accounts = android.accounts.AccountManager.get(context).getAccountsByType(AccountManager.ACCOUNT_TYPE);
        return accounts.length == 0 ? null : android.accounts.AccountManager.get(context).getUserData(accounts[0], KEY_USER_NAME);
    }
}
