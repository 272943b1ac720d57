package com.samsung.android.support.senl.nt.app.labs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.common.util.EnvironmentUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.labs.actionbar.FragmentToolBarActivity;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.app.settings.about.AboutActivity;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Labs: five taps on the about screen's version turn it on, then its screen's switches are stored and its custom toolbar screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LabsActivityTest {
    @After
    public void tearDown() {
        // The input skipper holds on the clock of each test, and the note database on its context.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Default);
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void versionTapsOpenLabsAndItsSwitchIsStored() throws Exception {
        // Labs is offered where the labs file is on the device's storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SamsungNotesLabs.cfg").createNewFile());
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        TextView version = about.findViewById(R.id.version);
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("Version " + versionName, version.getText().toString());
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        assertFalse(EnvironmentUtils.isRunningLaboratoryMode());
        version.performClick();
        assertTrue(EnvironmentUtils.isRunningLaboratoryMode());

        about.findViewById(R.id.open_source).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(LabsActivity.class.getName(), started.getComponent().getClassName());

        // The document service, as Android binds it for the converter that the labs screen connects.
        Intent bind = new Intent(about, NotesWordDocumentService.class);
        shadowOf(about.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(about, NotesWordDocumentService.class),
                Robolectric.buildService(NotesWordDocumentService.class).create().get().onBind(bind));
        ActivityController<LabsActivity> labsController = Robolectric.buildActivity(LabsActivity.class, started).setup();
        LabsActivity labs = labsController.get();
        labs.findViewById(R.id.item_container).findViewWithTag("Enable App Update").performClick();
        assertTrue(SyncState.isAppUpdateNeeded(labs));

        // Its custom toolbar screen comes up with its own fragment beneath its hidden action bar.
        labs.findViewById(R.id.item_container).findViewWithTag("Custom Toolbar").performClick();
        Intent toolbarIntent = shadowOf(labs).getNextStartedActivity();
        assertEquals(FragmentToolBarActivity.class.getName(), toolbarIntent.getComponent().getClassName());
        ActivityController<FragmentToolBarActivity> toolbarController = Robolectric.buildActivity(FragmentToolBarActivity.class, toolbarIntent).setup();
        assertFalse(toolbarController.get().getSupportActionBar().isShowing());
        assertNotNull(toolbarController.get().getSupportFragmentManager().findFragmentByTag("ActionBarRightFragment").getView());
        // Its appbar shows the title field and the menu icons that fit beside it; the more button lists the rest.
        FragmentToolBarActivity toolbar = toolbarController.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.findViewById(R.id.text_input_dialog).isShown());
        RecyclerView icons = toolbar.findViewById(R.id.action_button_list);
        int shown = icons.getChildCount();
        assertTrue(shown > 0 && shown < 13);
        assertNotNull(((ImageView) icons.getChildAt(0)).getDrawable());
        toolbar.findViewById(R.id.more_options_button).performClick();
        ListAdapter rest = ((ListView) shadowOf(toolbar.getApplication()).getLatestPopupWindow().getContentView()).getAdapter();
        assertEquals(13 - shown, rest.getCount());
        assertEquals(toolbar.getString(R.string.composer_opt_text_only_mode), rest.getItem(12 - shown));
        toolbarController.pause().stop().destroy();

        // Five more taps turn labs off again.
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        assertFalse(EnvironmentUtils.isRunningLaboratoryMode());
        labsController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
