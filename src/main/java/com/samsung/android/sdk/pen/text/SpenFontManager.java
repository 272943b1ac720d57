package com.samsung.android.sdk.pen.text;

import android.content.Context;
import android.os.LocaleList;

import java.io.File;

/**
 * The fonts that the engine lays text out with: the system font folder, the locales that choose
 * among fallback fonts, and fallback fonts that the host supplies.
 */
public final class SpenFontManager {
    private static final String SYSTEM_FONT_PATH = "/system/fonts/";

    private SpenFontManager() {
    }

    public static void setSystemFontPath(Context context) {
        File fonts = new File(SYSTEM_FONT_PATH);
        Native_setSystemFontPath(fonts.isDirectory() ? SYSTEM_FONT_PATH : context.getFilesDir().getPath());
    }

    public static void setLocaleList() {
        Native_setLocaleList(LocaleList.getDefault().toLanguageTags());
    }

    /** @param data the font file's bytes */
    public static void setCustomFallbackFont(String font, byte[] data) {
        if (font != null && data != null) {
            Native_setCustomFallbackFont(font, data);
        }
    }

    private static native void Native_setSystemFontPath(String path);

    private static native void Native_setLocaleList(String languageTags);

    private static native void Native_setCustomFallbackFont(String font, byte[] data);
}
