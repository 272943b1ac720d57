package graphapi;

/**
 * The answer of one request to the Microsoft Graph (OneNote) server: the HTTP status (-1 when the
 * request failed before an answer) and the body.
 */
public class GraphResult {
    public final int code;
    public final String body;

    public GraphResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        return "GraphResult{" + code + "}";
    }
}
