/*
 * Builds the styled text for screen-off memo recognition cards and gathers the notes and data
 * behind them. getSOMRecognized edits one SpannableStringBuilder in place: it colors recognized
 * fragments, collapses repeated spaces, then adds icons, clickable spans and a heavier typeface to
 * links found by CustomLinkify, so each step sees the text left by the one before. Other helpers
 * filter candidate notes, choose the pages or drawn area handed to RecognitionFacade, read or
 * insert organized-document entities through DataManager, and map pen colors through a lazily
 * filled cache guarded by a lock.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.content.TypedArrayCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.SOMRecognizedInfo;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.model.RecognizeTextInfo;
import com.samsung.android.support.senl.nt.app.settings.common.utils.SettingsMenuUtils;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.CustomLinkSpec;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.CustomLinkify;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.link.LinkAction;
import com.samsung.android.support.senl.nt.data.common.exceptions.NotesSQLiteConstraintException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesOrganizedDocumentEntity;
import com.samsung.android.support.senl.nt.model.collector.recognition.data.TextInfo;
import com.samsung.android.support.senl.nt.model.collector.recognition.facade.RecognitionFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SOMRecognizeUtil {
    private static final String TAG = "SOMRecognizeUtil";

    /**
     * Padding added to the right and bottom edges of the rectangle built in getRecognitionRect.
     */
    private static final float ADDED_RECOGNIZED_WIDTH_HEIGHT = 1f;
    /**
     * In list page mode, at most this many leading pages are passed to recognition.
     */
    private static final int MAX_RECOGNIZED_PAGE_COUNT = 2;

    /**
     * The contents-info array must be non-null. An empty array returns null and nothing is built.
     * The returned info holds both the raw content string and the builder; the builder can differ
     * in length from the raw string because of the edits below.
     */
    public static SOMRecognizedInfo getSOMRecognized(Context context, String uuid, RecognizeTextInfo recognizeTextInfo, String dateFormat, String recognizedPageId, long noteUpdateTime, String caller) {
        SpannableStringBuilder builder;
        String contentStr;
        JSONArray contentInfo = recognizeTextInfo.getContentsInfo();
        if (contentInfo.length() <= 0) {
            MainLogger.e(TAG, "getSOMRecognized, caller: " + caller + ", uuid: " + uuid + ", content info is null");
            return null;
        } else {
            contentStr = recognizeTextInfo.getContentStr().toString();
            builder = new SpannableStringBuilder(contentStr);
            // Coloring runs before any edit so each fragment can still be found verbatim; the
            // spans set here then move with the later deletions and insertions.
            applyColorToDecoratedTextInfo(builder, contentInfo);
        }
        // Spaces are collapsed before link detection, so the detected offsets refer to the
        // collapsed text.
        removeMultipleWhiteSpace(builder);

        // apply, spannable string
        applyLinkToTextData(context, builder);

        MainLogger.w(TAG, "getSOMRecognized, caller: " + caller + ", lastModifiedTime: " + noteUpdateTime);
        return new SOMRecognizedInfo(uuid, contentStr, builder, dateFormat, recognizedPageId, noteUpdateTime);
    }

    /**
     * Builds the whole target map and scans its values for the uuid. Returns null when the uuid is
     * not a target, or when the feature is unsupported and the map is empty.
     */
    public static MainListEntry getRecognizeTargetNoteData(String uuid) {
        Map<String, MainListEntry> recognizeTargetNoteData = getRecognizeTargetNoteData();
        for (MainListEntry mainListEntry : recognizeTargetNoteData.values()) {
            if (mainListEntry.getUuid().equals(uuid)) {
                return mainListEntry;
            }
        }
        return null;
    }

    /**
     * True only when the feature is supported, the folder is the screen-off memo folder, and the
     * folder type is 1 or 2. For example, type 0 logs a debug line and returns false.
     */
    public static boolean canShowSOMRecognizedCard(String folderUuid, int folderType, String caller) {
        if (!isFeatureSupported(caller)) {
            return false;
        }
        if (!FolderConstants.ScreenOffMemo.UUID.equals(folderUuid)) {
            return false; // The folder is not Screen off memo
        }
        if (folderType != 1 && folderType != 2) {
            MainLogger.d(TAG, caller + ", not supported mode: " + folderType);
            return false; // not supported mode
        }
        return true;
    }

    /**
     * A constraint violation on insert is caught and dropped, so callers get no signal that the
     * row was not written.
     */
    public static void setOrganizeDocumentEntity(NotesOrganizedDocumentEntity organizedDocumentEntity) {
        try {
            DataManager.getInstance().getNotesOrganizedDocumentRepository().insert(organizedDocumentEntity);
        } catch (NotesSQLiteConstraintException ignore) {
        }
    }

    /**
     * Walks backwards from the second-to-last character, so i + 1 is always in range and
     * insertions never shift indices still to be visited. Trace for "a\nb": the newline at 1 is
     * followed by 'b', so two spaces go in at 2 with a bullet on [2,3). The final step prefixes
     * two spaces with a bullet on [0,1), giving "  a\n  b" with the earlier bullet shifted to
     * [4,5). The first line always gets a bullet, even when the text is empty.
     */
    public static void applyBulletToTextData(SpannableStringBuilder spannableStringBuilder) {
        // a bullet before every line that follows a line break, except empty lines
        for (int i = spannableStringBuilder.length() - 2; i >= 0; i--) {
            if (Constant.NEW_LINE.charAt(0) == spannableStringBuilder.charAt(i)) {
                int lineStart = i + 1;
                if (Constant.NEW_LINE.charAt(0) != spannableStringBuilder.charAt(lineStart)) {
                    spannableStringBuilder.insert(lineStart, Constant.WHITE_SPACE + Constant.WHITE_SPACE);
                    spannableStringBuilder.setSpan(new BulletSpan(), lineStart, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        spannableStringBuilder.insert(0, Constant.WHITE_SPACE + Constant.WHITE_SPACE);
        spannableStringBuilder.setSpan(new BulletSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Each object's first key is a text fragment and its int value is a color. Each search starts
     * after the previous match, so repeated fragments color successive occurrences. For "ab ab"
     * with two "ab" entries, the spans go on [0,2) and then [3,5). A fragment that is not found is
     * skipped without moving the search start. A JSONException is logged and the loop continues.
     * An object with no keys makes next() throw.
     */
    public static void applyColorToDecoratedTextInfo(SpannableStringBuilder spannableStringBuilder, JSONArray contentsInfo) {
        if (null == contentsInfo) {
            return;
        }
        int searchStart = 0;
        int length = contentsInfo.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject colorInfo = contentsInfo.getJSONObject(i);
                String contents = colorInfo.keys().next();
                if (Constant.NEW_LINE.equals(contents)) {
                    continue;
                }
                int color = colorInfo.getInt(contents);
                int tmp = spannableStringBuilder.toString().indexOf(contents, searchStart);
                if (tmp >= 0) {
                    searchStart = tmp + contents.length();
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), tmp, searchStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (JSONException e) {
                MainLogger.e(TAG, "applyColorToDecoratedTextInfo, JSONException: " + e.getMessage());
            }
        }
    }

    /**
     * Specs are handled from last to first. Each edit changes text at or after that spec's begin,
     * so specs handled later keep valid offsets when they lie earlier in the text.
     */
    public static void applyLinkToTextData(Context context, SpannableStringBuilder spannableStringBuilder) {
        List<CustomLinkSpec> links = CustomLinkify.getInstance(context).addLinks(spannableStringBuilder.toString(), 63);

        for (int i = links.size() - 1; i >= 0; i--) {
            CustomLinkSpec customLinkSpec = links.get(i);
            int type = customLinkSpec.getType();
            int begin = customLinkSpec.getStart();
            int end = customLinkSpec.getEnd();

            // 7: formula
            if (type == 7 && !isFormulaActionLinkEnable()) {
                // Formula links get no icon, span or typeface unless isFormulaActionLinkEnable
                // passes.
                continue;
            }

            Drawable linkIcon = getLinkIcon(context, type);
            if (null != linkIcon) {
                // add blank space for link icon
                spannableStringBuilder.insert(begin, Constant.WHITE_SPACE + Constant.WHITE_SPACE);

                linkIcon.setBounds(
                        0,
                        0,
                        context.getResources().getDimensionPixelSize(R.dimen.som_recognized_card_title_text_size),
                        context.getResources().getDimensionPixelSize(R.dimen.som_recognized_card_title_text_size));
                spannableStringBuilder.setSpan(new ImageSpan(linkIcon), begin, begin + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                begin += 2;
                end += 2;
            }

            // 2: phone, 3: web url, 1: email
            if (type == 2 || type == 3 || type == 1) {
                // there is a case that contains space in link string, for ex) email, phone number.
                // formatted string by removing white space not to be divided.
                int cnt = 0;
                // Walks the link backwards, removing every space, and shrinks end by the count.
                // For example, phone text "010 1234" on [0,8) becomes "0101234" on [0,7).
                for (int j = end - 1; j >= begin; j--) {
                    if (Constant.WHITE_SPACE.charAt(0) == spannableStringBuilder.charAt(j)) {
                        spannableStringBuilder.replace(j, j + 1, Constant.EMPTY_SPACE);
                        cnt++;
                    }
                }
                end -= cnt;
            } else if (type == 6) { // 6: date and time
                // remove duplicated white space character
                int cnt = 0;
                // Keeps single spaces and deletes the later space of each adjacent pair inside the
                // link.
                for (int j = end - 1; j > begin; j--) {
                    if (Constant.WHITE_SPACE.charAt(0) == spannableStringBuilder.charAt(j - 1)
                            && Constant.WHITE_SPACE.charAt(0) == spannableStringBuilder.charAt(j)) {
                        spannableStringBuilder.replace(j, j + 1, Constant.EMPTY_SPACE);
                        cnt++;
                    }
                }
                end -= cnt;
            }

            // Turns line breaks inside the link into spaces, so the span stays on one line. The
            // first character of the link is not checked.
            for (int j = end - 1; j > begin; j--) {
            if (Constant.NEW_LINE.charAt(0) == spannableStringBuilder.charAt(j)) {
                    spannableStringBuilder.replace(j, j + 1, Constant.WHITE_SPACE);
                }
            }
            if (end == spannableStringBuilder.length() || Constant.NEW_LINE.charAt(0) == spannableStringBuilder.charAt(end)) { // if end position is the last part of string, avoid ArrayIndexOutOfBoundsException
                // The space goes in at index end, outside the span range, so the link never ends
                // exactly at the text end or right before a line break.
                spannableStringBuilder.insert(end, Constant.WHITE_SPACE);
            }

            // Captured after the space removal, so the click action receives the compacted text
            // without the icon spaces.
            String linkTextInfo = spannableStringBuilder.subSequence(begin, end).toString();
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    LinkAction linkAction = new LinkAction();
                    boolean result = linkAction.startActivityHyperTextByType(context, linkTextInfo, type, true);
                    MainLogger.i(TAG, "applyLinkToTextData, onClickSpan, linkTextInfo: " + linkTextInfo + ", " + type + ", result: " + result);
                }
            }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(getLinkTypefaceSpan(), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Fills the cache on first use, then returns the mapped color, or the input itself when there
     * is no mapping.
     */
    public static int getConvertedColor(int color) {
        synchronized (mConvertedColorsLock) {
            initConvertedColors();
            return mConvertedColors.getOrDefault(color, color);
        }
    }
    /**
     * Guards mConvertedColors. initConvertedColors must only run while this lock is held.
     */
    private static final Object mConvertedColorsLock = new Object();
    private static final Map<Integer, Integer> mConvertedColors = new HashMap<>();

    /**
     * Maps saved colors at index i to paired colors at index i, and saved palette colors to
     * palette colors, with lengths taken from the paired and palette arrays. A later put
     * overwrites an earlier one with the same key. On an exception the map is cleared, so the
     * isEmpty check lets the next call try again. All four TypedArrays are recycled in every case.
     */
    private static void initConvertedColors() {
        if (!mConvertedColors.isEmpty()) {
            return; // already initialized
        }
        TypedArray pairedColors = TypedArrayCompat.getInstance().obtainTypedArray(R.array.screenoff_pen_paired_color_set);
        TypedArray savedColors = TypedArrayCompat.getInstance().obtainTypedArray(R.array.screenoff_pen_saved_color_set);
        TypedArray paletteColors = TypedArrayCompat.getInstance().obtainTypedArray(R.array.screenoff_pen_color_palette_set);
        TypedArray savedPaletteColors = TypedArrayCompat.getInstance().obtainTypedArray(R.array.screenoff_pen_saved_color_palette_set);
        try {
            int length = pairedColors.length();
            for (int i = 0; i < length; i++) {
                int tempColor = savedColors.getColor(i, 0);
                mConvertedColors.put(tempColor, pairedColors.getColor(i, 0));
            }
            length = paletteColors.length();
            for (int i = 0; i < length; i++) {
                int tempColor = savedPaletteColors.getColor(i, 0);
                mConvertedColors.put(tempColor, paletteColors.getColor(i, 0));
            }
            Context context = BaseUtils.getApplicationContext();
            // Put last, so black always maps to the card text color, overriding any black entry
            // from the arrays.
            mConvertedColors.put(Color.BLACK, context.getColor(R.color.som_recognized_item_info_view_text_color));
        } catch (Exception e) {
            MainLogger.e(TAG, "initConvertedColors# exception " + e.getMessage());
            mConvertedColors.clear();
        } finally {
            pairedColors.recycle();
            savedColors.recycle();
            paletteColors.recycle();
            savedPaletteColors.recycle();
        }
    }

    public static List<NotesOrganizedDocumentEntity> getOrganizedDocumentEntities(Collection<String> uuids) {
        return DataManager.getInstance().getNotesOrganizedDocumentRepository().getEntities(uuids);
    }

    public static NotesOrganizedDocumentEntity getOrganizedDocumentEntity(String uuid) {
        return DataManager.getInstance().getNotesOrganizedDocumentRepository().getEntity(uuid);
    }

    /**
     * Returns an empty map when the feature is unsupported. Otherwise it keeps target notes keyed
     * by uuid, in the order the sort parameter returns them, until more than
     * MAX_RECOGNIZE_NOTE_COUNT are held: at size 20 the check passes and a put makes 21, then the
     * next iteration breaks. A repeated uuid overwrites its entry without growing the map. The
     * HashMap does not keep the sort order.
     */
    public static Map<String, MainListEntry> getRecognizeTargetNoteData() {
        if (!isFeatureSupported("getRecognizeTargetNoteData")) {
            return new HashMap<>();
        }
        List<MainListEntry> allNotes = DataManager.getInstance().getMainListRepository().getAll(NotesUtils.getSOMRecognizedCardSortParam());
        Map<String, MainListEntry> recognizeNoteData = new HashMap<>();
        for (MainListEntry mainListEntry : allNotes) {
            if (recognizeNoteData.size() > Constant.MAX_RECOGNIZE_NOTE_COUNT) {
                break;
            }
            if (!isTargetNote(mainListEntry)) {
                continue;
            }
            recognizeNoteData.put(mainListEntry.getUuid(), mainListEntry);
        }
        return recognizeNoteData;
    }

    public static boolean isFormulaActionLinkEnable() {
        // Requires the calculator package at the given version code. Its result decides whether
        // formula links are kept in applyLinkToTextData.
        return PackageManagerCompat.getInstance().isPackageInstalled(BaseUtils.getApplicationContext(), "com.sec.android.app.popupcalculator", 606024000);
    }

    @Nullable
    public static Drawable getLinkIcon(Context context, int type) {
        int iconId;
        if (2 == type) { // phone
            iconId = R.drawable.ic_som_recognized_line_phone;
        } else if (3 == type) { // web url
            iconId = R.drawable.ic_som_recognized_link_web;
        } else if (1 == type) { // email
            iconId = R.drawable.ic_som_recognized_link_email;
        } else if (7 == type) { // formula
            iconId = R.drawable.ic_som_recognized_link_formula;
        } else if (5 == type) { // address
            iconId = R.drawable.ic_som_recognized_link_address;
        } else if (6 == type) { // date and time
            iconId = R.drawable.ic_som_recognized_link_datetime;
        } else {
            return null;
        }
        return AppCompatResources.getDrawable(context, iconId);
    }

    private static MetricAffectingSpan getLinkTypefaceSpan() {
        // On API 28 and up, the "sec" family at weight 600 is used; earlier versions fall back to
        // plain bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface typeface = Typeface.create(Typeface.create("sec", Typeface.NORMAL), 600, false);
            return new TypefaceSpan(typeface);
        }
        return new StyleSpan(Typeface.BOLD);
    }

    /**
     * Scanning from the end lets deletions happen without shifting the indices still to be
     * checked. The later space of each pair is deleted, so "a   b" becomes "a b". Only ' '
     * characters count, and text shorter than 2 characters is left as is.
     */
    public static void removeMultipleWhiteSpace(SpannableStringBuilder spannableStringBuilder) {
        // remove duplicated white space character
        for (int i = spannableStringBuilder.length() - 1; i > 0; i--) {
            if (Constant.WHITE_SPACE.charAt(0) == spannableStringBuilder.charAt(i - 1)
                    && Constant.WHITE_SPACE.charAt(0) == spannableStringBuilder.charAt(i)) {
                spannableStringBuilder.replace(i, i + 1, Constant.EMPTY_SPACE);
            }
        }
    }

    /**
     * Returns the ids of the first min(pageSize, 2) pages, and an empty list for a note with no
     * pages. The warning is logged whenever there are 2 or more pages.
     */
    private static List<String> getPageIds(SpenWNote note, String uuid){
        List<String> pageIds = new ArrayList<>();
        List<SpenWPage> pageList = note.getPageList();
        int pageSize = pageList.size();
        int loopCount = pageSize;

        if (pageSize < MAX_RECOGNIZED_PAGE_COUNT) {
            //no-op
        } else {
            loopCount = MAX_RECOGNIZED_PAGE_COUNT;
            MainLogger.w(TAG, "getPageIds, uuid: " + uuid + ", pageSize: " + pageList.size());
        }

        for (int i = 0; i < loopCount; i++) {
            SpenWPage page = pageList.get(i);
            pageIds.add(page.getId());
        }
        return pageIds;
    }

    /**
     * A target note is non-null, in the screen-off memo category, has a uuid ending in
     * "_screenoff", and has an isLock value of 0. A null category uuid makes equals throw.
     */
    public static boolean isTargetNote(MainListEntry mainListEntry) {
        return (mainListEntry != null && mainListEntry.getCategoryUuid().equals(FolderConstants.ScreenOffMemo.UUID) &&
                mainListEntry.getUuid().endsWith("_screenoff") && mainListEntry.getIsLock() == 0);
    }

    /**
     * List-mode notes are recognized by page ids. All other modes use the rectangle of page 0. A
     * fresh CancellationSignal is created here, so callers cannot cancel the recognition.
     */
    public static List<TextInfo> recognizeWord(Context context, SpenWNote mSpenWNote, String uuid) {
        if (mSpenWNote.getPageMode() == SpenWNote.PageMode.LIST) {
            return new RecognitionFacade().recognizeWord(context, mSpenWNote, getPageIds(mSpenWNote, uuid), new CancellationSignal());
        } else {
            return new RecognitionFacade().recognizeWord(context, mSpenWNote, getRecognitionRect(mSpenWNote), new CancellationSignal());
        }
    }

    /**
     * The height is taken from page 0's drawn area. The variable width holds right × 297/105,
     * capped at that height, and is used as the result's height. Example: top 10, bottom 110,
     * right 50 gives 141.4, capped to 100, so RectF(0, 10, 51, 111). With right 20 it gives 56.57,
     * so the bottom is 67.57.
     */
    public static RectF getRecognitionRect(SpenWNote mSpenWNote) {
        RectF dirtyRect = mSpenWNote.getPage(0).getDrawnRectOfAllObject();
        float height = dirtyRect.bottom - dirtyRect.top;
        float width = dirtyRect.right * (297f / 105f);
        // the recognized height is limited to the drawn height
        if (width >= height) {
            width = height;
        }
        return new RectF(0F, dirtyRect.top,
                dirtyRect.right + ADDED_RECOGNIZED_WIDTH_HEIGHT,
                dirtyRect.top + width + ADDED_RECOGNIZED_WIDTH_HEIGHT);
    }

    /**
     * When no language is stored, the current locale string is used and written back, so later
     * calls return it even after the locale changes.
     */
    public static String getCurrentHWLanguage() {
        String handwritingRecognitionLanguage = SharedPreferencesCompat.getInstance("Settings")
                .getString("settings_handwriting_recognition_language", null);
        if (TextUtils.isEmpty(handwritingRecognitionLanguage)) {
            handwritingRecognitionLanguage = LocaleUtils.getLocale(BaseUtils.getApplicationContext().getResources().getConfiguration()).toString();
            SharedPreferencesCompat.getInstance("Settings")
                    .putString("settings_handwriting_recognition_language", handwritingRecognitionLanguage);
        }
        return handwritingRecognitionLanguage;
    }

    public static LiveData<List<NotesOrganizedDocumentEntity>> getOrganizedDocumentsLiveData() {
        return DataManager.getInstance().getNotesOrganizedDocumentRepository().getAll_LiveData();
    }

    public static List<NotesOrganizedDocumentEntity> getOrganizedDocuments() {
        return DataManager.getInstance().getNotesOrganizedDocumentRepository().getAll();
    }

    /**
     * Both checks log a warning tagged with the caller before returning false.
     */
    public static boolean isFeatureSupported(String caller) {
        if (!Features.isSupportAiFunction()) {
            MainLogger.w(TAG, caller + "#isFeatureSupported, ignored, do not support ai function");
            return false; // do not support ai function
        }
        Context context = BaseUtils.getApplicationContext();
        if (!SettingsMenuUtils.isHandWritingRecognitionLanguageSupported(context)) {
            MainLogger.w(TAG, caller + "#isFeatureSupported, ignored, do not support recognition");
            return false; // not HW Recognizable Language.
        }
        return true;
    }
}
