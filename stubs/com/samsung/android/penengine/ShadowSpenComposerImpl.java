package com.samsung.android.penengine;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.composer.SpenComposerImpl;
import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.sdk.composer.util.SpenComposerUtil;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenPenSound;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopInterface;
import com.samsung.android.sdk.pen.engine.pointericon.SpenHoverPointerIcon;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the pen engine (see PenEngine): the composer's native side holds the note set on
 * it, hands each composer a text manager and an object inserter handle of its own (see
 * ShadowSpenNoteTextManager, ShadowSpenNoteObjectInserter) and a PDF manager handle that attaches to its note (see ShadowSpenNotePdfManager), and searches the
 * note's body text and text boxes with the SDK's own matcher, which the engine calls back, telling
 * the composer of each page that holds a match (onSearchingText) and keeping which match
 * has the focus (none after a search; next and previous step within the matches). Once a composer
 * holds a note and its view has had its first layout, the engine tells it so (onInitLayoutFinished,
 * posted to the main thread, once). Its other native methods keep their defaults (the renderer is not
 * rebuilt: nothing is highlighted).
 */
@Implements(className = "com.samsung.android.sdk.composer.SpenComposerImpl", isInAndroidSdk = false)
public class ShadowSpenComposerImpl {
    private static final AtomicLong sHandles = new AtomicLong();
    private static final Map<Long, SpenWNote> sDocuments = new ConcurrentHashMap<>();
    /** Per composer: the number of matches of its last search and the focused one's index (-1: none). */
    private static final Map<Long, int[]> sSearches = new ConcurrentHashMap<>();
    private static final Map<Long, SpenComposerImpl> sComposers = new ConcurrentHashMap<>();
    /** The composers whose view has been laid out, and those told that their first layout is done. */
    private static final Set<Long> sLaidOut = ConcurrentHashMap.newKeySet();
    private static final Set<Long> sInitLayoutTold = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static long Native_init(SpenComposerImpl composer, long contextHandle, SpenDrawLoopInterface drawLoop,
            SpenHoverPointerIcon hoverPointerIcon, SpenPenSound penSound, int type) {
        long handle = sHandles.incrementAndGet();
        sComposers.put(handle, composer);
        return handle;
    }

    @Implementation
    protected static void Native_onLayout(long nativeHandle, boolean changed, int left, int top, int right, int bottom) {
        sLaidOut.add(nativeHandle);
        tellInitLayoutFinished(nativeHandle);
    }

    /** The engine's callback after the first layout with a note, which the composer takes on the main thread. */
    private static void tellInitLayoutFinished(long nativeHandle) {
        SpenComposerImpl composer = sComposers.get(nativeHandle);
        if (composer != null && sDocuments.containsKey(nativeHandle) && sLaidOut.contains(nativeHandle)
                && sInitLayoutTold.add(nativeHandle)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (sComposers.get(nativeHandle) == composer) {
                    ReflectionHelpers.callInstanceMethod(composer, "onInitLayoutFinished");
                }
            });
        }
    }

    @Implementation
    protected static boolean Native_setDocument(long nativeHandle, SpenWNote document) {
        if (document == null) {
            sDocuments.remove(nativeHandle);
        } else {
            sDocuments.put(nativeHandle, document);
            tellInitLayoutFinished(nativeHandle);
        }
        return true;
    }

    @Implementation
    protected static void Native_finalize(long nativeHandle) {
        sDocuments.remove(nativeHandle);
        sSearches.remove(nativeHandle);
        sComposers.remove(nativeHandle);
        sLaidOut.remove(nativeHandle);
        sInitLayoutTold.remove(nativeHandle);
    }

    /** The note of the composer with this handle, or null. */
    static SpenWNote document(long nativeHandle) {
        return sDocuments.get(nativeHandle);
    }

    @Implementation
    protected static long Native_getTextManager(long nativeHandle) {
        return sHandles.incrementAndGet();
    }

    @Implementation
    protected static long Native_getNoteObjectInserter(long nativeHandle) {
        return sHandles.incrementAndGet();
    }

    @Implementation
    protected static long Native_getPdfManager(long nativeHandle) {
        long handle = sHandles.incrementAndGet();
        ShadowSpenNotePdfManager.sComposers.put(handle, nativeHandle);
        return handle;
    }

    /**
     * The number of matches of the query's words in the note's body text (whose layout across the
     * pages is not rebuilt: it counts on the first page) and in each page's text boxes. Of each page
     * that holds one the engine tells the composer, on the searching thread, with the count so far.
     */
    @Implementation
    protected static int Native_searchText(long nativeHandle, String query, boolean isNext) {
        SpenWNote document = sDocuments.get(nativeHandle);
        if (document == null) {
            sSearches.remove(nativeHandle);
            return 0;
        }
        int count = 0;
        for (int i = 0; i < document.getPageCount(); i++) {
            StringBuilder text = new StringBuilder(i == 0 ? Objects.toString(document.getBodyText().getText(), "") : "");
            for (SpenObjectBase box : document.getPage(i).getObjectList(SpenObjectBase.TYPE_TEXT_BOX)) {
                text.append('\n').append(Objects.toString(((SpenObjectTextBox) box).getText(), ""));
            }
            float[] widths = new float[text.length()];
            Arrays.fill(widths, 1f);
            int found = ReflectionHelpers.callStaticMethod(SpenComposerUtil.class, "searchText",
                    ClassParameter.from(String.class, text.toString()), ClassParameter.from(String.class, query),
                    ClassParameter.from(float[].class, widths), ClassParameter.from(ArrayList.class, new ArrayList<>()));
            if (found > 0) {
                count += found;
                ReflectionHelpers.callInstanceMethod(sComposers.get(nativeHandle), "onSearchingText",
                        ClassParameter.from(int.class, count),
                        ClassParameter.from(SearchData.class, new SearchData(i, new ArrayList<>(), new ArrayList<>())));
            }
        }
        sSearches.put(nativeHandle, new int[] {count, -1});
        return count;
    }

    @Implementation
    protected static void Native_clearSearch(long nativeHandle) {
        sSearches.remove(nativeHandle);
    }

    /** The index of the match that takes the focus, the last one staying focused. */
    @Implementation
    protected static int Native_searchFocusNext(long nativeHandle) {
        int[] search = sSearches.get(nativeHandle);
        if (search == null || search[0] == 0) {
            return -1;
        }
        search[1] = Math.min(search[1] + 1, search[0] - 1);
        return search[1];
    }

    @Implementation
    protected static int Native_searchFocusPrev(long nativeHandle) {
        int[] search = sSearches.get(nativeHandle);
        if (search == null || search[0] == 0) {
            return -1;
        }
        search[1] = Math.max(search[1] - 1, 0);
        return search[1];
    }
}
