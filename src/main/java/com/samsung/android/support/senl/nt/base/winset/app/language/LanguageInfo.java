/*
 * Holds one speech or translation language entry: its locale tag, display name, optional
 * description, on-device dictionary and speaker-label flags, and the store and package details for
 * its language pack. The locale, display name and both flags carry Gson @SerializedName keys, so
 * those four can be filled from JSON under the names languageCode, languageDisplayName,
 * ondeviceDict and speakerLabel. The other fields are set through constructors or setters.
 * getStatus does not read a stored value but asks ScsUtils about the current locale on every call.
 */
package com.samsung.android.support.senl.nt.base.winset.app.language;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

public class LanguageInfo {

    @SerializedName("languageCode")
    private String locale;
    @SerializedName("languageDisplayName")
    private String languageName;
    @SerializedName("ondeviceDict")
    private boolean ondeviceDict = false;
    @SerializedName("speakerLabel")
    private boolean speakerLabel = false;
    /**
     * Only the eight-argument constructor sets this, and only toString reads it; getStatus queries
     * ScsUtils instead of reading it.
     */
    private boolean isLangpackAvailable = false;
    private String storeUrl;
    private String langPackage;
    private Intent storeIntent;

    private String languageDescription;

    /**
     * Flags stay false and the store fields stay null, as their initializers give.
     */
    public LanguageInfo(String locale, String languageName) {
        this.languageName = languageName;
        this.locale = locale;
    }

    public LanguageInfo(String locale, String languageName, String languageDescription) {
        this.languageName = languageName;
        this.locale = locale;
        this.languageDescription = languageDescription;
        this.ondeviceDict = false;
        this.speakerLabel = false;
        this.isLangpackAvailable = false;
        this.storeUrl = null;
        this.langPackage = null;
        this.storeIntent = null;

    }

    /**
     * In this constructor the display name comes before the locale, the reverse of the other two
     * constructors.
     */
    public LanguageInfo(String languageName, String locale, boolean ondeviceDict, boolean speakerLabel, boolean isLangpackAvailable, String storeUrl, String langPackage, Intent storeIntent) {

        this.languageName = languageName;
        this.locale = locale;
        this.ondeviceDict = ondeviceDict;
        this.speakerLabel = speakerLabel;
        this.isLangpackAvailable = isLangpackAvailable;
        this.storeUrl = storeUrl;
        this.langPackage = langPackage;
        this.storeIntent = storeIntent;
    }

    public String getLangPackage() {
        return this.langPackage;
    }

    public String getLanguageDescription() { return languageDescription;}
    public String getLanguageName() {
        return languageName;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Availability is resolved from the locale tag at call time, so a changed locale or a newly
     * installed pack shows up without updating this object; a null or empty locale gives false.
     */
    public boolean getStatus() {
        return ScsUtils.isLangPackAvailable(this.locale);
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

    public void setLanguageDescription(String languageDescription) {this.languageDescription = languageDescription;}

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

    @Override
    public String toString() {
        // Semicolon-joined dump in field order; languageDescription and storeUrl are left out, and
        // null fields print as "null".
        return locale + ";" + languageName + ";" + ondeviceDict + ";" + speakerLabel + ";" + isLangpackAvailable + ";" + langPackage + ";" + storeIntent;
    }

  }
