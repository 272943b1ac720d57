package textstyle;

/**
 * A span's font size (WDoc type 1).
 */
public class SpanFontStyle extends SpanStyle {
    public SpanFontStyle() {
        super(1);
    }
}
