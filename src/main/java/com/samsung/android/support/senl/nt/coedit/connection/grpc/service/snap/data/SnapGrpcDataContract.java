/*
 * Callbacks through which SnapGrpcData hands download URL maps, upload errors, content file
 * uploads and the latest note checkpoint info to its owner.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.Map;

public interface SnapGrpcDataContract {
    void downloadContentFile(String coeditDownload);

    void handleDownloadUrlMap(Map<String, String> coeditDownloadUrlMap);

    void onContentFileUploadError(int resultCode);

    void updateSnapNoteLatestInfo(long checkpoint, long modifiedTime, String commitId);

    void uploadContentFileData(NoteOpFileData fileData, String parentSpaceId, String storageType);
}
