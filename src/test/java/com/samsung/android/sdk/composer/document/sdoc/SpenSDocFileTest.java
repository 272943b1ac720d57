/*
 * Locks and unlocks a small SDoc file with a list of user codes and checks the file's lock flag,
 * its end-tag times and its bytes at each step. A helper writes the plain content, then appends an
 * end tag with fixed created and modified times. The first test locks with the full code list,
 * rejects a code that is not in it, and unlocks back to the exact original bytes and length. The
 * second locks with an older code only, and expects one conversion to move the file to the first
 * code in the list and a second conversion to do nothing.
 */
package com.samsung.android.sdk.composer.document.sdoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.util.EndTagUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An SDoc note is locked with the device's user code and unlocked with whichever code locked it. */
@RunWith(RobolectricTestRunner.class)
public class SpenSDocFileTest {
    /**
     * Order matters: the tests expect index 0 to be the code that unlock and getEncryptedCode
     * report, and "older-code" to be accepted as a past code.
     */
    private static final String[] USER_CODE = {"current-code", "older-code"};

    /**
     * Each call rewrites the same memo.sdoc in the app's files directory, because FileOutputStream
     * without append truncates, so every test starts from fresh bytes.
     */
    private String newSDoc(byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.sdoc");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        EndTagUtil endTag = new EndTagUtil(null);
        // The two times are fixed so that a later read can tell the created time (1000) apart from
        // the modified time (2000).
        endTag.setCreatedTime(1000L);
        endTag.setModifiedTime(2000L);
        endTag.writeBytes(file.getPath(), true);
        return file.getPath();
    }

    @Test
    public void lockedNoteUnlocksWithTheCodeThatLockedIt() throws Exception {
        byte[] content = "note content".getBytes(StandardCharsets.UTF_8);
        String path = newSDoc(content);
        // This snapshot includes the end tag, so its length is the size an unlocked file must
        // return to.
        byte[] plain = Files.readAllBytes(new File(path).toPath());

        SpenSDocFile.lock(path, USER_CODE);
        assertTrue(SpenSDocFile.isLocked(path));
        // The created time from the end tag can still be read after locking.
        assertEquals(1000L, SpenSDocFile.getCreatedTime(path));
        // A code that is not in the list used to lock the file must make unlock throw, and the
        // file must stay locked for the next step.
        assertThrows(SpenSDocInvalidPasswordException.class,
                () -> SpenSDocFile.unlock(path, new String[] {"someone-else"}));

        // Unlock returns the code from the array that opened the file, here the first entry.
        assertEquals("current-code", SpenSDocFile.unlock(path, USER_CODE));
        assertFalse(SpenSDocFile.isLocked(path));
        assertArrayEquals(content, java.util.Arrays.copyOf(Files.readAllBytes(new File(path).toPath()), content.length));
        assertEquals(plain.length, Files.readAllBytes(new File(path).toPath()).length);
    }

    @Test
    public void noteLockedWithTheOlderCodeIsLockedAgainWithTheCurrentOne() throws Exception {
        String path = newSDoc("old note".getBytes(StandardCharsets.UTF_8));
        SpenSDocFile.lock(path, new String[] {"older-code"});

        // The file was locked with "older-code" alone, so the test expects the conversion to
        // report that it changed the file.
        assertTrue(SpenSDocFile.convertTo32bitEncryption(path, USER_CODE));
        assertEquals("current-code", SpenSDocFile.getEncryptedCode(path, USER_CODE));
        // After the first conversion the file already uses "current-code", so a repeat call is
        // expected to return false and leave it alone.
        assertFalse(SpenSDocFile.convertTo32bitEncryption(path, USER_CODE));
    }
}
