/*
 * Supplies context-based resources and screen sizes to the converters, holding the context weakly
 * so this object does not keep it alive. Once the context has been collected, the context-based
 * getters return null or 0 instead. mScreen starts as the system display size and is overwritten
 * by getScreenMinSize, and getScreenWidth reads whatever it last held.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notedoc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters.IResourceGetter;

import java.io.File;
import java.lang.ref.WeakReference;

public class ResourceGetter implements IResourceGetter {
    private WeakReference<Context> mContextRef;
    private final Rect mScreen;

    public ResourceGetter(Context context) {
        mContextRef = new WeakReference<>(context);
        mScreen = getScreenSize();
    }

    @Override
    public File getCacheDir() {
        Context context = mContextRef.get();
        return (context != null) ? context.getCacheDir() : null;
    }

    @Override
    public int getColor(int id) {
        Context context = mContextRef.get();
        return (context != null) ? context.getResources().getColor(id) : 0;
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        Context context = mContextRef.get();
        return (context != null) ? context.getResources().getDisplayMetrics() : null;
    }

    @Override
    public float getScreenMinSize() {
        Context context = mContextRef.get();
        if (context != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRectSize(mScreen);
            return Math.min(mScreen.width(), mScreen.height());
        }
        return 0;
    }

    @Override
    public Rect getScreenSize() {
        // System resources need no context, so this also works inside the constructor; a new Rect
        // is built on each call.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    @Override
    public float getScreenWidth() {
        // Like getScreenMinSize, this yields the smaller side, but it reads the stored rectangle
        // without refreshing it.
        return Math.min(mScreen.width(), mScreen.height());
    }
}
