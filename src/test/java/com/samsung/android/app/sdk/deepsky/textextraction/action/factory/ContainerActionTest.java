/*
 * Picks an action factory by the image's classification label: "Location" gives a map action that
 * starts a VIEW intent, and an unknown label gives an unclassified factory that keeps the label as
 * its reason, has an empty title and runs nothing.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.action.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The action offered for a classified image: its title, its icon and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActionTest {
    @Test
    public void locationActionShowsThePlaceOnAMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("Name", "City Hall");

        AbstractContainerFactory factory = AbstractContainerFactory.Companion.getContainerFactory(
                "Location", activity, Uri.parse("content://media/external/images/1"), data);

        assertEquals("Show on map", factory.getTitle());
        assertTrue(factory.getIconUri().toString().endsWith("/drawable/capsule_location"));
        assertTrue(factory.runAction());
        // runAction returning true goes with an intent having been started, which Robolectric's
        // shadow of the activity records.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The place's Name goes into a geo query with 0,0 coordinates, its space encoded as %20.
        assertEquals("geo:0,0?q=City%20Hall", started.getDataString());
    }

    @Test
    public void anUnknownClassificationOffersNoActionAndKeepsItsReason() {
        AbstractContainerFactory factory = AbstractContainerFactory.Companion.getContainerFactory(
                "Others", RuntimeEnvironment.getApplication(), Uri.EMPTY, new JsonObject());

        // The cast holds only because a label such as "Others" yields the unclassified factory.
        assertEquals("Others", ((UnclassifiedContainerFactory) factory).getReason());
        assertEquals("", factory.getTitle());
        assertFalse(factory.runAction());
    }
}
