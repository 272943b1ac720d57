package shareerror;

/**
 * Why sharing a note to a shared space failed: an error code that callers and listeners branch on,
 * and a message for the log. As an entry of an error list it is its own error.
 */
public class ShareError extends ShareErrorItem {
    public final int code;
    public final String message;

    public ShareError(int code, String message) {
        super(null);
        error = this;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ShareError{" + code + ", " + message + "}";
    }
}
