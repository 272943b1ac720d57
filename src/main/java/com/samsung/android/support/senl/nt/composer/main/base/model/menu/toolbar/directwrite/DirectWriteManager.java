/*
 * Acts as the front for the direct-write settings: it owns one object each for the enabled flag,
 * the text type and the recognition language, and forwards its getters and setters to them. Text
 * type and language are written to shared preferences on each set, while the enabled flag lives in
 * memory. Only objects listed in mSaveInstance take part in the bundle round trip, so
 * onSaveInstanceState and restoreState cover just the enabled flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.directwrite;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class DirectWriteManager {
    DirectWriteEnableStateData mDirectWriteEnableStateData;
    DirectWriteTextTypeData mDirectWriteTextTypeData;
    DirectWriteLanguageData mDirectWriteLanguageData;

    /**
     * Holds the settings whose state goes into and comes back from the instance-state bundle; a
     * setting must be added here to be saved and restored.
     */
    ArrayList<ISaveInstance> mSaveInstance;

    public DirectWriteManager() {
        mDirectWriteEnableStateData = new DirectWriteEnableStateData();
        mDirectWriteTextTypeData = new DirectWriteTextTypeData();
        mDirectWriteLanguageData = new DirectWriteLanguageData();

        mSaveInstance = new ArrayList<>();
        mSaveInstance.add(mDirectWriteEnableStateData);
    }

    public boolean getDirectWriteEnableState() {
        return mDirectWriteEnableStateData.getValue();
    }
    public void setDirectWriteEnableState(boolean enableState) {
        mDirectWriteEnableStateData.setValue(enableState);
    }

    public String getDirectWriteLanguage() {
        return mDirectWriteLanguageData.getValue();
    }
    public void setDirectWriteLanguage(String language) {
        mDirectWriteLanguageData.setValue(language);
    }

    public int getDirectWriteTextType() {
        // Unboxing is sound because an Integer default makes getValue return the result of getInt,
        // which is never null.
        return mDirectWriteTextTypeData.getValue();
    }
    public void setDirectWriteTextType(int dataTextType) {
        mDirectWriteTextTypeData.setValue(dataTextType);
    }

    public void setKeyboardLanguage(String keyboardLanguage) {
        mDirectWriteLanguageData.setKeyboardLanguage(keyboardLanguage);
    }

    public String getKeyboardLanguage() {
        return mDirectWriteLanguageData.getKeyboardLanguage();
    }

    public void setLanguageMatching(boolean languageMatching) {
        mDirectWriteLanguageData.setLanguageMatching(languageMatching);
    }

    public boolean isLanguageMatched() {
        return mDirectWriteLanguageData.isLanguageMatched();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        for (ISaveInstance saveInstance: mSaveInstance) {
            saveInstance.onSaveInstanceState(outState);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // Needs a non-null bundle, because the enabled-state object reads from it directly.
        for (ISaveInstance saveInstance: mSaveInstance) {
            saveInstance.restoreState(savedInstanceState);
        }
    }
}
