/*
 * Callbacks CoeditTransformData forwards to its owner: workspace lookup, reconnect, lock release,
 * network pause.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data;

public interface CoeditTransformDataContract {
    String getWorkspaceId();
    void reconnect(String from);
    void releaseLock(String from);
    void setPausedByNetwork(String from);
}
