package textstyle;

/**
 * A paragraph's line spacing (WDoc type 6).
 */
public class CanvasCacheData extends ParagraphStyle {
    public CanvasCacheData() {
        super(6);
    }
}
