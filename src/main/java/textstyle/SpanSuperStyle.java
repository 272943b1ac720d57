package textstyle;

/**
 * A superscript span (WDoc type 15).
 */
public class SpanSuperStyle extends SpanStyle {
    public SpanSuperStyle() {
        super(15);
    }
}
