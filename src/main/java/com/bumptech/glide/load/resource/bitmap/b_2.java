package com.bumptech.glide.load.resource.bitmap;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public final class b_2 {

    private b_2() {
    }

    public static WallpaperColors a(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
