package textstyle;

/**
 * A style of a span of characters (types 1, 3 to 7, 9 and 15 to 20 of the WDoc format).
 */
public abstract class SpanStyle extends TextStyle {
    protected SpanStyle(int type) {
        super(type);
    }
}
