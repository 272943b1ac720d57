package graphapi;

/**
 * Hears the answer to a Microsoft Graph request.
 */
public interface GraphResultListener {
    void onResult(GraphResult result);
}
