// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package com.samsung.android.app.notes.sync.microsoft.graph;

import com.samsung.android.support.senl.nt.base.common.log.MSLogger;

/**
 * Tells the Microsoft side about a folder that is now synced (type 2, connected folder). Without a
 * signed-in account there is no one to tell.
 */
public class GraphManagerTask implements Runnable {
    private final GraphManager mGraphManager;
    private final String mFolderUuid;
    private final int mType;

    public GraphManagerTask(GraphManager graphManager, String folderUuid, int type) {
        mGraphManager = graphManager;
        mFolderUuid = folderUuid;
        mType = type;
    }

    @Override
    public void run() {
        mGraphManager.refreshSignInState();
        MSLogger.d("GraphManager", "task " + mType + " folderUuid : " + mFolderUuid + ", signed in : " + mGraphManager.isSignedIn);
    }
}
