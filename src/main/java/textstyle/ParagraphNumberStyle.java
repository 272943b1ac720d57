package textstyle;

/**
 * A numbered paragraph (WDoc type 3).
 */
public class ParagraphNumberStyle extends ParagraphStyle {
    public ParagraphNumberStyle() {
        super(3);
    }
}
