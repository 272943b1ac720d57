package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.api.ContinuityFileId;
import com.samsung.android.mcf.continuity.api.ContinuitySessionFileManager.FileInfoListener;
import com.samsung.android.mcf.continuity.common.ExecutorUtil;

/**
 * Wraps the user's FileInfoListener so each callback is reposted through executeOnCallback. The
 * file id and bytes are passed on as received.
 */
public class ContinuitySessionFileManagerImpl$1 extends FileInfoListener {
    public final FileInfoListener fileInfoListener;
    public final ContinuitySessionFileManagerImpl manager;

    public ContinuitySessionFileManagerImpl$1(ContinuitySessionFileManagerImpl this$0, FileInfoListener fileInfoListener) {
        this.manager = this$0;
        this.fileInfoListener = fileInfoListener;
    }

    @Override
    public void onFileInfoReceived(@NonNull ContinuityFileId continuityFileId, @NonNull byte[] bArr) {
        ExecutorUtil.executeOnCallback(() -> {
            this.fileInfoListener.onFileInfoReceived(continuityFileId, bArr);
        });
    }
}
