package textstyle;

/**
 * An underlined span (WDoc type 5).
 */
public class SpanUnderlineStyle extends SpanStyle {
    public SpanUnderlineStyle() {
        super(5);
    }
}
