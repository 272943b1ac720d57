package graphdb;

/**
 * One row of the Microsoft Graph sync list: a note and what is to be done with it on the server.
 */
public class GraphSyncEntry {
    public String docUuid;
    public int commandType;
}
