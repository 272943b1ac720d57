package docshare;

/**
 * One share run over the state that DocShareInfo keeps.
 */
public class DocShareOperation {
    public final DocShareInfo docShareInfo;

    public DocShareOperation(DocShareInfo docShareInfo) {
        this.docShareInfo = docShareInfo;
    }
}
