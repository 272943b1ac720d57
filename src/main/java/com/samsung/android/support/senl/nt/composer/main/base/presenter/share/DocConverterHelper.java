/*
 * Holds one shared DocConverterHelper whose implementation can be swapped in through a Creator.
 * The conversion methods of this base class return an empty string, and isActivated returns false.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.share;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;

public class DocConverterHelper {
    public interface Creator {
        DocConverterHelper create();
    }

    private static Creator mCreator;
    private static DocConverterHelper mInstance;

    /**
     * A pending Creator is used once: its product replaces any current instance and the creator is
     * cleared. Without one, a base instance is created on first use and reused afterwards.
     */
    synchronized public static DocConverterHelper getInstance() {
        if (mCreator != null) {
            mInstance = mCreator.create();
            mCreator = null;
        }
        if (mInstance == null) {
            mInstance = new DocConverterHelper();
        }
        return mInstance;
    }

    public static void setCreator(Creator creator) {
        mCreator = creator;
    }

    public String wdocToPPT(Context context, SpenWNote spenNote, String filePath, String title,
                            String password) {
        return "";
    }

    public String wdocToWord(Context context, SpenWNote spenNote, String filePath, String title,
                             String password) {
        return "";
    }

    public boolean isActivated() {
        return false;
    }
}
