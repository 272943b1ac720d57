package textstyle;

/**
 * A highlighted span (WDoc type 17).
 */
public class SpanHighlightStyle extends SpanStyle {
    public SpanHighlightStyle() {
        super(17);
    }
}
