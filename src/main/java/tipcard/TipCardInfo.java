package tipcard;

/**
 * A tip card that the note list shows about sync or import: which kind of card, by its type code.
 */
public abstract class TipCardInfo {
    public final int type;

    protected TipCardInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
