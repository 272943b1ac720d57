package textstyle;

/**
 * A subscript span (WDoc type 16).
 */
public class SpanSubStyle extends SpanStyle {
    public SpanSubStyle() {
        super(16);
    }
}
