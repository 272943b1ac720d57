package syncerror;

import tipcard.TipCardInfo;

/**
 * A sync error as the note list reports it: the error's type code, shown as a tip card.
 */
public abstract class SyncErrorInfo extends TipCardInfo {
    protected SyncErrorInfo(int type) {
        super(type);
    }
}
