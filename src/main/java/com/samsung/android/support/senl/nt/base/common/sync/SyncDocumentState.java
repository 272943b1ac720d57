/*
 * String keys for a document UUID and a state type, plus two int state-type codes: 1 for an
 * invalid version, 2 for a server deletion.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public class SyncDocumentState {
    public static final String SDOCX_UUID = "sdocx_uuid";
    public static final String DOCUMENT_STATE_TYPE = "state_type";

    public static final int INVALID_VERSION_TYPE = 1;

    /**
     * document is deleted from server.
     */
    public static final int DELETED_FROM_SERVER_TYPE = 2;
}
