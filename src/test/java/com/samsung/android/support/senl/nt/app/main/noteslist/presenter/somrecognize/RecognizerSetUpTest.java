/*
 * Launches the note list on a device made to look pen-capable, with the AI function on and a
 * handwriting language file present, and checks that a ParseHyperTextContractImpl ends up in
 * DataToComposerManager. The set-up fakes these conditions through a Robolectric storage shadow,
 * the floating-feature map and reflection on cached static flags. It also clears the contract, so
 * only this launch can fill it. The tear-down undoes each change so that later tests in the same
 * process see a plain device.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.samsung.android.app.notesforifpd.memolist.MemoListActivity;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.model.contractimpl.ParseHyperTextContractImpl;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.data.contract.DataToComposerManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/**
 * On a pen device with the AI features and a handwriting language, the note list's first look for
 * unrecognized screen-off memos sets the recognizer up (base logic 302, which the Application
 * registers) before it recognizes anything.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizerSetUpTest {
    /**
     * Assigned by the test before anything else, because plainDevice closes it unconditionally.
     */
    private ActivityController<MemoListActivity> mList;
    private static final String PEN_VERSION = "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION";

    @Before
    public void penDeviceWithAi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reports a block count, free blocks and available blocks of one million each for the data
        // directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        floatingFeatures().put(PEN_VERSION, "5");
        // An empty file under files/hwr_language; only its presence is needed, and the parent
        // folders are made first because createNewFile does not create them.
        File pack = new File(context.getFilesDir(), "hwr_language/en_US");
        pack.getParentFile().mkdirs();
        pack.createNewFile();
        // Clears the cached device checks so they are worked out again against the faked features,
        // with the AI flag forced on.
        resetDeviceChecks(true);
        // What an earlier test's set-up left in this process.
        DataToComposerManager.getInstance().setParseHyperTextContract(null);
    }

    @After
    public void plainDevice() {
        // The list closes: left open, it goes on hearing the program's listeners in the later tests.
        mList.pause().stop().destroy();
        floatingFeatures().remove(PEN_VERSION);
        // Passing null clears the AI flag rather than forcing it off.
        resetDeviceChecks(null);
        NotesDatabaseManager.releaseInstance();
    }

    /**
     * Returns the singleton's own map, not a copy, so put and remove on it change what
     * SemFloatingFeature reports.
     */
    private static Map<String, String> floatingFeatures() {
        return ReflectionHelpers.getField(SemFloatingFeature.getInstance(), "mFeatures");
    }

    private static void resetDeviceChecks(Boolean aiFunction) {
        ReflectionHelpers.setStaticField(DeviceUtils.class, "mIsSpenModel", -1);
        ReflectionHelpers.setStaticField(RecognitionUtil.class, "sIsRecognitionSupported", -1);
        ReflectionHelpers.setStaticField(Features.class, "sIsSupportAiFunction", aiFunction);
    }

    @Test
    public void theNoteListsRecognitionCheckSetsTheRecognizerUp() throws InterruptedException {
        mList = Robolectric.buildActivity(MemoListActivity.class).setup();
        // Polls at most 50 rounds, each advancing the main looper 100 ms of fake time and then
        // sleeping 20 ms so background work can post back. It stops as soon as a contract appears:
        // at worst 5 s of fake time and about 1 s of real time.
        for (int i = 0; i < 50 && DataToComposerManager.getInstance().getParseHyperTextContract() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // instanceof is false for null, so this also fails when no contract arrived within the
        // rounds.
        assertTrue(DataToComposerManager.getInstance().getParseHyperTextContract() instanceof ParseHyperTextContractImpl);
    }
}
