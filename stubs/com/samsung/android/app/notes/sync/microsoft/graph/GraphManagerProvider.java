// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package com.samsung.android.app.notes.sync.microsoft.graph;

/**
 * The one GraphManager, under each name its callers use.
 */
public final class GraphManagerProvider {
    public static final GraphManager INSTANCE = new GraphManager();
    public static final GraphManager graphManager = INSTANCE;
    public static final GraphManager sGraphManager = INSTANCE;
    public static final GraphManager manager = INSTANCE;
    public static final GraphManager instance = INSTANCE;

    private GraphManagerProvider() {
    }
}
