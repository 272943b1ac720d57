/*
 * Reports items done, the total, and the UUIDs created for the latest item.
 */
package com.samsung.android.support.senl.document.memoconverter;

import java.util.ArrayList;

public interface ProgressListener {
    void onProgress(int progress, int total, ArrayList<String> uuids);
}
