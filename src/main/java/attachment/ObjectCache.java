package attachment;

import java.util.HashMap;
import java.util.Map;

/** The strokes of one synced document read so far, by id. */
public class ObjectCache {
    public Map objects = new HashMap();
}
