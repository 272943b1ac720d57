package com.samsung.android.app.notes.sync.saccount.samsungaccountclient;

import android.content.Context;

import java.util.Locale;

import account.AccountManager;
import serverurl.ServerUrlProvider;
import token.AccessTokenHolder;

/**
 * What the Samsung account client knows of the signed-in account for cloud requests: its access
 * token, the server to send them to, and the account's country. Read again on each getInstance().
 */
public class AccountInfoProvider {
    public static Context appContext;
    private static AccountInfoProvider sInstance;

    public boolean invalidLoggedIn;
    public boolean isChildAccount;
    public String accessToken;
    public String regionMcc;
    public String apiServerUrl;
    public String accountUrl;
    public String iso3CountryCode;
    /** The access token the server refused, and that it did: the next request asks for a new one. */
    public String expiredToken;
    public Boolean isTokenExpired = Boolean.FALSE;

    public static synchronized AccountInfoProvider getInstance() {
        if (sInstance == null) {
            sInstance = new AccountInfoProvider();
        }
        sInstance.refresh();
        return sInstance;
    }

    public static AccountInfoProvider getAccountInfo() {
        return getInstance();
    }

    /** Keeps the refused token so that it is not sent again. */
    public void saveState() {
        if (Boolean.TRUE.equals(isTokenExpired)) {
            AccountManager.getInstance().setAccessTokenExpired();
        }
    }

    private void refresh() {
        if (appContext != null && AccountManager.appContext == null) {
            AccountManager.appContext = appContext;
        }
        invalidLoggedIn = AccountManager.getInstance().hasAccount() && !AccountManager.getInstance().isLoggedIn();
        accessToken = AccessTokenHolder.getToken();
        apiServerUrl = ServerUrlProvider.getInstance().getServerUrl();
        accountUrl = apiServerUrl;
        iso3CountryCode = Locale.getDefault().getISO3Country();
    }
}
