package pathutil;

import java.io.File;

/**
 * Joins file path parts with one separator between them.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String combine(String dir, String name) {
        if (dir == null || dir.isEmpty()) {
            return name;
        }
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }
}
