package graphrequest;

/**
 * A request about one note to the Microsoft Graph server: the note's uuid and its OneNote page id.
 */
public class GraphRequestInfo {
    public String docUuid;
    public String documentId;

    public GraphRequestInfo(String docUuid, String documentId) {
        this.docUuid = docUuid;
        this.documentId = documentId;
    }
}
