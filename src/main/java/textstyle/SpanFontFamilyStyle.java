package textstyle;

/**
 * A span's font family (WDoc type 19).
 */
public class SpanFontFamilyStyle extends SpanStyle {
    public SpanFontFamilyStyle() {
        super(19);
    }
}
