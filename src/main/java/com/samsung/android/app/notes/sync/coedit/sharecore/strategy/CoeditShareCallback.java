package com.samsung.android.app.notes.sync.coedit.sharecore.strategy;

import java.util.ArrayList;

/**
 * Hears a co-edit share: its start and end, the items the server made, a shared file that
 * changed, and errors.
 */
public interface CoeditShareCallback {
    void onShareStart2();

    void onShareEnded();

    void onSharedItems(ArrayList items);

    void onShareUpdated2(String uuid);

    void onError2(String id, ArrayList errors);
}
