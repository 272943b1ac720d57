package com.samsung.android.model.contractimpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.support.senl.nt.app.importer.ImportProcessor;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.startmanager.ModelStartManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Closing the model reaches the app's running import through the document access contract. */
@RunWith(RobolectricTestRunner.class)
public class DocumentAccessContractTest {
    @After
    public void tearDown() {
        // Cancelling leaves the import's running mark for the import to clear when it ends.
        ImportProcessor.finishInitialize();
    }

    @Test
    public void closingTheModelCancelsTheImportThatSettingsStarted() {
        ImportProcessor.initialize(Collections.singletonList(new ImportDocument("/sdcard/Notes/old.sdoc", null)));
        assertTrue(ImportProcessor.registerListener(null));

        ModelStartManager.getInstance().closeAll(() -> { });

        assertFalse(ImportProcessor.registerListener(null));
    }
}
