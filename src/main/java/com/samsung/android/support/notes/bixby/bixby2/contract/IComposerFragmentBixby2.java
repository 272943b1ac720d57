/*
 * Contract for a composer fragment that turns Bixby 2 list info (a MainListValue) into an
 * AppContextResult.
 */
package com.samsung.android.support.notes.bixby.bixby2.contract;

import com.samsung.android.support.notes.bixby.bixby2.aid.AppContextResult;
import com.samsung.android.support.notes.bixby.bixby2.aid.MainListValue;

public interface IComposerFragmentBixby2 {
    AppContextResult getAppContextResult(MainListValue value);
}
