/*
 * Contract for a store connector: run an asynchronous version check, reset or store the cached
 * market version, open the store, and replace the listener.
 */
package com.samsung.android.support.senl.nt.app.updater.connector;

public interface IMarketConnector {
    void initLastCheckedMarketVersionCode();
    void checkNewVersionOnMarket(INewVersionCheckResetListener listener);
    void moveToMarket();
    void setLastCheckedMarketVersionCode(int version);
    void setListener (INewVersionCheckResetListener listener);
}
