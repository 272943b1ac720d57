package com.samsung.android.support.senl.nt.app.main.folder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;
import com.samsung.android.support.senl.nt.app.main.common.dialog.FolderNameDialog;
import com.samsung.android.support.senl.nt.app.main.folder.view.FolderListFragment;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;

/** Managing folders: the add-folder row asks for a name and the folder is made. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** A fresh process: the folder manager that earlier tests made holds their closed database. */
    @Before
    public void setUp() throws ReflectiveOperationException {
        Field instance = FolderManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A hold that an earlier test left runs on that test's clock; the host's clock starts again.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Menu);
    }

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    private int foldersNamed(String name) {
        int count = 0;
        for (NotesCategoryTreeEntity folder : NotesDataRepositoryFactory.newInstance(mContext).createDocumentCategoryTreeRepository().getEntities()) {
            if (name.equals(folder.getDisplayName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void addFolderRowMakesTheNamedFolder() throws InterruptedException {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // The note list, which opens this screen, has run the program's base setup by then.
        PostLaunchManager.getInstance().executeBaseLogics();
        FolderListActivity activity = Robolectric.buildActivity(FolderListActivity.class).create().start().resume().get();
        FolderListFragment fragment = (FolderListFragment) activity.getSupportFragmentManager().findFragmentByTag(FolderListFragment.TAG);

        // The list's "add folder" row (position 3) was tapped.
        fragment.getMode().onFolderSelected(new FolderHolderInfo().setUuid("addFolder:///"), 3);
        shadowOf(Looper.getMainLooper()).idle();
        FolderNameDialog dialog = (FolderNameDialog) fragment.getChildFragmentManager().findFragmentByTag("folder_name_dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        EditText name = alert.findViewById(R.id.text_input_dialog);
        name.setText("Work");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The name goes out once the keyboard is down, and the folder is written on a worker thread.
        for (int i = 0; i < 100 && foldersNamed("Work") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(1, foldersNamed("Work"));
    }
}
