/*
 * Reads a color, display metrics, the rich_text_hw_font_size string array and the device text-size
 * delta from an Android Context held weakly. Each getter resolves the context first and, when it
 * has been collected, returns a neutral value: 0 for the color and the delta, null for the metrics
 * and the array.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.support.senl.cm.base.R;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.IResourceGetter;

import java.lang.ref.WeakReference;

public class ResourceGetter implements IResourceGetter {

    /**
     * Weak so the getter never keeps its context alive; any call may find it cleared.
     */
    private WeakReference<Context> mContextRef;

    public ResourceGetter(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    @Override
    public int getColor(int res) {
        Context context = mContextRef.get();
        if (context != null) {
            // Uses the theme-less Resources.getColor, so the color is resolved without any theme.
            return context.getResources().getColor(res);
        }
        return 0;
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        Context context = mContextRef.get();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        // A null here makes AbsSDocXComposer leave mDP and the older object width at 0.
        return null;
    }

    @Override
    @Nullable
    public String[] getHWSelectableTextSize() {
        Context context = mContextRef.get();
        if (context != null) {
            return context.getResources().getStringArray(R.array.rich_text_hw_font_size);
        }
        return null;
    }

    @Override
    public float getDefaultTextSizeDeltaByDevice() {
        Context context = mContextRef.get();
        if (context != null) {
            return SpenNoteTextManager.getDefaultTextSizeDeltaByDevice(context);
        }
        return 0;
    }
}
