/*
 * Robolectric tests for a handful of shared helpers: co-edit UUIDs recognised from the UUID alone,
 * a server-clock offset kept by TimeManager, per-tag input holds in UserInputSkipper, and
 * DisplayData byte round trips in the current and version-one layouts. Each test stands on its
 * own. The clock test puts the offset back in a finally block, because TimeManager is reached
 * through a single shared instance and later tests would otherwise see the shifted time.
 */
package com.samsung.android.support.senl.nt.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayData;
import com.samsung.android.support.senl.nt.base.common.displaydata.DisplayDataHelper;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the shared utilities that every part relies on. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Test
    public void coeditUuidsAreKnownByTheirUuid() {
        // Plain and co-edit UUIDs come from the same generator, and isCoeditUuid tells them apart
        // by inspecting the string alone; an empty string is not taken as co-edit, and two plain
        // calls must not repeat.
        Context context = RuntimeEnvironment.getApplication();
        String note = UUIDUtils.newUUID(context);
        String coedit = UUIDUtils.newUUID(context, true);
        assertFalse(UUIDUtils.isCoeditUuid(note));
        assertTrue(UUIDUtils.isCoeditUuid(coedit));
        assertFalse(UUIDUtils.isCoeditUuid(""));
        assertNotEquals(note, UUIDUtils.newUUID(context));
    }

    @Test
    public void timesFollowTheServerClockOnceASyncSawIt() {
        long hour = 60 * 60 * 1000L;
        try {
            // Reporting a server time one hour ahead makes TimeManager keep a +3,600,000 ms
            // offset, which getCurrentTime adds; the check allows 1000 ms for the time spent
            // between the calls.
            TimeManager.getInstance().updateSettingsUsingServer(System.currentTimeMillis() + hour);
            long offset = TimeManager.getCurrentTime() - System.currentTimeMillis();
            assertTrue(Math.abs(offset - hour) < 1000);
            // SDK time 1000 converts to 1000 + 3,600,000 under the same offset, again within 1000
            // ms.
            assertEquals(1000 + hour, TimeManager.convertSdkTimeToAppTime(1000), 1000);
        } finally {
            // Reporting the local time brings the shared offset back to about zero for any later
            // test.
            TimeManager.getInstance().updateSettingsUsingServer(System.currentTimeMillis());
        }
    }

    @Test
    public void inputIsSkippedWhileItsTagIsHeld() {
        // Holding Menu for 300 ms blocks only that tag; MemoList events stay valid meanwhile.
        UserInputSkipper.setHoldingEventTime(300L, UserInputSkipper.Tag.Menu);
        assertFalse(UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu));
        assertTrue(UserInputSkipper.isValidEvent(UserInputSkipper.Tag.MemoList));
        // Sleeping one millisecond past the hold lets Menu through again.
        SystemClock.sleep(301);
        assertTrue(UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu));

        assertTrue(UserInputSkipper.setDefaultSkipEventTime(true));
        // A second request while the default skip is still running is refused with false.
        assertFalse(UserInputSkipper.setDefaultSkipEventTime(true));
        // Releasing the Default tag ends its hold at once, without waiting for the time to pass.
        UserInputSkipper.releaseHoldingEventTimeByTag(UserInputSkipper.Tag.Default);
        assertTrue(UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Default));
    }

    @Test
    public void displayDataKeepsStyledTextAndReadsVersionOneBytes() {
        SpannableString text = new SpannableString("bold title");
        // Bold over characters 0 to 4, so exactly one StyleSpan must come back after the round
        // trip.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        DisplayData data = new DisplayData();
        data.setContent(text);
        CharSequence read = DisplayDataHelper.unmarshall(DisplayDataHelper.marshall(data), DisplayData.CREATOR).getContent();
        assertEquals("bold title", read.toString());
        assertEquals(1, ((Spanned) read).getSpans(0, read.length(), StyleSpan.class).length);

        // Version-one bytes are built by hand as a bare CharSequence written with TextUtils, which
        // CREATOR_VERSION_1 must read back as the content.
        Parcel parcel = Parcel.obtain();
        TextUtils.writeToParcel("old note", parcel, 0);
        byte[] versionOne = parcel.marshall();
        parcel.recycle();
        assertEquals("old note", DisplayDataHelper.unmarshall(versionOne, DisplayData.CREATOR_VERSION_1).getContent().toString());
    }
}
