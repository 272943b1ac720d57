/*
 * Maps a suggestion's donation type to a concrete SuggestionInfo subclass and builds instances
 * from an Intent, a single SuggestionData or a whole SuggestionItem. An Intent carries the type
 * directly in its "type" extra. For SuggestionData the type is derived by finding the "source"
 * package in the image, internet and message resource arrays. "ImageObject", "WebPage" and
 * "Message" map to the media, web and message classes, and any other value, including null, falls
 * back to UnknownSuggestionInfo.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.result;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.R;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class SuggestionInfoFactory {
    private static final String TAG = CALogger.createTag(SuggestionInfoFactory.class.getSimpleName());
    /**
     * Created lazily by getInstance, which holds the class lock so concurrent first calls share
     * one instance.
     */
    private static SuggestionInfoFactory sInstance = null;

    public SuggestionInfoFactory() {
    }

    public static synchronized SuggestionInfoFactory getInstance() {
        if (sInstance == null) {
            sInstance = new SuggestionInfoFactory();
        }
        return sInstance;
    }

    /**
     * Called only by the reflective batch builder. It repeats the type-to-class mapping of the
     * other two overloads, so a new type has to be added in all three places.
     */
    private Class getSuggestionInfoClass(String donateType) {
        if ("ImageObject".equals(donateType)) {
            return MediaObjectSuggestionInfo.class;
        } else if ("WebPage".equals(donateType)) {
            return WebPageSuggestionInfo.class;
        } else if ("Message".equals(donateType)) {
            return MessageSuggestionInfo.class;
        } else {
            return UnknownSuggestionInfo.class;
        }
    }

    private String getDonateType(Intent intent) {
        return intent.getStringExtra("type");
    }

    /**
     * Uses the same array order as SuggestionInfo.setRepresentativeAppIcon, so a package listed in
     * several arrays resolves to the same category in both places. Returns null when nothing
     * matches, and callers turn that into UnknownSuggestionInfo. The extras are read without a
     * null check, so the data must carry extras with a source entry.
     */
    private String getDonateType(SuggestionData suggestionData) {
        String packageName = suggestionData.getExtras().getString("source");
        Context context = BaseUtils.getApplicationContext();
        ListIterator iterImage = Arrays.asList(context.getResources().getStringArray(R.array.donated_app_image)).listIterator();
        while (iterImage.hasNext()) {
            if (packageName.equals(iterImage.next())) {
                return "ImageObject";
            }
        }

        ListIterator iterWeb = Arrays.asList(context.getResources().getStringArray(R.array.donated_app_internet)).listIterator();
        while (iterWeb.hasNext()) {
            if (packageName.equals(iterWeb.next())) {
                return "WebPage";
            }
        }

        ListIterator iterMsg = Arrays.asList(context.getResources().getStringArray(R.array.donated_app_message)).listIterator();
        while (iterMsg.hasNext()) {
            if (packageName.equals(iterMsg.next())) {
                return "Message";
            }
        }
        LoggerBase.d(TAG, "getDonateType invalid packageName");
        return null;
    }

    /**
     * Never returns null, because an unmatched type still produces an UnknownSuggestionInfo.
     */
    @NonNull
    public SuggestionInfo makeSuggestionInfo(SuggestionData suggestionData) {
        SuggestionInfo suggestionInfo;
        String donateType = getDonateType(suggestionData);
        LoggerBase.d(TAG, "makeSuggestionInfo donateType " + donateType);
        if ("ImageObject".equals(donateType)) {
            suggestionInfo = new MediaObjectSuggestionInfo(suggestionData);
        } else if ("WebPage".equals(donateType)) {
            suggestionInfo = new WebPageSuggestionInfo(suggestionData);
        } else if ("Message".equals(donateType)) {
            suggestionInfo = new MessageSuggestionInfo(suggestionData);
        } else {
            LoggerBase.d(TAG, "makeSuggestionInfo invalid donateType");
            suggestionInfo = new UnknownSuggestionInfo(suggestionData);
        }
        return suggestionInfo;
    }

    /**
     * Returns a new list holding exactly one element built from the Intent.
     */
    @NonNull
    public List<SuggestionInfo> makeSuggestionInfo(Intent intent) {
        List<SuggestionInfo> suggestionInfoList = new ArrayList<>();
        SuggestionInfo suggestionInfo;
        String donateType = getDonateType(intent);
        LoggerBase.d(TAG, "makeSuggestionInfo donateType " + donateType);
        if ("ImageObject".equals(donateType)) {
            suggestionInfo = new MediaObjectSuggestionInfo(intent);
        } else if ("WebPage".equals(donateType)) {
            suggestionInfo = new WebPageSuggestionInfo(intent);
        } else if ("Message".equals(donateType)) {
            suggestionInfo = new MessageSuggestionInfo(intent);
        } else {
            LoggerBase.d(TAG, "makeSuggestionInfo invalid donateType");
            suggestionInfo = new UnknownSuggestionInfo(intent);
        }
        suggestionInfoList.add(suggestionInfo);
        return suggestionInfoList;
    }

    @NonNull
    public List<SuggestionInfo> makeSuggestionInfo(SuggestionItem resultData) {
        List<SuggestionInfo> suggestionInfoList = new ArrayList<>();
        List<SuggestionData> suggestions = resultData.getItems();
        // Any exception, whether from a missing constructor, a failed lookup or a constructor
        // body, ends the loop and is only logged. The entries built up to that point are returned,
        // so the list can be shorter than getItems().
        try {
            Class[] argTypes = new Class[]{SuggestionData.class};
            for (SuggestionData suggestionData : suggestions) {
                // Looks up each subclass's SuggestionData constructor by reflection. setAccessible
                // lets it call a constructor even when it is not public.
                Constructor constructor = getSuggestionInfoClass(getDonateType(suggestionData)).getDeclaredConstructor(argTypes);
                constructor.setAccessible(true);
                suggestionInfoList.add((SuggestionInfo) constructor.newInstance(suggestionData));
            }

        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("makeSuggestionInfo# "), TAG);
        }
        return suggestionInfoList;
    }
}
