/*
 * Receives the market version code, or a result code, from a connector check.
 */
package com.samsung.android.support.senl.nt.app.updater.connector;

public interface INewVersionCheckResetListener {
    void getResult(int version);
}
