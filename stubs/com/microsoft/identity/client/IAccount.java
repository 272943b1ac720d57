// Stand-in for the Microsoft identity library (MSAL): Microsoft sign-in is an outside service
// that this host has none of, so its client application holds no account and nobody signs in.
package com.microsoft.identity.client;

public interface IAccount {
}
