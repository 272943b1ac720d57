package textstyle;

/**
 * A quoted paragraph (WDoc type 5).
 */
public class ParagraphQuoteStyle extends ParagraphStyle {
    public ParagraphQuoteStyle() {
        super(5);
    }
}
