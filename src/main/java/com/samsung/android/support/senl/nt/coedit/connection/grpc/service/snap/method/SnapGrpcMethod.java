/*
 * Numbers the snap service's gRPC methods as offsets from Base 100, so UploadNote is 102 and
 * GetNoteLatestInfo is 104.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.method;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.method.GrpcMethod;

public interface SnapGrpcMethod extends GrpcMethod {
    int Base = 100;

    int GetObjectUploadUrl = Base + 1;

    int UploadNote = Base + 2;

    int DownloadNote = Base + 3;

    int GetNoteLatestInfo = Base + 4;

}
