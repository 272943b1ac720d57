/*
 * Exercises, under Robolectric, the context-awareness worker, schedule extraction and language
 * detection, with a provider registered under the service's authority giving the service's
 * answers. Each worker test posts a task to the controller singleton and reads the outcome from a
 * blocking queue that a listener, added under id 7, fills on each finished callback. Creating the
 * provider changes what later calls in the same test get back, so the suggestion test asks once
 * before creating it, to see the failure, and once after.
 */
package com.samsung.android.app.sdk.deepsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.icu.util.ULocale;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.view.textclassifier.TextLanguage;



import com.samsung.android.app.sdk.deepsky.classifier.language.LanguageDetectorProvider;
import com.samsung.android.app.sdk.deepsky.classifier.schedule.Schedule;
import com.samsung.android.app.sdk.deepsky.classifier.schedule.ScheduleExtractor;
import com.samsung.android.app.sdk.deepsky.classifier.schedule.ScheduleExtractorProvider;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessController;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListener;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.IContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.WebPageSuggestionInfo;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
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
     * Stands for the device's context service app: answers a request for captured text with an
     * event named after the text, and any other request with the page the browser last donated.
     */
    public static class ContextServiceProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            if ("request_suggestion".equals(method)) {
                Bundle data = new Bundle();
                data.putString("source", "com.sec.android.app.sbrowser");
                // Stays null when the knowledge JSON has no "@graph" array, and the suggestion is
                // then built without an event.
                JSONObject event = null;
                try {
                    // The event's name is the text of the graph's second node, which is how the
                    // schedule test gets "Lunch with Ann" back as its title; the start date and
                    // location are fixed values.
                    JSONArray graph = new JSONObject(extras.getBundle("extras").getString("knowledge")).optJSONArray("@graph");
                    if (graph != null) {
                        event = new JSONObject()
                                .put("http://gi.samsung.com/device#fulfill", new JSONObject()
                                        .put("@id", "http://gi.samsung.com/device#sec.actions.intent.CREATE_EVENT"))
                                .put("http://schema.org/object", new JSONObject()
                                        .put("http://schema.org/name", graph.getJSONObject(1).getString("http://schema.org/text"))
                                        .put("http://schema.org/startDate", new JSONObject().put("@value", "2026-12-24T12:00"))
                                        .put("http://schema.org/location", new JSONObject().put("http://schema.org/name", "Cafe")));
                    }
                } catch (JSONException e) {
                    // ContentProvider.call declares no checked exceptions, so a malformed
                    // knowledge string or a graph with fewer than two nodes reaches the caller as
                    // an unchecked exception.
                    throw new IllegalArgumentException(e);
                }
                // The suggestion's id echoes the "capability" the caller sent and its title is
                // always "Recipes", so the worker test's expected id USER_CONTEXT_BASED_CONTENT is
                // the capability the worker itself asked for.
                result.putParcelable("suggestions", new SuggestionItem(Collections.singletonList(
                        new SuggestionData(extras.getString("capability"), "Recipes", null, null, event, data)), true));
            }
            return result;
        }

        /**
         * The provider holds no data: it reports a successful load, and its other methods return
         * null or zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The quick note asks for a suggestion through the context awareness worker, as the editor does. */
    @Test
    public void suggestionRequestNeedsTheServiceAndCarriesItsAnswer() throws Exception {
        // The unbounded queue hands each finished result to the test from whichever thread runs
        // the callback; poll waits up to ten seconds and returns null on timeout.
        BlockingQueue<IContextAwarenessResult> results = new LinkedBlockingQueue<>();
        ContextAwarenessListenerManager.getInstance().addListener(7, new ContextAwarenessListener() {
            @Override public void onContextAwarenessStarted() { }
            @Override public void onContextAwarenessFinished(IContextAwarenessResult result) { results.add(result); }
        });
        try {
            ContextAwarenessParam request = new ContextAwarenessParam.ContextAwarenessParamBuilder()
                    .setType(IContextAwarenessParam.Type.REQUEST_SUGGESTION).build();
            ContextAwarenessController.getInstance().postContextAwarenessTask(request);
            // With no provider under the authority the request ends in DRAW_SUGGESTION_FAIL; if no
            // result came within ten seconds, poll would return null and the call on it would fail
            // the test with an exception.
            assertEquals(IContextAwarenessResult.Response.DRAW_SUGGESTION_FAIL, results.poll(10, TimeUnit.SECONDS).getResponse());

            ProviderInfo info = new ProviderInfo();
            info.authority = "com.samsung.android.app.deepsky.provider";
            // From here on the authority resolves to ContextServiceProvider, so the identical
            // request reaches its call method.
            Robolectric.buildContentProvider(ContextServiceProvider.class).create(info);
            ContextAwarenessController.getInstance().postContextAwarenessTask(request);
            IContextAwarenessResult result = results.poll(10, TimeUnit.SECONDS);
            assertEquals(IContextAwarenessResult.Response.DRAW_SUGGESTION_SUCCESS, result.getResponse());
            SuggestionInfo page = result.getSuggestionInfoList().get(0);
            assertTrue(page instanceof WebPageSuggestionInfo);
            assertEquals("USER_CONTEXT_BASED_CONTENT", page.getId());
            assertEquals("Recipes", page.getTitle());
        } finally {
            // Removes the listener from the singleton manager even when an assertion fails, so it
            // does not outlive this test.
            ContextAwarenessListenerManager.getInstance().removeListener(7);
        }
    }

    /** Adding a suggestion whose link is a cut-off intent URI opens nothing, and the action still finishes. */
    @Test
    public void suggestionWithABrokenLinkStillFinishesItsAction() throws Exception {
        BlockingQueue<IContextAwarenessResult> results = new LinkedBlockingQueue<>();
        ContextAwarenessListenerManager.getInstance().addListener(7, new ContextAwarenessListener() {
            @Override public void onContextAwarenessStarted() { }
            @Override public void onContextAwarenessFinished(IContextAwarenessResult result) { results.add(result); }
        });
        try {
            // The link lacks the ";end" that closes an intent URI, so no intent can be parsed from
            // it to open.
            SuggestionData link = new SuggestionData("USER_CONTEXT_BASED_CONTENT", "Recipes",
                    "intent:#Intent;action=android.intent.action.VIEW");
            // A set-up activity is passed so the action has a context to start from, and the
            // broken link travels as the task's suggestion.
            ContextAwarenessController.getInstance().postContextAwarenessTask(new ContextAwarenessParam.ContextAwarenessParamBuilder()
                    .setActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get())
                    .setType(IContextAwarenessParam.Type.EXECUTE_ACTION)
                    .setSuggestionInfo(new WebPageSuggestionInfo(link)).build());
            IContextAwarenessResult result = results.poll(10, TimeUnit.SECONDS);
            // A timeout becomes a null response and a plain assertion failure instead of an
            // exception; success means the action finished although nothing was opened.
            assertEquals(IContextAwarenessResult.Response.EXECUTE_ACTION_SUCCESS, result == null ? null : result.getResponse());
        } finally {
            ContextAwarenessListenerManager.getInstance().removeListener(7);
        }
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

    /**
     * The detector is asked twice on the same context: first with no classifier hypotheses, when
     * the first configured locale's language is expected, then after a classifier is installed,
     * when the top-scoring locale's language is expected.
     */
    @Test
    public void languageIsTheClassifiersMostConfidentElseTheDeviceLocale() {
        Context context = RuntimeEnvironment.getApplication();
        // No hypotheses from the classifier: the device locale.
        assertEquals(context.getResources().getConfiguration().getLocales().get(0).getLanguage(),
                LanguageDetectorProvider.INSTANCE.getLanguageDetector(context).detectLanguage("", "xx"));
        // A classifier with hypotheses: the most confident one.
        context.getSystemService(TextClassificationManager.class).setTextClassifier(new TextClassifier() {
            @Override
            public TextLanguage detectLanguage(TextLanguage.Request request) {
                // Scores of 0.2, 0.7 and 0.1 make French the most confident although it is put
                // second, so "fr" is expected.
                return new TextLanguage.Builder()
                        .putLocale(ULocale.GERMAN, 0.2f)
                        .putLocale(ULocale.FRENCH, 0.7f)
                        .putLocale(ULocale.ITALIAN, 0.1f)
                        .build();
            }
        });
        assertEquals("fr", LanguageDetectorProvider.INSTANCE.getLanguageDetector(context)
                .detectLanguage("Bonjour tout le monde", "xx"));
    }
}
