/*
 * Callbacks a coedit gRPC connection needs from its owner: network pause, reconnect, lock release,
 * waking a concurrency pool, content file transfer and forwarding server messages.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data;

import zalteVia.ObjectInfo;
import zalteVia.ServerMsg;

import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

public interface CoeditGrpcDataContract {
    boolean isConcurrencyPausedByNetwork();
    void downloadContentFile(ObjectInfo objectInfo);
    String getWorkspaceId();
    void notify(ServerMsg message);
    void reconnect(String from);
    void releaseLock(String from);
    void setPausedByNetwork(String from);
    void uploadContentFile(NoteOpFileData file, String url, String header);
    void wakeConcurrencyPool();

}
