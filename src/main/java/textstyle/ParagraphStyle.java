package textstyle;

/**
 * A style of whole paragraphs (types 2 to 6 of the WDoc format).
 */
public abstract class ParagraphStyle extends TextStyle {
    protected ParagraphStyle(int type) {
        super(type);
    }
}
