package account;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.nt.base.common.sync.IAuthInfoReqListener;

import serverurl.ServerUrlProvider;
import token.AccessTokenHolder;

/**
 * The Samsung account that cloud sync runs under, read from the device's accounts (type
 * ACCOUNT_TYPE: its name is the e-mail, its user data the user id and GUID). With no such account
 * on the device the user is signed out.
 */
public class AccountManager {
    private static final String TAG = "AccountManager";
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    public static final String KEY_ACCOUNT_NAME = "account_name";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_GUID = "guid";
    public static Context appContext;
    private static AccountManager sInstance;

    public final AccountInfo accountInfo = new AccountInfo();
    /** The account is the device account app's. */
    public com.samsung.android.app.notes.sync.saccount.AccountSamsungType accountType =
            com.samsung.android.app.notes.sync.saccount.AccountSamsungType.LOCAL;
    public com.samsung.android.app.notes.sync.saccount.AccountSamsungType accountSamsungType =
            com.samsung.android.app.notes.sync.saccount.AccountSamsungType.LOCAL;
    private boolean mAccessTokenExpired;
    private final java.util.concurrent.ExecutorService mExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();

    public final AccountClient accountClient = new AccountClient();
    public final AuthInfoStore authInfoStore = new AuthInfoStore();
    public final b2.SaAccountController controller = new b2.SaAccountController(this);
    public final com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyManager countryPolicyManager =
            new com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyManager();
    public final ConsentListenerManager consentListenerManager = new ConsentListenerManager();
    /** The auth info requests that are waiting for their answer; a cancelled one gets none. */
    private final java.util.Set<IAuthInfoReqListener> mAuthInfoListeners =
            java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>()));

    /** The account client: what it knows of the account for cloud requests. */
    public static class AccountClient {
        public final AccountInfoProvider accountInfoProvider = new AccountInfoProvider();
    }

    /** The tokens that a sign-in in the app's own web page handed back, until they are saved. */
    public class AuthInfoStore {
        private String mAccessToken;
        private String mUserId;
        private String mEmail;

        public void setAuthInfo(String accessToken, String userId, long accessExpiresIn, long refreshExpiresIn,
                String email, String refreshToken, String authServerUrl) {
            mAccessToken = accessToken;
            mUserId = userId;
            mEmail = email;
        }

        /** The account that the last saved web sign-in handed back; signing out forgets it. */
        private String mSavedUserId;
        private String mSavedEmail;

        /** The saved token is the one that cloud requests carry from now on. */
        public void save() {
            AccessTokenHolder.setToken(mAccessToken);
            mAccessTokenExpired = false;
            mSavedUserId = mUserId;
            mSavedEmail = mEmail;
            if (!TextUtils.isEmpty(mUserId)) {
                accountInfo.userId = mUserId;
            }
            if (!TextUtils.isEmpty(mEmail)) {
                accountInfo.email = mEmail;
            }
        }
    }

    /** What is known of the signed-in account. */
    public static class AccountInfo {
        public String accountId;
        public String userId;
        public String email;
        public String stdGuid;
    }

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
            sInstance.updateAccountInfo();
        }
        return sInstance;
    }

    private Context getContext() {
        return appContext != null ? appContext : BaseUtils.getApplicationContext();
    }

    private Account getAccount() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        Account[] accounts = android.accounts.AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** Reads the account again from the device. */
    public synchronized void updateAccountInfo() {
        // Platforms that support it sign in through the in-app web page; others through the account app.
        accountType = accountSamsungType = DeviceUtils.isSupportAccountWeb(getContext())
                ? com.samsung.android.app.notes.sync.saccount.AccountSamsungType.WEB
                : com.samsung.android.app.notes.sync.saccount.AccountSamsungType.LOCAL;
        Account account = getAccount();
        if (account == null) {
            // Signed in through the web page, the account is the one the page handed back (its user id is its GUID).
            boolean web = accountType == com.samsung.android.app.notes.sync.saccount.AccountSamsungType.WEB
                    && !TextUtils.isEmpty(authInfoStore.mSavedUserId);
            accountInfo.accountId = web ? authInfoStore.mSavedEmail : null;
            accountInfo.userId = web ? authInfoStore.mSavedUserId : null;
            accountInfo.email = web ? authInfoStore.mSavedEmail : null;
            accountInfo.stdGuid = web ? authInfoStore.mSavedUserId : null;
            return;
        }
        android.accounts.AccountManager manager = android.accounts.AccountManager.get(getContext());
        accountInfo.email = account.name;
        accountInfo.accountId = account.name;
        accountInfo.userId = manager.getUserData(account, KEY_USER_ID);
        accountInfo.stdGuid = manager.getUserData(account, KEY_GUID);
    }

    public com.samsung.android.app.notes.sync.saccount.AccountSamsungType getType() {
        return accountSamsungType;
    }

    /** The account was signed in or out on the device: reads it again. */
    public void reload() {
        updateAccountInfo();
    }

    public void refresh() {
        updateAccountInfo();
    }

    public boolean hasAccount() {
        return getAccount() != null;
    }

    public boolean isLoggedIn() {
        updateAccountInfo();
        return !TextUtils.isEmpty(accountInfo.stdGuid);
    }

    public boolean isSignedIn() {
        return isLoggedIn();
    }

    public boolean isLogined() {
        return isLoggedIn();
    }

    public boolean isAccessEnabled() {
        return isLoggedIn() && !mAccessTokenExpired;
    }

    public boolean isValidAccount() {
        return isAccessEnabled();
    }

    /** Asks for the account's auth info off the caller's thread; signed out, the listener gets an error. */
    public void requestAuthInfo(IAuthInfoReqListener listener) {
        mAuthInfoListeners.add(listener);
        execute(() -> {
            if (!mAuthInfoListeners.remove(listener)) {
                return;
            }
            if (isLoggedIn()) {
                listener.onReceived(ServerUrlProvider.getInstance().getServerUrl(), accountInfo.email);
            } else {
                listener.onError("SAC_0102", "no Samsung account on the device");
            }
        });
    }

    public void cancelAuthInfo(IAuthInfoReqListener listener) {
        mAuthInfoListeners.remove(listener);
    }

    /** The user signed in again: the account is read again from the device. */
    public void clearInvalidLoggedIn() {
        updateAccountInfo();
        AccountInfoProvider.getInstance().invalidLoggedIn = false;
    }

    /** The account's GUID as lock owners and sync keep it: hashed (accountInfo.stdGuid is the GUID itself). */
    public String getGuid() {
        updateAccountInfo();
        return LockUtils.getHashedAccountGuid(accountInfo.stdGuid);
    }

    public String getAccountGUID() {
        return getGuid();
    }

    public String getAccountGuid() {
        return getGuid();
    }

    public String getLatestAccountGuid() {
        return getGuid();
    }

    public String getUserId() {
        updateAccountInfo();
        return accountInfo.userId;
    }

    public String getUserIdHash() {
        return hash(getUserId());
    }

    public String getAccountGuidHash() {
        return getGuid();
    }

    /** The server refused the token: drop it, so that the next request asks for a new one. */
    public void invalidateAccessToken() {
        Debugger.i(TAG, "invalidateAccessToken()");
        AccessTokenHolder.reset();
    }

    public void setAccessTokenExpired() {
        mAccessTokenExpired = true;
        invalidateAccessToken();
    }

    /** Signing out is the account app's; here it forgets the account's token and a web sign-in. */
    public void logOut() {
        authInfoStore.mSavedUserId = authInfoStore.mSavedEmail = null;
        invalidateAccessToken();
        mAccessTokenExpired = false;
    }

    /** Runs account-bound work (requests that need the account's token) off the caller's thread. */
    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    private static String hash(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
