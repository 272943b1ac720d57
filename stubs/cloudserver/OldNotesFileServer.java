// Stand-in for the cloud's file store of the old notes' data (their SDoc files, categories, tags, the lists
// beside them, the lock settings): the cloud stands outside this host, so a small HTTP server on this machine keeps the
// files in memory and answers the requests that SyncApi sends (list, upload, download, delete); it also keeps the
// notes' folder tree (FolderChangeRequest) and answers what it holds of a note (ServerNoteInfoTask).
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class OldNotesFileServer {
    private static final String PATH = "/samsungnotes/v1/oldnotes/files";
    private static final String FOLDERS = "/samsungnotes/v2/folders";
    private static final String NOTES = "/samsungnotes/v1/notes";
    /** The files by data key: each has "filepath", "timestamp", "deleted", "file" (Base64) and the "meta" it came with. */
    public final Map<String, JSONObject> files = new LinkedHashMap<>();
    /** The notes' folder tree: each folder node by uuid, with "seq", the change that last wrote it. */
    public final Map<String, JSONObject> folders = new LinkedHashMap<>();
    private long changes;
    private final HttpServer server;
    private long clock = System.currentTimeMillis();

    public OldNotesFileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.createContext(FOLDERS, this::handleFolders);
        server.createContext(NOTES, this::handleNoteInfo);
        server.start();
    }

    /** The address to set as the app's server ("Settings" key_server_url). */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.length() > PATH.length() + 1 ? path.substring(PATH.length() + 1) : null;
        String method = exchange.getRequestMethod();
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if (key == null) {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, JSONObject> entry : files.entrySet()) {
                    JSONObject file = entry.getValue();
                    list.put(new JSONObject().put("datakey", entry.getKey()).put("filepath", file.getString("filepath"))
                            .put("timestamp", file.getLong("timestamp")).put("clientTimestamp", file.getLong("timestamp"))
                            .put("deleted", file.getBoolean("deleted")));
                }
                answer.put("snote_list", list);
            } else if ("POST".equals(method)) {
                JSONObject body = new JSONObject(read(exchange.getRequestBody()));
                long timestamp = ++clock;
                JSONObject meta = body.getJSONObject("meta");
                files.put(key, new JSONObject().put("filepath", meta.getString("filepath")).put("modelName", meta.optString("modelName"))
                        .put("timestamp", timestamp).put("deleted", false).put("file", body.getString("file")).put("meta", meta));
                answer.put("timestamp", timestamp);
            } else if (!files.containsKey(key)) {
                status = 404;
            } else if ("DELETE".equals(method)) {
                long timestamp = ++clock;
                files.get(key).put("deleted", true).put("timestamp", timestamp);
                answer.put("timestamp", timestamp);
            } else {
                answer = files.get(key);
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * POST sends folder nodes (each kept as sent, under a new change number; a note's node sent as
     * "deleted" deletes its file); GET .../changes
     * answers the nodes written after the change point given (a number; any other point is the
     * start), with the point reached.
     */
    private synchronized void handleFolders(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                JSONArray nodes = new JSONObject(read(exchange.getRequestBody())).getJSONArray("folderNodes");
                changes++;
                for (int i = 0; i < nodes.length(); i++) {
                    JSONObject node = nodes.getJSONObject(i);
                    folders.put(node.getString("uuid"), node.put("seq", changes));
                    if ("note".equals(node.optString("type")) && "deleted".equals(node.optString("state"))) {
                        deleteNoteFile(node.getString("uuid") + ".sdocx");
                    }
                }
            } else {
                String query = exchange.getRequestURI().getQuery();
                String point = query == null ? "" : query.substring(query.indexOf('=') + 1);
                long after = point.matches("\\d+") ? Long.parseLong(point) : 0;
                JSONArray nodes = new JSONArray();
                for (JSONObject node : folders.values()) {
                    if (node.getLong("seq") > after) {
                        nodes.put(node);
                    }
                }
                if (nodes.length() > 0) {
                    answer.put("folderNodes", nodes);
                }
            }
            answer.put("changePoint", String.valueOf(changes));
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A note deleted in the folder tree is deleted in the file list too. */
    private void deleteNoteFile(String fileName) throws JSONException {
        for (JSONObject file : files.values()) {
            if (fileName.equals(file.getString("filepath")) && !file.getBoolean("deleted")) {
                file.put("deleted", true).put("timestamp", ++clock);
            }
        }
    }

    /** GET .../notes/KEY: what the store holds of the note kept under that key (404 when none). */
    private synchronized void handleNoteInfo(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject file = path.length() > NOTES.length() + 1 ? files.get(path.substring(NOTES.length() + 1)) : null;
        JSONObject answer = new JSONObject();
        int status = file == null ? 404 : 200;
        try {
            if (file != null) {
                answer.put("modifiedTime", file.getLong("timestamp")).put("syncModifiedTime", file.getLong("timestamp"))
                        .put("modelName", file.optString("modelName")).put("deleted", file.getBoolean("deleted"));
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
