package com.samsung.android.app.sdk.deepsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;



import com.samsung.android.app.sdk.deepsky.classifier.language.LanguageDetectorProvider;
import com.samsung.android.app.sdk.deepsky.classifier.schedule.Schedule;
import com.samsung.android.app.sdk.deepsky.classifier.schedule.ScheduleExtractor;
import com.samsung.android.app.sdk.deepsky.classifier.schedule.ScheduleExtractorProvider;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.app.sdk.deepsky.suggestion.CapabilityEnum;
import com.samsung.android.app.sdk.deepsky.suggestion.SuggestionResponse;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Suggestions, schedule extraction and language detection of the on-device AI SDK. */
@RunWith(RobolectricTestRunner.class)
public class DeepSkyTest {

    /**
     * Stands for the device's context service app: answers a request with one suggestion, which
     * for captured text is an event named after the text.
     */
    public static class ContextServiceProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            if ("request_suggestion".equals(method)) {
                Bundle in = extras.getBundle("extras");
                Bundle data = new Bundle();
                data.putString("source", in.getString("query"));
                JSONObject event = null;
                try {
                    if (in.containsKey("knowledge")) {
                        String text = new JSONObject(in.getString("knowledge")).getJSONArray("@graph")
                                .getJSONObject(1).getString("http://schema.org/text");
                        event = new JSONObject()
                                .put("http://gi.samsung.com/device#fulfill", new JSONObject()
                                        .put("@id", "http://gi.samsung.com/device#sec.actions.intent.CREATE_EVENT"))
                                .put("http://schema.org/object", new JSONObject()
                                        .put("http://schema.org/name", text)
                                        .put("http://schema.org/startDate", new JSONObject().put("@value", "2026-12-24T12:00"))
                                        .put("http://schema.org/location", new JSONObject().put("http://schema.org/name", "Cafe")));
                    }
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                result.putParcelable("suggestions", new SuggestionItem(Collections.singletonList(
                        new SuggestionData(extras.getString("capability"), "title", null, null, event, data)), true));
            }
            return result;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void suggestionRequestNeedsTheServiceAndCarriesItsAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(DeepSky.isSupported(context));
        assertNull(DeepSky.with(context).getSuggestionRequest());

        ProviderInfo info = new ProviderInfo();
        info.authority = "com.samsung.android.app.deepsky.provider";
        Robolectric.buildContentProvider(ContextServiceProvider.class).create(info);
        Bundle extras = new Bundle();
        extras.putString("query", "notes");
        SuggestionResponse response = DeepSky.with(context).getSuggestionRequest()
                .requestSuggestion(CapabilityEnum.USER_CONTEXT_BASED_CONTENT, extras);
        SuggestionData data = response.getSuggestionItem().getItems().get(0);
        assertEquals("USER_CONTEXT_BASED_CONTENT", data.getId());
        assertEquals("notes", data.getExtras().getString("source"));
    }

    @Test
    public void scheduleIsExtractedFromTheServiceAnswer() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.samsung.android.app.deepsky.provider";
        Robolectric.buildContentProvider(ContextServiceProvider.class).create(info);
        Schedule schedule = ScheduleExtractorProvider.getExtractor(RuntimeEnvironment.getApplication())
                .extractSchedule(new ScheduleExtractor.Request.Builder().setText("Lunch with Ann").setLanguage("en").build());
        assertEquals("Lunch with Ann", schedule.getTitle());
        assertEquals("2026-12-24T12:00", schedule.getStartDate());
        assertEquals("Cafe", schedule.getLocation());
    }

    @Test
    public void languageFallsBackToTheDeviceLocale() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getResources().getConfiguration().getLocales().get(0).getLanguage(),
                LanguageDetectorProvider.INSTANCE.getLanguageDetector(context).detectLanguage("", "xx"));
    }
}
