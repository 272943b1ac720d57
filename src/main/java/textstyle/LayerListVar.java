package textstyle;

/**
 * A span's background color (WDoc type 6).
 */
public class LayerListVar extends SpanStyle {
    public LayerListVar() {
        super(6);
    }
}
