package doctipcard;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;

import tipcard.TipCardInfo;

/**
 * The tip card of an import: the kind of document being imported and the card type.
 */
public class DocTipCardInfo extends TipCardInfo {
    public final DocTypeConstants docType;

    public DocTipCardInfo(DocTypeConstants docType, int type) {
        super(type);
        this.docType = docType;
    }
}
