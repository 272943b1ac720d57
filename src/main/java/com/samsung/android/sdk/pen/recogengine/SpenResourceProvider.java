package com.samsung.android.sdk.pen.recogengine;

import android.content.Context;

import java.util.Arrays;

/**
 * The language resources of a recognition engine, as the device's recognition framework (or the
 * program's own resources) provides them. The languages are read once, when it is made.
 */
public class SpenResourceProvider {
    /** What the resources recognize. */
    public enum EngineType {
        TEXT, SHAPE, EQUATION
    }

    /** Where the resources come from: the device's framework or the program's own files. */
    public enum ResourceType {
        FRAMEWORK, APPLICATION
    }

    private String[] mLanguages;

    public SpenResourceProvider(Context context, EngineType engineType, ResourceType resourceType) {
        String[] languages = Native_getSupportedLanguages(engineType.ordinal(), resourceType.ordinal());
        mLanguages = languages != null ? languages : new String[0];
    }

    /** Language codes such as en_US; empty when the device has none. */
    public String[] getSupportedLanguages() {
        return mLanguages.clone();
    }

    public boolean isSupportedLanguage(Context context, String language) {
        return Arrays.asList(mLanguages).contains(language);
    }

    public void close() {
        mLanguages = new String[0];
    }

    private static native String[] Native_getSupportedLanguages(int engineType, int resourceType);
}
