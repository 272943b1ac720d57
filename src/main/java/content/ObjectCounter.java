package content;

/**
 * The objects read so far into one synced document, across its pages and layers, and how many of
 * them are strokes: reading stops once the weighted total grows too large.
 */
public class ObjectCounter {
    public int count;
    public int strokeCount;
}
