package textstyle;

/**
 * A style over a range of a note's text, as the note document (WDoc) format keeps it: its type
 * code and the range it covers.
 */
public abstract class TextStyle {
    public final int type;
    public int start;
    public int end;

    protected TextStyle(int type) {
        this.type = type;
    }
}
