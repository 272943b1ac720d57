/*
 * Static helpers that read result data from a Bundle under fixed string keys, and that open file
 * readers and writers with an explicit character set. The getters use the type-checked Bundle
 * lookups, so each returns null when its key is absent.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context;

import android.graphics.RectF;
import android.os.Bundle;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SrcContentInfo;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

public abstract class ContextFileBundleUtils {

    public static Serializable getResultLocale(Bundle bundle) {
        return bundle.getSerializable("result_locale", Locale.class);
    }

    public static SrcContentInfo getContextSrc(Bundle bundle) {
        return bundle.getParcelable("context_src", SrcContentInfo.class);
    }

    /**
     * Returns a raw ArrayList whose elements are read as RectF, so callers treat each element as a
     * RectF.
     */
    public static ArrayList getHwLineRect(Bundle bundle) {
        return bundle.getParcelableArrayList("hw_line_rect", RectF.class);
    }

    public static SrcContentInfo getResultSrc(Bundle bundle) {
        return bundle.getParcelable("result_src", SrcContentInfo.class);
    }

    public static ArrayList getSaveLineRect(Bundle bundle) {
        return bundle.getParcelableArrayList("save_line_rect", RectF.class);
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static FileReader openFileReader(String fileName, Charset charset) throws IOException {
        return new FileReader(fileName, charset);
    }

    /**
     * No append flag is passed, so an existing file's content is replaced.
     */
    public static FileWriter openFileWriter(String fileName, Charset charset) throws IOException {
        return new FileWriter(fileName, charset);
    }

    public static FileWriter openFileWriter(File file, Charset charset) throws IOException {
        return new FileWriter(file, charset);
    }
}
