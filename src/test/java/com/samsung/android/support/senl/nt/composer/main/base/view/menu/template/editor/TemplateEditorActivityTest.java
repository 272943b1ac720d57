package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.support.senl.nt.composer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The template editor that the template picker opens for an image of another shape saves the fitted image. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditorActivityTest {
    @Test
    public void doneSavesTheAdjustedImageAsTheTemplate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File image = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File template = new File(context.getFilesDir(), "template.png");
        // The extras of ChangeTemplateIntentHandler.startTemplateEditor for a portrait page.
        Intent intent = new Intent(context, TemplateEditorActivity.class)
                .putExtra("TEMPLATE_EDITOR_IMG_PATH", image.getPath())
                .putExtra("TEMPLATE_EDITOR_IMG_MIME_TYPE", "image/png")
                .putExtra("TEMPLATE_EDITOR_IMG_WIDTH", 1080).putExtra("TEMPLATE_EDITOR_IMG_HEIGHT", 1527)
                .putExtra("TEMPLATE_EDITOR_IMG_NEW_PATH", template.getPath());
        TemplateEditorActivity activity = Robolectric.buildActivity(TemplateEditorActivity.class, intent).setup().get();
        // The user taps Done a moment later (the editor takes one tap per jump-tap timeout).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.te_done).performClick();
        // The image is written on a background thread.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(BitmapFactory.decodeFile(template.getPath()) != null);
    }
}
