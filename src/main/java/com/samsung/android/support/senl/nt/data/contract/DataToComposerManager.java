/*
 * Process-wide holder through which a ParseHyperTextContract implementation is registered and
 * later fetched; the getter returns null until setParseHyperTextContract has run, so callers must
 * check for that.
 */
package com.samsung.android.support.senl.nt.data.contract;

public class DataToComposerManager {
    private static DataToComposerManager sInstance = null;
    private ParseHyperTextContract mParseHyperTextContract = null;

    public static synchronized DataToComposerManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataToComposerManager();
        }
        return sInstance;
    }

    public ParseHyperTextContract getParseHyperTextContract() {
        return mParseHyperTextContract;
    }

    public void setParseHyperTextContract(ParseHyperTextContract parseHyperTextContract) {
        mParseHyperTextContract = parseHyperTextContract;
    }
}
