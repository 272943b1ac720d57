package textstyle;

/**
 * A bold span (WDoc type 3).
 */
public class SpanBoldStyle extends SpanStyle {
    public SpanBoldStyle() {
        super(3);
    }
}
