package com.samsung.android.app.notes.sync.microsoft.graph;

/**
 * The one GraphManager of the app.
 */
public final class GraphManagerProvider {
    public static final GraphManager manager = new GraphManager();

    private GraphManagerProvider() {
    }
}
