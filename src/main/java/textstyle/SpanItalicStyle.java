package textstyle;

/**
 * An italic span (WDoc type 4).
 */
public class SpanItalicStyle extends SpanStyle {
    public SpanItalicStyle() {
        super(4);
    }
}
