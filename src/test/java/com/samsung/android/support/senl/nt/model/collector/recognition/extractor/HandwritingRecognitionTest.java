/*
 * Runs TextRecognitionExtractor.requestWordRecognize on one page of pen strokes. Before each test
 * a pen version is put into SemFloatingFeature's feature map, and the cached checks in DeviceUtils
 * and RecognitionUtil are reset to -1. After each test the entry is removed and the checks are
 * reset again. The test creates an en_US file under hwr_language and appends four strokes out of
 * reading order. It then checks that three words come back left to right and then top to bottom,
 * each with its stroke count, bounds, colour and page id.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.ResultTextRecognition;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * On a pen device with a handwriting language pack, the search collector's handwriting step sends
 * a page's strokes to the recognizer and keeps each word it finds with the place and colour of
 * its strokes, in reading order.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingRecognitionTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private static final String PEN_VERSION = "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION";

    /** The device's floating features declare a pen. */
    @Before
    public void declarePen() {
        // Puts "5" under the pen-version key that the device checks read.
        floatingFeatures().put(PEN_VERSION, "5");
        // Reset right after the feature map changes, so results cached by an earlier check do not
        // hide the change.
        resetDeviceChecks();
    }

    @After
    public void removePen() {
        // Removing the key and resetting again keeps the pen from leaking into other tests.
        floatingFeatures().remove(PEN_VERSION);
        resetDeviceChecks();
    }

    private static Map<String, String> floatingFeatures() {
        // Returns the singleton's internal feature map itself, so put and remove change what
        // SemFloatingFeature reports.
        return ReflectionHelpers.getField(SemFloatingFeature.getInstance(), "mFeatures");
    }

    private static void resetDeviceChecks() {
        ReflectionHelpers.setStaticField(DeviceUtils.class, "mIsSpenModel", -1);
        ReflectionHelpers.setStaticField(RecognitionUtil.class, "sIsRecognitionSupported", -1);
    }

    /**
     * Each stroke is a two-point line from one corner of its box to the other, so its drawn rect
     * spans that box. The colour tells the strokes apart in the result.
     */
    private static SpenObjectStroke stroke(float left, float top, float right, float bottom, int color) {
        SpenObjectStroke stroke = new SpenObjectStroke("Pencil", new PointF[] {new PointF(left, top), new PointF(right, bottom)},
                new float[] {1f, 1f}, new int[] {0, 16});
        stroke.setColor(color);
        return stroke;
    }

    @Test
    public void pageStrokesComeBackAsWordsInReadingOrder() throws Exception {
        // An en_US file under hwr_language gives the recognizer a handwriting language to find;
        // the file is created empty.
        File pack = new File(mContext.getFilesDir(), "hwr_language/en_US");
        pack.getParentFile().mkdirs();
        pack.createNewFile();
        SpenWNote note = new SpenWNote(mContext, null, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        SpenWPage page = note.appendPage();
        // Appended in the order farRight, nextLine, second, first, so the result order has to come
        // from position. first (x 10–30) and second (x 35–55) at y 100–140 make one word, farRight
        // (x 120–160) on the same line comes next, and nextLine at y 200–240 comes last.
        SpenObjectStroke farRight = stroke(120, 105, 160, 135, 0xff0000ff);
        SpenObjectStroke nextLine = stroke(10, 200, 50, 240, 0xff00ff00);
        SpenObjectStroke second = stroke(35, 100, 55, 140, 0xff000000);
        SpenObjectStroke first = stroke(10, 100, 30, 140, 0xffff0000);
        for (SpenObjectStroke stroke : new SpenObjectStroke[] {farRight, nextLine, second, first}) {
            page.appendObject(stroke);
        }

        String pageId = page.getId();
        // The first word's expected bounds are the union of its two strokes' drawn rects.
        RectF firstWord = new RectF(first.getDrawnRect());
        firstWord.union(second.getDrawnRect());
        RectF secondWord = farRight.getDrawnRect();
        RectF thirdWord = nextLine.getDrawnRect();
        TextRecognitionExtractor extractor = new TextRecognitionExtractor(mContext);
        // Recognition is asked for only this page's id.
        ResultTextRecognition result = extractor.requestWordRecognize(note, Collections.singletonList(pageId), null);
        extractor.close();
        note.close(false);

        List<TextInfo> words = result.getTextInfoList();
        assertEquals(3, words.size());
        // The two-stroke word is expected to carry the colour of first, its leftmost stroke. The
        // single-stroke words carry their own stroke's colour.
        assertWord(words.get(0), 2, firstWord, 0xffff0000, pageId);
        assertWord(words.get(1), 1, secondWord, 0xff0000ff, pageId);
        assertWord(words.get(2), 1, thirdWord, 0xff00ff00, pageId);
    }

    private static void assertWord(TextInfo word, int strokes, RectF rect, int color, String pageId) {
        // The word's text length is compared with the number of strokes expected in it.
        assertEquals(strokes, word.str.length());
        assertEquals(rect, word.rect);
        assertEquals(color, word.strokeColor);
        assertEquals(pageId, word.pageUuid);
    }
}
