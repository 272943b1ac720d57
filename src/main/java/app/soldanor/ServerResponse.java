package app.soldanor;

/**
 * What the notes cloud server answered: the HTTP status, the body, and how long to wait before
 * asking again (the Retry-After header, in seconds, kept in milliseconds).
 */
public class ServerResponse {
    public int statusCode;
    public String body;
    public long retryAfter;

    public ServerResponse(int statusCode, String body, long retryAfter) {
        this.statusCode = statusCode;
        this.body = body;
        this.retryAfter = retryAfter;
    }

    public long getRetryAfter() {
        return retryAfter;
    }
}
