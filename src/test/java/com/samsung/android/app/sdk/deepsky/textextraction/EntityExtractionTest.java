/*
 * Builds a one-block, one-line OcrResult from plain words and checks that the converter adds
 * phone, date and mail entities, leaves the blocks as given, boxes each entity from its
 * characters' pixels, and drops entities outside a valid rectangle.
 */
package com.samsung.android.app.sdk.deepsky.textextraction;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;

import com.samsung.android.app.sdk.deepsky.textextraction.entity.EntityType;
import com.samsung.android.app.sdk.deepsky.textextraction.ocrwrapper.OcrResultConverter;
import com.samsung.android.app.sdk.deepsky.textextraction.result.OcrResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Entities found in recognized text, boxed where their characters stand in the image. */
@RunWith(RobolectricTestRunner.class)
public class EntityExtractionTest {
    private static final int CHAR_WIDTH = 10;

    /**
     * Corners run clockwise from the top-left, the order used for every character, word, line and
     * block box here.
     */
    private static Point[] corners(Rect r) {
        return new Point[] {new Point(r.left, r.top), new Point(r.right, r.top), new Point(r.right, r.bottom),
                new Point(r.left, r.bottom)};
    }

    /** One line of words, each character CHAR_WIDTH wide, a space's width apart. */
    private static OcrResult line(String... words) {
        List<OcrResult.WordInfo> wordInfos = new ArrayList<>();
        // x is the running left edge: each character moves it by CHAR_WIDTH and each word by one
        // more width for the space. For line("ab", "c") this gives a 0-10, b 10-20, word 0-20, c
        // 30-40 and a line of 0-50, because the gap after the last word counts too.
        int x = 0;
        for (String word : words) {
            List<OcrResult.CharInfo> chars = new ArrayList<>();
            int start = x;
            for (char c : word.toCharArray()) {
                Rect r = new Rect(x, 0, x + CHAR_WIDTH, 20);
                chars.add(new OcrResult.CharInfo(String.valueOf(c), r, corners(r)));
                x += CHAR_WIDTH;
            }
            Rect wordRect = new Rect(start, 0, x, 20);
            wordInfos.add(new OcrResult.WordInfo(chars, wordRect, corners(wordRect)));
            x += CHAR_WIDTH;
        }
        Rect lineRect = new Rect(0, 0, x, 20);
        OcrResult.LineInfo lineInfo = new OcrResult.LineInfo(wordInfos, lineRect, corners(lineRect));
        return new OcrResult(Collections.singletonList(
                new OcrResult.BlockInfo(Collections.singletonList(lineInfo), lineRect, corners(lineRect))));
    }

    @Test
    public void phoneNumbersAndMailAddressesAreFoundButDatesAreNoPhoneNumbers() {
        // With that layout, call spans 0-40, the number 50-180, on 190-210, the date 220-320, or
        // 330-350, mail 360-400 and the address 410-560.
        OcrResult text = line("call", "010-1234-5678", "on", "2026-12-24", "or", "mail", "kim@example.com");

        OcrResult result = OcrResultConverter.INSTANCE.createOcrResultWithEntityInfo(RuntimeEnvironment.getApplication(),
                text, EntityType.Companion.listOfEntityType(), null);

        assertEquals(text.getBlockInfoList(), result.getBlockInfoList());
        // Exactly three entities are expected, in text order: the number, the date classed as
        // DATE_TIME rather than a phone number, and the address.
        assertEquals(3, result.getEntityInfoList().size());
        OcrResult.EntityInfo phone = result.getEntityInfoList().get(0);
        assertEquals("010-1234-5678", phone.getText());
        assertEquals(EntityType.PHONE_NUMBER.getTypeId(), phone.getEntityType());
        // "call " is 5 characters, so the number starts at 50 and its 13 characters end at 180.
        assertEquals(new Rect(50, 0, 180, 20), phone.getRects()[0]);
        assertEquals(EntityType.DATE_TIME.getTypeId(), result.getEntityInfoList().get(1).getEntityType());
        assertEquals("kim@example.com", result.getEntityInfoList().get(2).getText());

        // Only what lies inside the valid rectangle counts.
        OcrResult inside = OcrResultConverter.INSTANCE.createOcrResultWithEntityInfo(RuntimeEnvironment.getApplication(),
                text, EntityType.Companion.listOfEntityType(), new Rect(0, 0, 100, 20));
        // The valid rectangle from 0 to 100 reaches only the number's box at 50-180; the date and
        // the address start at 220 and 410, so one entity remains.
        assertEquals(1, inside.getEntityInfoList().size());
    }
}
