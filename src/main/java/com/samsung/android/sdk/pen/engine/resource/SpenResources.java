package com.samsung.android.sdk.pen.engine.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The program's resources as the native engine reads them: it asks for drawables and strings by
 * name (getBitmap, getString). Decoded bitmaps are kept until forceClearResources, and for as long
 * as a registered pen view lives.
 */
public class SpenResources {
    private static Resources sResources;
    private static String sPackageName;
    private static final ArrayList<View> sViews = new ArrayList<>();
    private static final HashMap<String, Bitmap> sBitmaps = new HashMap<>();

    private SpenResources() {
    }

    public static synchronized void setResources(Resources resources) {
        sResources = resources;
    }

    public static synchronized void registerResourceView(View view) {
        sPackageName = view.getContext().getPackageName();
        if (!sViews.contains(view)) {
            sViews.add(view);
        }
    }

    public static synchronized void unregisterResourceView(View view) {
        sViews.remove(view);
        if (sViews.isEmpty()) {
            forceClearResources();
        }
    }

    public static synchronized void forceClearResources() {
        sBitmaps.clear();
    }

    /** Called by the engine: the drawable of the given name, or null. */
    private static synchronized Bitmap getBitmap(String name) {
        Bitmap bitmap = sBitmaps.get(name);
        if (bitmap == null && sResources != null) {
            int id = sResources.getIdentifier(name, "drawable", sPackageName);
            if (id != 0) {
                bitmap = BitmapFactory.decodeResource(sResources, id);
                if (bitmap != null) {
                    sBitmaps.put(name, bitmap);
                }
            }
        }
        return bitmap;
    }

    /** Called by the engine: the string of the given name, or null. */
    private static synchronized String getString(String name) {
        if (sResources == null) {
            return null;
        }
        int id = sResources.getIdentifier(name, "string", sPackageName);
        return id != 0 ? sResources.getString(id) : null;
    }
}
