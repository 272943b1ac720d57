package com.samsung.android.mcf.continuity.impl;

import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager.FileStatusListener;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

/**
 * Wraps the listener given to responseReceiveFile so each status and percent pair is reposted
 * through executeOnCallback.
 */
public class ContinuitySessionFileManagerImpl$3 extends FileStatusListener {
    public final FileStatusListener fileStatusListener;
    public final ContinuitySessionFileManagerImpl manager;

    public ContinuitySessionFileManagerImpl$3(ContinuitySessionFileManagerImpl this$0, FileStatusListener fileStatusListener) {
        this.manager = this$0;
        this.fileStatusListener = fileStatusListener;
    }

    @Override
    public void onFileStatusUpdated(int i, double d) {
        ExecutorUtil.executeOnCallback(() -> {
            this.fileStatusListener.onFileStatusUpdated(i, d);
        });
    }
}
