/*
 * Holds one speech-to-text language entry: its locale tag, display name, whether it has an
 * on-device dictionary and speaker labels, its language-pack package and store link, and a
 * description. Gson fills the annotated fields from the language-pack JSON. The constructors build
 * entries from resource arrays, and the manager adds the store intent and description through the
 * setters.
 */
package com.samsung.android.support.senl.nt.stt.view.language;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

public class LanguageInfo {
    @SerializedName("languageCode")
    private String locale;
    @SerializedName("languageDisplayName")
    private String languageName;
    /**
     * Decides whether the manager sorts this entry into its downloaded or available lists; entries
     * left false appear only by name in the all list.
     */
    @SerializedName("ondeviceDict")
    private boolean ondeviceDict = false;
    @SerializedName("speakerLabel")
    private boolean speakerLabel = false;
    /**
     * Has no SerializedName annotation, so Gson matches it by its own field name; only the
     * eight-argument constructor sets it and only toString reads it.
     */
    private boolean isLangpackAvailable = false;
    @SerializedName("ondevicePkgName")
    private String langPackage;
    private String storeUrl;
    private Intent storeIntent;
    private String languageDescription;

    public LanguageInfo(String locale, String languageName) {
        this.languageName = languageName;
        this.locale = locale;
    }

    /**
     * Sets every optional field to its empty state explicitly, giving an entry with no language
     * pack or store link.
     */
    public LanguageInfo(String locale, String languageName, String languageDescription) {
        this.languageName = languageName;
        this.locale = locale;
        this.languageDescription = languageDescription;
        ondeviceDict = false;
        speakerLabel = false;
        isLangpackAvailable = false;
        storeUrl = null;
        langPackage = null;
        storeIntent = null;
    }

    /**
     * Takes the display name first and the locale second, the reverse of the other two
     * constructors, so swapped arguments would store the name where the locale key belongs.
     */
    public LanguageInfo(String languageName, String locale, boolean ondeviceDict, boolean speakerLabel,
                        boolean isAvailable, String storeUrl, String langPackage, Intent storeIntent) {
        this.languageName = languageName;
        this.locale = locale;
        this.ondeviceDict = ondeviceDict;
        this.speakerLabel = speakerLabel;
        this.isLangpackAvailable = isAvailable;
        this.storeUrl = storeUrl;
        this.langPackage = langPackage;
        this.storeIntent = storeIntent;
    }


    public String getLangPackage() {
        return langPackage;
    }

    public String getLanguageDescription() {
        return languageDescription;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLocale() {
        return locale;
    }


    public Intent getStoreIntent() {
        return storeIntent;
    }


    public String getStoreUrl() {
        return storeUrl;
    }


    public boolean isOndeviceDict() {
        return ondeviceDict;
    }

    public boolean isSpeakerLabel() {
        return speakerLabel;
    }

    public void setLangPackage(String langPackage) {
        this.langPackage = langPackage;
    }

    public void setLanguageDescription(String languageDescription) {
        this.languageDescription = languageDescription;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOndeviceDict(boolean ondeviceDict) {
        this.ondeviceDict = ondeviceDict;
    }

    public void setSpeakerLabel(boolean speakerLabel) {
        this.speakerLabel = speakerLabel;
    }

    public void setStoreIntent(Intent storeIntent) {
        this.storeIntent = storeIntent;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * Joins seven fields with semicolons for logging; the store URL and description are left out.
     */
    @Override
    public String toString() {
        return locale + ";" + languageName + ";" + ondeviceDict + ";" + speakerLabel + ";" +
                isLangpackAvailable + ";" + langPackage + ";" + storeIntent;
    }
}
