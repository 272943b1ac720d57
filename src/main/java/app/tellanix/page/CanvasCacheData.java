package app.tellanix.page;

import java.util.Arrays;
import java.util.Objects;

/**
 * A cached picture of a page's canvas, kept as a content file: its size, the mode and background it
 * was drawn with, and the versions and settings that decide whether it is still valid.
 */
public class CanvasCacheData {
    public int fileId;
    public int width;
    public int height;
    public boolean isDarkMode;
    public int backgroundColor;
    public final int[] version = new int[3];
    public int cacheVersion;
    public int property;
    public int localeListId;
    public int systemFontPathHash;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CanvasCacheData)) {
            return false;
        }
        CanvasCacheData data = (CanvasCacheData) obj;
        return fileId == data.fileId && width == data.width && height == data.height && isDarkMode == data.isDarkMode
                && backgroundColor == data.backgroundColor && Arrays.equals(version, data.version)
                && cacheVersion == data.cacheVersion && property == data.property
                && localeListId == data.localeListId && systemFontPathHash == data.systemFontPathHash;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileId, width, height, isDarkMode, backgroundColor, Arrays.hashCode(version), cacheVersion, property, localeListId, systemFontPathHash);
    }
}
