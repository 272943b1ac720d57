/*
 * Static factory methods that each construct one impl object from the collaborators passed in;
 * none are cached, so every call yields a new instance. The parameters imply a build order.
 * Command and callback managers come first, then the session and the simple message manager built
 * from them. Next come the session's message and file managers, and finally the session manager
 * and the discovery manager that take those.
 */
package com.samsung.android.mcf.continuity.impl;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCallback;

public class Injection {
    @NonNull
    public static ContinuityCallbackManager createContinuityCallbackManager() {
        // Needs no arguments, so it can be built first and shared with the session and the simple
        // message manager.
        return new ContinuityCallbackManager();
    }

    @NonNull
    public static ContinuityCommandManager createContinuityCommandManager(@NonNull IContinuitySdkCallback callback) {
        // The SDK callback given here is the only outside input the command manager receives from
        // these factories.
        return new ContinuityCommandManager(callback);
    }

    @NonNull
    public static ContinuityDiscoveryManagerImpl createContinuityDiscoveryManagerImpl(
            @NonNull ContinuityCommandManager commandManager,
            @NonNull ContinuityCallbackManager callbackManager,
            @NonNull ContinuitySimpleMessageManagerImpl simpleMessageManagerImpl) {
        // Takes a simple message manager as well, so createContinuitySimpleMessageManagerImpl must
        // run first.
        return new ContinuityDiscoveryManagerImpl(commandManager, callbackManager, simpleMessageManagerImpl);
    }

    @NonNull
    public static ContinuitySession createContinuitySession(
            @NonNull ContinuityCommandManager commandManager,
            @NonNull ContinuityCallbackManager callbackManager) {
        // The session needs both managers, and the message manager, file manager and session
        // manager all need the session.
        return new ContinuitySession(commandManager, callbackManager);
    }

    @NonNull
    public static ContinuitySessionFileManagerImpl createContinuitySessionFileManagerImpl(
            @NonNull ContinuitySession continuitySession) {
        return new ContinuitySessionFileManagerImpl(continuitySession);
    }

    @NonNull
    public static ContinuitySessionManagerImpl createContinuitySessionManagerImpl(
            @NonNull ContinuitySessionMessageManagerImpl messageManager,
            @NonNull ContinuitySessionFileManagerImpl fileManager,
            @NonNull ContinuitySession continuitySession) {
        // The caller decides whether the message manager, file manager and session given here were
        // built on the same session; nothing here checks that.
        return new ContinuitySessionManagerImpl(messageManager, fileManager, continuitySession);
    }

    @NonNull
    public static ContinuitySessionMessageManagerImpl createContinuitySessionMessageManagerImpl(@NonNull ContinuitySession continuitySession) {
        return new ContinuitySessionMessageManagerImpl(continuitySession);
    }

    @NonNull
    public static ContinuitySimpleMessageManagerImpl createContinuitySimpleMessageManagerImpl(
            @NonNull ContinuityCommandManager commandManager,
            @NonNull ContinuityCallbackManager callbackManager) {
        return new ContinuitySimpleMessageManagerImpl(commandManager, callbackManager);
    }
}
