/*
 * Exposes the platform call that reads the system wallpaper's colors through one static method.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public final class WallpaperColorsCalls {

    private WallpaperColorsCalls() {
    }

    public static WallpaperColors systemWallpaperColors(WallpaperManager wallpaperManager) {
        // Asks for the system wallpaper's colors, not the lock screen's.
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
