/*
 * Calls three contract implementations directly: the tip card model, the tag resolver and the zip
 * utility. The tip card test listens on PdfData's static listener list and takes its listener off
 * again in finally, so later tests don't report to it. The tag test works on the note database,
 * which tearDown releases. The zip test builds its files in a fresh temporary directory.
 */
package com.samsung.android.support.senl.nt.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.samsung.android.app.notes.sync.infos.ModelType;
import com.samsung.android.app.notes.sync.tipcard.PdfData;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.SDocTagResolverContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.TipCardModelContractImpl;
import com.samsung.android.support.senl.nt.app.sync.contractimpl.ZipUtilContractImpl;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardListener;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import syncinfo.ModelError;

/** The contracts that SyncInitializer hands to the sync and sharing code. */
@RunWith(RobolectricTestRunner.class)
public class SyncContractsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotesDatabaseManager.releaseInstance();
    }

    @Test
    public void shareErrorShowsOneTipCardOnTheNoteListUntilSharingStartsAgain() {
        // Records each callback as "event type" so the whole sequence can be compared at once at
        // the end.
        List<String> heard = new ArrayList<>();
        TipCardListener noteList = new TipCardListener() {
            @Override
            public void onCreate(TipCard tipCard) {
                heard.add("create " + tipCard.getType());
            }

            @Override
            public void onUpdate(TipCard tipCard) {
                heard.add("update " + tipCard.getType());
            }

            @Override
            public void onEnd(TipCard tipCard) {
                heard.add("end " + tipCard.getType());
            }
        };
        // PdfData.listeners is static, which is why the removal sits in the finally block.
        PdfData.listeners.add(noteList);
        try {
            TipCardModelContractImpl tipCards = new TipCardModelContractImpl();
            // Two share errors with different codes and one sync error go in, yet PdfData lists a
            // single card type, the share-fail one; the repeated share error and the sync error
            // add no further type there.
            tipCards.addErrorTipCard(mContext, new ModelError(ModelType.SHARE, 64));
            tipCards.addErrorTipCard(mContext, new ModelError(ModelType.SHARE, 1024));
            tipCards.addErrorTipCard(mContext, new ModelError(ModelType.SYNC, 64));
            assertEquals(Collections.singletonList(TipCard.TIP_CARD_SHARE_FAIL_TO_SHARE_NOTE),
                    PdfData.getInstance().getTipCardTypes());

            // Removing the share card empties the list, and the listener heard exactly one create
            // and one end for that card's type, with no update for the repeated error.
            tipCards.removeTipCard(mContext, ModelType.SHARE, 0);
            assertTrue(PdfData.getInstance().getTipCardTypes().isEmpty());
            assertEquals(List.of("create 4096", "end 4096"), heard);
        } finally {
            PdfData.listeners.remove(noteList);
        }
    }

    @Test
    public void syncedTagsOfAnOldNoteAndTheNoTagMarker() {
        SDocTagResolverContractImpl tags = new SDocTagResolverContractImpl();
        // Adds "tag-1", then links note "sdoc-1" first to the NOTAG marker and then to the real
        // tag; afterwards only tag-1 is listed for the note, so the real tag displaces the marker.
        tags.addTag(mContext, "tag-1", "Work", false);
        tags.setNoteTagContent(mContext, "sdoc-1", "NOTAG", 0, 10L, 20L, "", 1);
        tags.setNoteTagContent(mContext, "sdoc-1", "tag-1", 0, 10L, 20L, "", 1);
        assertEquals(Collections.singletonList("tag-1"), tags.getNoteTagUUIDList("sdoc-1"));
        assertEquals(Collections.singletonList("sdoc-1"), tags.getSDocUUIDListByTag("tag-1", false));

        // Deleting the tag sets its deleted flag to 1 and leaves the lookup called with true
        // empty. The NOTAG marker comes back as the note's only tag.
        tags.deleteTag(mContext, "tag-1", 30L, 1, false);
        assertEquals(1, tags.getTagDeleted("tag-1"));
        assertTrue(tags.getSDocUUIDListByTag("tag-1", true).isEmpty());
        assertEquals(Collections.singletonList("NOTAG"), tags.getNoteTagUUIDList("sdoc-1"));
    }

    @Test
    public void notesAreZippedAndUnzippedButNoEntryLeavesTheTarget() throws IOException {
        // Lays out root/note/page.txt holding "ink" inside a new temporary directory.
        File root = Files.createTempDirectory("zip").toFile();
        File note = new File(root, "note/page.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "ink".getBytes(StandardCharsets.UTF_8));
        ZipUtilContractImpl zipUtil = new ZipUtilContractImpl();

        File archive = new File(root, "out/note.zip");
        // The archive goes to out/note.zip, whose folder the test never creates. Unzipping into
        // "restored" keeps the entry's folder, so the file comes back as restored/note/page.txt,
        // and getUnzippedFileName reports the relative name note/page.txt.
        zipUtil.zip(new File(root, "note").getPath(), archive.getPath());
        File target = new File(root, "restored");
        zipUtil.unzip(archive, target, false, true);
        assertEquals("ink", new String(Files.readAllBytes(new File(target, "note/page.txt").toPath()),
                StandardCharsets.UTF_8));
        assertEquals("note/page.txt", zipUtil.getUnzippedFileName());

        File evil = new File(root, "evil.zip");
        // Builds an archive with one entry named "../escaped.txt", which, resolved against
        // "restored", would land directly in root.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
            out.closeEntry();
        }
        // Unzipping this archive must throw IOException. The assertions then check that no
        // escaped.txt was written in root and that getUnzippedFileName holds the rejected entry's
        // name.
        try {
            zipUtil.unzip(evil, target, false, true);
            fail("an entry outside the target was written");
        } catch (IOException expected) {
            assertTrue(!new File(root, "escaped.txt").exists() && zipUtil.getUnzippedFileName().equals("../escaped.txt"));
        }
    }
}
