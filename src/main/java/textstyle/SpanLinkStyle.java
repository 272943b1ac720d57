package textstyle;

/**
 * A span that is a link (WDoc type 18).
 */
public class SpanLinkStyle extends SpanStyle {
    public SpanLinkStyle() {
        super(18);
    }
}
