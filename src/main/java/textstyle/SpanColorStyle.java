package textstyle;

/**
 * A span's text color (WDoc type 9).
 */
public class SpanColorStyle extends SpanStyle {
    public SpanColorStyle() {
        super(9);
    }
}
