/*
 * Joins backup folder paths without doubling the separator, and reads a whole stream as UTF-8 text
 * into a JSON object.
 */
package backup;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Paths and JSON lists of a backup's folder. */
public final class BackupFileUtils {
    private BackupFileUtils() {
    }

    public static String joinPath(String folder, String name) {
        // With separator "/", folder "a/" or "a" and name "b" both give "a/b".
        return folder.endsWith(File.separator) ? folder + name : folder + File.separator + name;
    }

    /** The list's JSON object; null when the list is empty. */
    public static JSONObject readJsonStream(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Trimming first makes a stream of only whitespace yield null rather than a parse error.
        String text = out.toString(StandardCharsets.UTF_8.name()).trim();
        return text.isEmpty() ? null : new JSONObject(text);
    }
}
