package com.samsung.android.app.notes.sync.saccount;

/**
 * How the Samsung account is reached: through the device's account app (LOCAL) or, where there is
 * none, through the in-app web sign-in (WEB).
 */
public enum AccountSamsungType {
    LOCAL,
    WEB
}
