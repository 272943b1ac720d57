/*
 * Static wrappers around newer Android calls: async trace sections, thumbnail loading, biometric
 * prompt setup, content provider queries, foreground service start, text measuring, navigation bar
 * contrast and TLS session tickets. Each begin trace method has an end twin that must pass the
 * same section name and cookie, or the platform cannot close the section. The class is abstract
 * and has only static members, so callers use it without creating an instance.
 */
package com.samsung.android.spen.libsdl;

/**
 * SeCompatUtils
 */
public abstract class SeCompatUtils {

    /**
     * Opens the send-log section; close it with endSendLogTrace, which reuses this exact name and
     * cookie.
     */
    public static void beginSendLogTrace() {
        android.os.Trace.beginAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569);
    }

    public static void endSendLogTrace() {
        android.os.Trace.endAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569);
    }

    public static void beginConstructorTrace() {
        android.os.Trace.beginAsyncSection("Tracker Constructor SingleThreadExecutor", -757204973);
    }

    public static void endConstructorTrace() {
        android.os.Trace.endAsyncSection("Tracker Constructor SingleThreadExecutor", -757204973);
    }

    /**
     * The cancellation signal is null, so the load cannot be cancelled, and an IOException from
     * the resolver reaches the caller.
     */
    public static android.graphics.Bitmap loadThumbnail(android.content.ContentResolver resolver, final android.net.Uri uri, final android.util.Size size) throws java.io.IOException {
        return resolver.loadThumbnail(uri, size, null);
    }

    /**
     * Returns the builder that setConfirmationRequired hands back, so calls can be chained.
     */
    public static android.hardware.biometrics.BiometricPrompt.Builder disableConfirmationRequired(final android.hardware.biometrics.BiometricPrompt.Builder builder) {
        return builder.setConfirmationRequired(false);
    }

    /**
     * Calls a provider method by name on that authority, passing no argument and no extras.
     */
    public static android.os.Bundle queryMeridianEnabled(android.content.ContentResolver resolver) {
        return resolver.call("com.microsoft.skydrive.content.external", "IS_MERIDIAN_ENABLED", null, null);
    }

    /**
     * The same authority serves both this and callMusicProvider; only the method name differs, and
     * extras are forwarded as given.
     */
    public static android.os.Bundle callMovieProvider(final android.content.ContentResolver resolver, final android.os.Bundle extras) {
        return resolver.call("com.honeyspace.search.provider.content", "Movie", null, extras);
    }

    /**
     * Closed by endRegisterSettingPrefTrace with the same name and cookie.
     */
    public static void beginRegisterSettingPrefTrace() {
        android.os.Trace.beginAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429);
    }

    public static void startForegroundWithNotification(final android.app.Service service, final android.app.Notification notification, final int foregroundServiceType) {
        // The notification id is fixed, so each call from this service targets the same foreground
        // notification.
        service.startForeground(32305934, notification, foregroundServiceType);
    }

    // Measures advances for the whole run, starting at index 0, left-to-right
    public static void getTextAdvances(final android.graphics.Paint paint, final char[] text, final int textLen, final int ctxLen, final float[] advances) {
        // ctxLen must be at least textLen and advances must hold at least textLen values, or Paint
        // throws.
        paint.getTextRunAdvances(text, 0, textLen, 0, ctxLen, false, advances, 0);
    }

    public static void disableNavigationBarContrast(final android.view.Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static void enableSessionTickets(final javax.net.ssl.SSLSocket socket) {
        // SSLSockets rejects sockets it does not support with an IllegalArgumentException.
        android.net.ssl.SSLSockets.setUseSessionTickets(socket, true);
    }

    public static android.os.Bundle callMusicProvider(android.content.ContentResolver resolver, android.os.Bundle extras) {
        return resolver.call("com.honeyspace.search.provider.content", "Music", null, extras);
    }

    public static void endRegisterSettingPrefTrace() {
        android.os.Trace.endAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429);
    }
}
