package textstyle;

/**
 * A span that marks a PDF reference (WDoc type 20).
 */
public class PdfData extends SpanStyle {
    public PdfData() {
        super(20);
    }
}
