package textstyle;

/**
 * A struck-through span (WDoc type 7).
 */
public class SpanStrikeStyle extends SpanStyle {
    public SpanStrikeStyle() {
        super(7);
    }
}
