/*
 * Registers a listener under the EDITOR key with ContextAwarenessListenerManager. It then
 * broadcasts DRAW_SUGGESTION to the app's own package, carrying a SuggestionItem with one
 * suggestion whose source bundle names the browser package. It polls until the listener has a
 * result. Exactly one result must arrive, with DRAW_SUGGESTION_SUCCESS and a WebPageSuggestionInfo
 * holding the suggestion's title. tearDown removes the listener so later tests do not feed it.
 */
package com.samsung.android.support.senl.nt.model.contextawareness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.support.senl.nt.model.contextawareness.common.ContextAwarenessFeature;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.WebPageSuggestionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The context service's suggestion, broadcast to the manifest's receiver, reaches the editor's listener. */
@RunWith(RobolectricTestRunner.class)
public class ContextAwarenessReceiverTest {
    /**
     * One key for adding and removing, so tearDown takes out exactly the listener this test added.
     */
    private static final int EDITOR = 1;

    @After
    public void tearDown() {
        ContextAwarenessListenerManager.getInstance().removeListener(EDITOR);
    }

    @Test
    public void browsersSuggestionIsDrawnAsAWebPage() throws InterruptedException {
        // A concurrent list, because the polling loop below reads it while the listener may add to
        // it from another thread.
        List<IContextAwarenessResult> results = new CopyOnWriteArrayList<>();
        // As the editor listens while it is shown.
        ContextAwarenessListenerManager.getInstance().addListener(EDITOR, new ContextAwarenessListener() {
            @Override
            public void onContextAwarenessStarted() {
            }

            @Override
            public void onContextAwarenessFinished(@NonNull IContextAwarenessResult param) {
                results.add(param);
            }
        });
        Bundle source = new Bundle();
        // The browser package as source is the only detail tying the suggestion to a browser, and
        // the result is expected to be a WebPageSuggestionInfo.
        source.putString("source", ContextAwarenessFeature.BROWSER_PACKAGE_NAME);
        SuggestionData page = new SuggestionData("page-1", "Bread recipe", "https://example.com/bread", null, null, source);
        Bundle suggestions = new Bundle();
        // The list goes into a bundle under "suggestions", and that bundle into the intent extra
        // of the same name.
        suggestions.putParcelable("suggestions", new SuggestionItem(Collections.singletonList(page)));

        Application app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit to this app, so its manifest-declared receiver
        // is delivered it.
        app.sendBroadcast(new Intent("com.samsung.android.app.notes.intent.action.DRAW_SUGGESTION")
                .setPackage(app.getPackageName()).putExtra("suggestions", suggestions));
        // Polls at most 200 times, idling the main looper and sleeping 20 ms each time, until a
        // result arrives.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // One result, not more, shows the suggestion reached the listener exactly once.
        assertEquals(1, results.size());
        assertEquals(IContextAwarenessResult.Response.DRAW_SUGGESTION_SUCCESS, results.get(0).getResponse());
        SuggestionInfo info = results.get(0).getSuggestionInfoList().get(0);
        assertTrue(info instanceof WebPageSuggestionInfo);
        assertEquals("Bread recipe", info.getTitle());
    }
}
