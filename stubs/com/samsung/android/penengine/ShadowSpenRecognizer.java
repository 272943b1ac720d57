package com.samsung.android.penengine;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultContainerInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;
import com.samsung.android.sdk.pen.recogengine.SpenRecognizer;
import com.samsung.android.sdk.pen.recogengine.interfaces.SpenRecognizerResultTextInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the handwriting recognition engine, which is not rebuilt: it reads no characters.
 * A text recognizer lays the strokes it is given out by their drawn rectangles: strokes whose
 * vertical middles fall in one band form a line (lines top to bottom), and within a line a gap
 * wider than half the line's height starts a new word (words left to right). Its one text result
 * has one unread mark (U+FFFC) for each stroke, words split by a space and lines by a newline, and
 * gives each mark's stroke. Other recognizer types (shape, math, beautifier) find nothing.
 */
@Implements(value = SpenRecognizer.class, isInAndroidSdk = false)
public class ShadowSpenRecognizer {
    static final char UNREAD = '\uFFFC';

    private static final AtomicLong sHandles = new AtomicLong();
    private static final Map<Long, Integer> sTypes = new ConcurrentHashMap<>();

    static long newHandle() {
        return sHandles.incrementAndGet();
    }

    static long newRecognizer() {
        long handle = newHandle();
        sTypes.put(handle, SpenRecognizer.RecognizerType.TEXT.ordinal());
        return handle;
    }

    static void remove(long handle) {
        sTypes.remove(handle);
    }

    @Implementation
    protected static void Native_setRecognizerType(long handle, int type) {
        sTypes.put(handle, type);
    }

    @Implementation
    protected static SpenRecognizerResultContainerInterface Native_recognize(long handle, SpenObjectStroke[] strokes, int sleepTime) {
        Integer type = sTypes.get(handle);
        if (type == null || (type != SpenRecognizer.RecognizerType.TEXT.ordinal()
                && type != SpenRecognizer.RecognizerType.TEXT_EXTRACTOR.ordinal())) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        List<List<Integer>> charStrokes = new ArrayList<>();
        for (List<Integer> line : lines(strokes)) {
            if (text.length() > 0) {
                separate(text, charStrokes, '\n');
            }
            RectF band = null;
            for (int index : line) {
                band = union(band, strokes[index].getDrawnRect());
            }
            float right = Float.NaN;
            for (int index : line) {
                RectF rect = strokes[index].getDrawnRect();
                if (!Float.isNaN(right) && rect.left - right > band.height() / 2) {
                    separate(text, charStrokes, ' ');
                }
                right = Float.isNaN(right) ? rect.right : Math.max(right, rect.right);
                text.append(UNREAD);
                charStrokes.add(Collections.singletonList(index));
            }
        }
        return text.length() == 0 ? null : new Result(text.toString(), charStrokes);
    }

    private static void separate(StringBuilder text, List<List<Integer>> charStrokes, char separator) {
        text.append(separator);
        charStrokes.add(Collections.emptyList());
    }

    /** The strokes' indexes by line, top to bottom, each line left to right. */
    private static List<List<Integer>> lines(SpenObjectStroke[] strokes) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < strokes.length; i++) {
            order.add(i);
        }
        order.sort(Comparator.comparingDouble(i -> strokes[i].getDrawnRect().top));
        List<List<Integer>> lines = new ArrayList<>();
        List<RectF> bands = new ArrayList<>();
        for (int index : order) {
            RectF rect = strokes[index].getDrawnRect();
            int line = 0;
            while (line < bands.size() && (rect.centerY() < bands.get(line).top || rect.centerY() > bands.get(line).bottom)) {
                line++;
            }
            if (line == bands.size()) {
                lines.add(new ArrayList<>());
                bands.add(new RectF(rect));
            } else {
                bands.get(line).union(rect);
            }
            lines.get(line).add(index);
        }
        for (List<Integer> line : lines) {
            line.sort(Comparator.comparingDouble(i -> strokes[i].getDrawnRect().left));
        }
        return lines;
    }

    private static RectF union(RectF band, RectF rect) {
        if (band == null) {
            return new RectF(rect);
        }
        band.union(rect);
        return band;
    }

    /** The one text result of a recognition. */
    private static final class Result implements SpenRecognizerResultContainerInterface, SpenRecognizerResultTextInterface {
        private final String mText;
        private final List<List<Integer>> mCharStrokes;

        Result(String text, List<List<Integer>> charStrokes) {
            mText = text;
            mCharStrokes = charStrokes;
        }

        @Override
        public int getResultCount() {
            return 1;
        }

        @Override
        public SpenRecognizerResultInterface getResult(int index) {
            return this;
        }

        @Override
        public ResultType getResultType() {
            return ResultType.TEXT;
        }

        @Override
        public String getResultString(int index) {
            return mText;
        }

        @Override
        public List<Integer> getStrokeIndex(int charIndex) {
            return charIndex >= 0 && charIndex < mCharStrokes.size() ? mCharStrokes.get(charIndex) : Collections.emptyList();
        }
    }
}
