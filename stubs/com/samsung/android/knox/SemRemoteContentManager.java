/*
 * Stand-in for the vendor framework's Knox remote content manager (the "rcp" system service),
 * which stock Android lacks. With no Knox container on this host nothing can be moved into one,
 * so moveFiles moves nothing and answers -1.
 */
package com.samsung.android.knox;

import java.util.List;

public class SemRemoteContentManager {
    public long moveFiles(int containerId, List<String> srcFilePaths, List<String> destFilePaths, int action) {
        return -1;
    }
}
