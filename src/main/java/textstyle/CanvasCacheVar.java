package textstyle;

/**
 * A paragraph's alignment (WDoc type 4).
 */
public class CanvasCacheVar extends ParagraphStyle {
    public CanvasCacheVar() {
        super(4);
    }
}
