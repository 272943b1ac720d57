package textstyle;

/**
 * A bulleted paragraph (WDoc type 2).
 */
public class ParagraphBulletStyle extends ParagraphStyle {
    public ParagraphBulletStyle() {
        super(2);
    }
}
