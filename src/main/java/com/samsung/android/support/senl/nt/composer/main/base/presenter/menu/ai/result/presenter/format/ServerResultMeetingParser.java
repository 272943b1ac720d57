/*
 * Turns a meeting summary, laid out as JSON with one key per line, into a tree of format objects,
 * then writes that tree with styling into a pen text box. parse() walks the lines from splitLine
 * and matches quoted keys. Title, agendas, contents, sub-headings and details become top-level
 * formats in mFormatStructure, while date, time, place and participants are gathered into one
 * shared meeting-info group. applyFormat picks a style by result key, lets each format append its
 * text through a TextStyleHelper, and records where the header part ends. setResultLocaleContext
 * or setMeetingInfoLanguage must run before parse or makeInfoFormatMap, because both read
 * localized labels from that context.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Alignment;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the parsed structure in mFormatStructure from construction on. parse adds to it and
 * applyFormat reads it, so parse must run before applyFormat has anything to write.
 * makeInfoFormatMap, makeInfoFormatStructure and applyFormatReplaceInfoText rebuild and restyle
 * only the header from plain values, without touching mFormatStructure.
 */
public class ServerResultMeetingParser extends ServerResultParser {
    private static final String TAG = Logger.createTag("ServerResultMeetingParser", "AMT");
    /**
     * Bare key names. parse matches the quoted forms that initKey builds from them, and
     * makeInfoFormatMap uses the bare names from title to agendas as map keys.
     */
    public static final String TITLE = "title";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String PLACE = "place";
    public static final String PARTICIPANTS = "participants";
    public static final String AGENDAS = "agendas";
    public static final String CONTENTS = "contents";
    public static final String SUBHEADING = "subheading";
    public static final String DETAILS = "details";
    /**
     * A single double-quote character, used by parseValue and parseArrayItems to find where a
     * value starts and ends.
     */
    private static final String QUOTES = "\"";
    /**
     * Quoted forms of the keys, filled by initKey at the start of each parse and null until then.
     * Because the quotes are part of the match, a line counts for a key only when the key appears
     * as a quoted token, as "date" does before the colon, not when the bare word appears inside a
     * value.
     */
    private String mTitleKey;
    private String mDateKey;
    private String mTimeKey;
    private String mPlaceKey;
    private String mParticipants;
    private String mAgendas;
    private String mContents;
    private String mSubHeading;
    private String mDetailsKey;
    /**
     * Source of the localized labels for date, time, place, participants and agenda. It is null
     * until setResultLocaleContext or setMeetingInfoLanguage runs. parse and makeInfoFormatMap
     * call getString on it, so one of those setters has to come first.
     */
    private Context mResultLocaleContext = null;
    /**
     * Holds the last title, agendas or meeting info group met while parsing, in source order.
     */
    private MeetingFormat mInfoEndFormat;
    /**
     * Text lengths recorded by applyFormat right after writing the item equal to mInfoEndFormat.
     * Within this class the list is only appended to, so each applyFormat call on the same
     * instance adds further offsets. getInfoEndIndexList hands out this same list.
     */
    private final List<Integer> mInfoEndIndexList = new ArrayList<>();

    public ServerResultMeetingParser(String content) {
        super(content);
        // Replaces the structure with this class's FormatStructure, whose addFormat appends every
        // format as given.
        mFormatStructure = new FormatStructure();
    }

    /**
     * Wraps each key in double quotes, e.g. DATE becomes "date" with its quotes, which is the
     * exact token that appears before the colon on a source line.
     */
    private void initKey() {
        mTitleKey = "\"" + TITLE + "\"";
        mDateKey = "\"" + DATE + "\"";
        mTimeKey = "\"" + TIME + "\"";
        mPlaceKey = "\"" + PLACE + "\"";
        mParticipants = "\"" + PARTICIPANTS + "\"";
        mAgendas = "\"" + AGENDAS + "\"";
        mContents = "\"" + CONTENTS + "\"";
        mSubHeading = "\"" + SUBHEADING + "\"";
        mDetailsKey = "\"" + DETAILS + "\"";
    }

    /**
     * Tries to get value from src. The value exists value such as,
     * \"date\" : \"2023.07.25\",
     * colon(':') is a mark. The value is included in "". The value is "2023.07.25".
     * @param src source value. ex) "date" : "2023.07.25",
     * @return value ex) 2023.07.25
     */
    private String parseValue(String src) {
        String dst = "";

        // find the location of colon(:)
        int index_title = src.indexOf(':');
        // With no colon, index_title stays -1 and the quote search below starts at the beginning
        // of the line, because indexOf treats a negative start as 0.
        if (index_title >= 0) {
            index_title++;
        }

        // find the start location of quotes with index_title
        int start = src.indexOf(QUOTES, index_title);
        // The first quote after the colon opens the value, so a value that contains a colon stays
        // whole. For "time" : "14:00", the colon at 7 gives 8, the quote at 9 gives start 10, and
        // the next quote at 15 ends the value, which yields 14:00.
        if (start >= 0) {
            start++;
        } else {
            LoggerBase.d(TAG, "parseValue# not found quotes in value");
            return dst;
        }

        int end = src.indexOf(QUOTES, start);
        // With no closing quote the value runs to the end of the line, so a line cut off after the
        // opening quote still yields the rest of its text.
        if (end >= 0) {
            dst = src.substring(start, end);
        } else {
            dst = src.substring(start, src.length());
        }
        return dst;
    }

    /**
     * Handles every line that parse did not match to another key. A date, time or place line
     * becomes a labelled InformationFormat, and a participants line becomes a ParticipantsFormat
     * whose items are read by parseArrayItems. Any other line, such as braces, brackets or blanks,
     * adds nothing. It returns the index of the last line consumed, which is past index only when
     * a multi-line participants array was read.
     */
    private int parseMeetingInformation(String[] fileSplit, int index) {
        MeetingFormat infoFormat = null;
        String src = fileSplit[index];
        // Date, time and place values are read with parseValue, and each label comes from
        // mResultLocaleContext.
        if (src.contains(mDateKey)) {
            infoFormat = new ServerResultMeetingParser.DateFormat(parseValue(src), mResultLocaleContext.getString(R.string.ai_auto_format_meeting_date));
            LoggerBase.d(TAG, "parseDate# " + infoFormat.mText);
        } else if (src.contains(mTimeKey)) {
            infoFormat = new ServerResultMeetingParser.TimeFormat(parseValue(src), mResultLocaleContext.getString(R.string.ai_auto_format_meeting_time));
            LoggerBase.d(TAG, "parseTime# " + infoFormat.mText);
        } else if (src.contains(mPlaceKey)) {
            infoFormat = new ServerResultMeetingParser.PlaceFormat(parseValue(src), mResultLocaleContext.getString(R.string.ai_auto_format_meeting_place));
            LoggerBase.d(TAG, "parsePlace# " + infoFormat.mText);
        } else if (src.contains(mParticipants)) {
            ParticipantsFormat participantsFormat = new ServerResultMeetingParser.ParticipantsFormat("",
                    mResultLocaleContext.getString(R.string.ai_auto_format_meeting_participants));
            LoggerBase.d(TAG, "parseParticipants# " + participantsFormat.mText);
            // For a multi-line array, index moves to the closing-bracket line so that parse's loop
            // resumes after it.
            index = parseArrayItems(participantsFormat, fileSplit, index, ServerResultMeetingParser.ParticipantFormat.class);
            infoFormat = participantsFormat;
        }

        if (infoFormat != null) {
            MeetingInfoFormat meetingInfoFormat = null;
            // All info items share one MeetingInfoFormat. The first one in the list is reused, so
            // the group sits where the first date, time, place or participants line appeared, and
            // later info lines join it even when other formats came in between.
            for (AbsFormat format : mFormatStructure.mFormatList) {
                if (format instanceof MeetingInfoFormat) {
                    meetingInfoFormat = (MeetingInfoFormat) format;
                    break;
                }
            }
            if (meetingInfoFormat == null) {
                meetingInfoFormat = new MeetingInfoFormat("");
                mFormatStructure.addFormat(meetingInfoFormat);
            }
            meetingInfoFormat.mItemList.add(infoFormat);
            // Marks the group as the latest header element, so applyFormat records an end offset
            // after it unless a later title or agendas line takes over.
            mInfoEndFormat = meetingInfoFormat;
        }
        return index;
    }

    /**
     * Pulls out each double-quoted string between start and end (end excluded) and turns it into
     * an item through the given one-String constructor. For "agendas" : ["A", "B"], starting at
     * the '[', the scan opens at the quote before A, closes at the next quote and adds A, then
     * does the same for B. Commas and spaces outside quotes are skipped.
     */
    private void parseInlineArray(String str, int start, Integer end, final ArrayFormat arrayFormat, Constructor constructor) {
        MeetingFormat item;
        String text;
        Integer startQuote = null;
        while (start < end) {
            char ch = str.charAt(start);
            if (ch != '"') {
                start++;
                continue;
            } else {
                if (startQuote == null) {
                    startQuote = start;
                    start++;
                    continue;
                }
                // Only a quote not preceded by a backslash closes the item, so an escaped quote
                // and its backslash stay inside the text. startQuote is then cleared so the next
                // quote opens a new item.
                if (str.charAt(start - 1) != '\\') {
                    text = str.substring(startQuote + 1, start);
                    try {
                        item = (MeetingFormat) constructor.newInstance(text);
                        arrayFormat.mItemList.add(item);
                        startQuote = null;
                    } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                        LoggerBase.e(TAG, "parseArrayItems# " + e);
                        break;
                    }
                }
            }
            start++;
        }
    }

    /**
     * Fills arrayFormat from the array that starts on fileSplit[index], builds each item from its
     * text with c's public String constructor, and returns the index parse should continue from.
     * It handles three layouts: a null value, an array opened and closed on the same line, and an
     * array spread over the following lines and closed by a line holding ']' without '['.
     */
    public int parseArrayItems(final ArrayFormat arrayFormat, String[] fileSplit, int index, Class c) {
        MeetingFormat item;
        Constructor<?> constructor = null;
        try {
            constructor = c.getConstructor(String.class);
        } catch (NoSuchMethodException e) {
            LoggerBase.e(TAG, "parseArrayItems# " + e.getMessage());
            // Without a String constructor nothing is added, and the key line is the only one
            // consumed.
            return index;
        }
        // A value written as null followed by a comma leaves the array empty. AgendasFormat and
        // ParticipantsFormat then write nothing for it.
        if(fileSplit[index].contains(" null,")) {
            LoggerBase.d(TAG, "parseArrayItems# empty");
            return index;
        }
        String line = fileSplit[index];
        int startIndex = line.indexOf('[');
        int endIndex = line.lastIndexOf(']');
        // When '[' and the last ']' are both on the key line, the items are inline, only this line
        // is consumed, and index is returned unchanged.
        if (startIndex != -1 && endIndex != -1) {
            parseInlineArray(line, startIndex, endIndex, arrayFormat, constructor);
        } else {
            int k;
            // Multi-line case: each following non-empty line is one item until the closing line.
            for (k = index + 1; k < fileSplit.length; k++) {
                line = fileSplit[k];
                // Blank lines are skipped and never become items.
                if (TextUtils.isEmpty(line)) {
                    LoggerBase.d(TAG, "parseArrayItems# empty line");
                } else {
                    int check1 = line.indexOf('[');
                    int check2 = line.indexOf(']');
                    // A line with ']' but no '[' closes the array. k then points at it, and
                    // parse's i++ steps past it.
                    if (check1 == -1 && check2 > -1) {
                        break;
                    }
                    // The item text lies between the first and last quote, so commas inside it
                    // survive: a line holding "A, B", gives A, B. With no quote, start is 0 and
                    // end is -1, so the whole line is taken. With a single quote, everything after
                    // it is taken.
                    int start = line.indexOf(QUOTES) + 1;
                    int end = line.lastIndexOf(QUOTES);
                    if (start > end) {
                        end = line.length();
                    }
                    String text = line.substring(start, end);
                    try {
                        item = (MeetingFormat) constructor.newInstance(text);
                        arrayFormat.mItemList.add(item);
                    } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                        // Unlike the inline path, a construction failure here leaves parse as an
                        // unchecked exception.
                        throw new RuntimeException(e);
                    }
                }
            }
            // If no closing line exists, k equals fileSplit.length and parse's loop ends.
            return k;
        }
        return index;
    }

    @Override
    public void applyFormat(int resultKey, SpenObjectTextBox objTextBox, int fontSize) {
        // Writes the structure into objTextBox in list order. The style is built with min(12,
        // fontSize), so fontSize 16 gives 12 and fontSize 10 gives 10, while each format still
        // gets the full fontSize.
        TextStyleHelper helper = new TextStyleHelper(objTextBox);
        FormatStyle style = makeStyle(resultKey, Math.min(12, fontSize));
        for (AbsFormat item : mFormatStructure.mFormatList) {
            item.applyStyle(style, fontSize, helper);
            // For the sample in test(), the list is title, info group, agendas, then contents with
            // sub-headings and details. mInfoEndFormat is then the agendas format, so an offset is
            // recorded right after the agenda block.
            if (item.equals(mInfoEndFormat)) {
                mInfoEndIndexList.add(objTextBox.getText().length());
            }
        }
        removeOverLinefeed(objTextBox, helper, fontSize);
    }

    @Override
    public FormatStyle makeStyle(int resultKey, int minFontSize) {
        FormatStyle formatStyle;
        switch (resultKey) {
            case 999:
                formatStyle = new MeetingStyleStreaming(minFontSize);
                break;
            case 1:
                formatStyle = new MeetingStyleTwo(minFontSize);
                break;
            case 2:
                formatStyle = new MeetingStyleThree(minFontSize);
                break;
            case 3:
                formatStyle = new MeetingStyleFour(minFontSize);
                break;
            case 4:
                formatStyle = new MeetingStyleFive(minFontSize);
                break;
            default:
                formatStyle = new MeetingStyleOne(minFontSize);
                break;
        }
        return formatStyle;
    }

    /**
     * Styles a separately built structure, such as one from makeInfoFormatStructure, into
     * objTextBox with the same style choice as applyFormat. It records no info end offsets and
     * does not call removeOverLinefeed afterwards.
     */
    public void applyFormatReplaceInfoText(FormatStructure formatStructure, int resultKey, SpenObjectTextBox objTextBox, int fontSize) {
        TextStyleHelper helper = new TextStyleHelper(objTextBox);
        FormatStyle Style = makeStyle(resultKey, Math.min(12, fontSize));
        for (AbsFormat item : formatStructure.mFormatList) {
            item.applyStyle(Style, fontSize, helper);
        }
    }

    /**
     * Returns the live list, not a copy, and its offsets build up across applyFormat calls.
     */
    public List<Integer> getInfoEndIndexList() {
        return mInfoEndIndexList;
    }

    /**
     * Builds one format per header key from plain values, with labels from mResultLocaleContext,
     * stored under the bare key names. Each participant and agenda string becomes one child.
     * participants and agendas must be non-null arrays. An empty one gives a group whose
     * applyStyle writes nothing.
     */
    public Map<String, MeetingFormat> makeInfoFormatMap(String title, String date, String time, String place,
            String[] participants, String[] agendas) {
        HashMap<String, MeetingFormat> map = new HashMap<>();
        TitleFormat titleFormat = new ServerResultMeetingParser.TitleFormat(title);
        DateFormat dateFormat = new ServerResultMeetingParser.DateFormat(date, mResultLocaleContext.getString(R.string.ai_auto_format_meeting_date));
        TimeFormat timeFormat = new ServerResultMeetingParser.TimeFormat(time, mResultLocaleContext.getString(R.string.ai_auto_format_meeting_time));
        PlaceFormat placeFormat = new ServerResultMeetingParser.PlaceFormat(place, mResultLocaleContext.getString(R.string.ai_auto_format_meeting_place));
        ArrayFormat participantsFormat = new ServerResultMeetingParser.ParticipantsFormat("",
                mResultLocaleContext.getString(R.string.ai_auto_format_meeting_participants));
        for (String participant : participants) {
            participantsFormat.mItemList.add(new ServerResultMeetingParser.ParticipantFormat(participant));
        }
        ArrayFormat agendasFormat = new ServerResultMeetingParser.AgendasFormat("",
                mResultLocaleContext.getString(R.string.ai_auto_format_meeting_agenda));
        for (String agenda : agendas) {
            agendasFormat.mItemList.add(new ServerResultMeetingParser.AgendaFormat(agenda));
        }
        map.put(TITLE, titleFormat);
        map.put(DATE, dateFormat);
        map.put(TIME, timeFormat);
        map.put(PLACE, placeFormat);
        map.put(PARTICIPANTS, participantsFormat);
        map.put(AGENDAS, agendasFormat);
        return map;
    }

    /**
     * Arranges the map's formats in the order parse produces for the sample: title, then one info
     * group holding date, time, place and participants in that fixed order, then agendas. All six
     * keys should be present, as in a map from makeInfoFormatMap, because a missing key puts null
     * into the structure.
     */
    public FormatStructure makeInfoFormatStructure(Map<String, MeetingFormat> infoFormatMap) {
        FormatStructure formatStructure = new FormatStructure();
        formatStructure.addFormat(infoFormatMap.get(TITLE));
        ArrayFormat meetingInfoFormat = new MeetingInfoFormat("");
        formatStructure.addFormat(meetingInfoFormat);
        meetingInfoFormat.mItemList.add(infoFormatMap.get(DATE));
        meetingInfoFormat.mItemList.add(infoFormatMap.get(TIME));
        meetingInfoFormat.mItemList.add(infoFormatMap.get(PLACE));
        meetingInfoFormat.mItemList.add(infoFormatMap.get(PARTICIPANTS));
        formatStructure.addFormat(infoFormatMap.get(AGENDAS));
        return formatStructure;
    }

    /**
     * Its addFormat appends every format in call order, duplicates and nulls included.
     */
    public static class FormatStructure extends ServerResultParser.FormatStructure{
        @Override
        public void addFormat(AbsFormat format) {
            mFormatList.add(format);
        }
    }

    /**
     * Must be called before parse or makeInfoFormatMap, since both read labels from this context.
     */
    public void setResultLocaleContext(Context context) {
        mResultLocaleContext = context;
    }

    /**
     * Copies the current configuration, changes only its locale, and builds a context from it.
     * Info labels then resolve in locale instead of the device language, and context's own
     * configuration is not changed.
     */
    public void setMeetingInfoLanguage(@NonNull Context context, @NonNull Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        this.setResultLocaleContext(context.createConfigurationContext(configuration));
    }

    @Override
    public void parse() {
        String line;
        String[] fileSplit = splitLine();
        // The keys must be built before the loop, because they are null until initKey runs and
        // contains would throw on them.
        initKey();

        for (int i = 0; i < fileSplit.length; i++) {
            line = fileSplit[i];

            if (line.contains(mTitleKey)) {
                TitleFormat title = new ServerResultMeetingParser.TitleFormat(parseValue(line));
                mFormatStructure.addFormat(title);
                // A title also counts as the header end, so when no info or agendas line follows,
                // the offset is recorded right after the title.
                mInfoEndFormat = title;
            } else if (line.contains(mAgendas)) {
                AgendasFormat agendasFormat = new ServerResultMeetingParser.AgendasFormat("",
                        mResultLocaleContext.getString(R.string.ai_auto_format_meeting_agenda));
                mFormatStructure.addFormat(agendasFormat);
                i = parseArrayItems(agendasFormat, fileSplit, i, AgendaFormat.class);
                mInfoEndFormat = agendasFormat;
            } else if (line.contains(mContents)) {
                // contents adds only an empty ContentFormat marker. The objects inside it are read
                // line by line as sub-headings and details.
                ContentFormat item = new ServerResultMeetingParser.ContentFormat("");
                mFormatStructure.addFormat(item);
            } else if (line.contains(mSubHeading)) {
                SubHeadingFormat subHeading = new ServerResultMeetingParser.SubHeadingFormat(parseValue(line));
                mFormatStructure.addFormat(subHeading);
            } else if (line.contains(mDetailsKey)) {
                DetailFormat item = new ServerResultMeetingParser.DetailFormat("");
                mFormatStructure.addFormat(item);
                // Each detail line becomes a SentenceFormat, so details are written like sentences
                // under the preceding sub-heading.
                i = parseArrayItems(item, fileSplit, i, ServerResultMeetingParser.SentenceFormat.class);
            } else {
                // Every other line goes to parseMeetingInformation, which ignores structural lines
                // such as braces.
                i = parseMeetingInformation(fileSplit, i);
            }
        }
    }

    /**
     * Sets mSrc to a fixed sample in the layout parse expects: one key per line, arrays opened
     * with '[' on the key line, one quoted item per line, and ']' on its own closing line. It does
     * not parse, so parse must still be called.
     */
    public void test() {
        mSrc = "{\n" +
                "    \"title\" : \"마켓팅 최종 시안 확정 회의\",\n" +
                "    \"date\" : \"2023.07.25\",\n" +
                "    \"time\" : \"14:00\",\n" +
                "    \"place\" : \"타워S, 6층 골드 회의실\",\n" +
                "    \"participants\" : [\n" +
                "        \"홍길동 마켓팅 팀장\",\n" +
                "        \"정하늘 브랜드 기획담당\",\n" +
                "        \"최은비 팀장\",\n" +
                "        \"한도윤 프로\"\n" +
                "    ],\n" +
                "    \"agendas\" : [\n" +
                "        \"신제품 5종 기획안 공유\",\n" +
                "        \"작년 실적 부진 제품 리뷰\",\n" +
                "        \"대표 보고안 작성\"\n" +
                "    ],\n" +
                "    \"contents\" : [\n" +
                "        {\n" +
                "            \"subheading\" : \"신제품 5종 기획안 공유\",\n" +
                "            \"details\" : [\n" +
                "                \"신제품 5종, 3종 동시 콜라보 진행\",\n" +
                "                \"아이돌 마켓팅, 동남아 위주로 a멤버,구주에는 b멤버\",\n" +
                "                \"구형 제품 재고 소진 활용안 필요\",\n" +
                "                \"남은 2종에 대해서는 인플루언서 마켓팅 준비\",\n" +
                "                \"먹방 유튜버, 패션 유튜버, 여행 유튜버 1명씩 각각 5명 후보자 선출\"\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"subheading\" : \"작년 실적 부진 제품 리뷰\",\n" +
                "            \"details\" : [\n" +
                "                \"원인분석 필요\",\n" +
                "                \"신제품 구매시 사은품 제공안\",\n" +
                "                \"제3국 신규 마켓팅으로 소비 필요\"\n" +
                "            ]\n" +
                "        },\n" +
                "        {\n" +
                "            \"subheading\" : \"대표 보고안 작성\",\n" +
                "            \"details\" : [\n" +
                "                \"최근 보고 자료 참조 필요(반응이 좋았음)\",\n" +
                "                \"그래픽 디자인 부서원 지원 요청 필요\",\n" +
                "                \"28일 오전까지 draft 완성해서 마켓팀 팀장 보고\"\n" +
                "            ]\n" +
                "        }\n" +
                "    ]\n" +
                "}";
    }

    /**
     * Common base for every node in the meeting tree. Array nodes hold MeetingFormat children.
     */
    public static abstract class MeetingFormat extends AbsFormat {
        public MeetingFormat(String text) {
            super(text);
        }
    }

    public static class SentenceFormat extends MeetingFormat {
        public SentenceFormat(String text) {
            super(text);
            // Overwrites the text that super set with the result of removeTextDuplicatedTask.
            mText = ServerResultParser.SentenceFormat.removeTextDuplicatedTask(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            formatStyle.applySentence(mText, fontSize, helper);
        }
    }

    /**
     * Writes each sentence, then one gap line through applyBetweenArrayItemAndSubHeading so the
     * next sub-heading starts apart. An empty list still writes the gap. The cast holds for every
     * style that makeStyle returns.
     */
    public static class DetailFormat extends ArrayFormat {

        public DetailFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            MeetingFormatStyle f = (MeetingFormatStyle) formatStyle;
            for (MeetingFormat item : mItemList) {
                item.applyStyle(formatStyle, fontSize, helper);
            }
            f.applyBetweenArrayItemAndSubHeading(fontSize, helper);
        }
    }

    public static class SubHeadingFormat extends MeetingFormat {
        public SubHeadingFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            // An empty sub-heading writes nothing at all.
            if (isEmpty()) {
                return;
            }
            formatStyle.applySubHeading(mText, fontSize, helper);
        }
    }

    /**
     * Marker for the contents key. parse never adds children to it.
     */
    public static class ContentFormat extends ArrayFormat {
        public ContentFormat(String text) {
            super(text);
        }
    }

    /**
     * A single agenda item, written as a sentence line.
     */
    public static class AgendaFormat extends MeetingFormat {
        int mNumber;

        public AgendaFormat(String text) {
            super(text);
        }

        public void setNumber(int number) {
            mNumber = number;
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            formatStyle.applySentence(mText, fontSize, helper);
        }
    }

    public static class AgendasFormat extends ArrayFormat {
        String mInfoTitle;

        public AgendasFormat(String text, String infoTitle) {
            super(text);
            mInfoTitle = infoTitle;
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            // An empty list writes nothing, not even the label. Otherwise the localized label is
            // written as a sub-heading, each agenda as a sentence, and a gap line follows.
            if (mItemList.isEmpty()) {
                return;
            }
            MeetingFormatStyle style = (MeetingFormatStyle) formatStyle;
            formatStyle.applySubHeading(mInfoTitle, fontSize, helper);
            for (int i = 0; i < mItemList.size(); i++) {
                // The cast needs every child to be an AgendaFormat, which is what parse and
                // makeInfoFormatMap add.
                AgendaFormat format = (AgendaFormat) mItemList.get(i);
                format.applyStyle(formatStyle, fontSize, helper);
            }
            // for formatting: remove the last empty line
            helper.getObjectTextBox().removeText(helper.getObjectTextBox().getText().length(), 1);
            style.applyBetweenArrayItemAndSubHeading(fontSize, helper);
        }
    }

    /**
     * Emptiness depends only on the children and ignores the node's own text. A ParticipantFormat
     * never gets children, so it always reports empty.
     */
    public static abstract class ArrayFormat extends MeetingFormat {
        List<MeetingFormat> mItemList = new ArrayList<>();

        public ArrayFormat(String text) {
            super(text);
        }

        @Override
        public boolean isEmpty() {
            return mItemList.isEmpty();
        }
    }
    public static class ParticipantFormat extends ArrayFormat {
        public ParticipantFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            // Appends a space, the name and a comma with no styling of its own. The enclosing
            // ParticipantsFormat strips the final comma, so names A and B end as " A, B".
            textBox.insertText(" " + mText +",", textBox.getText().length());
        }
    }

    public static class ParticipantsFormat extends ArrayFormat {
        String mInfoTitle;

        public ParticipantsFormat(String text, String infoTitle) {
            super(text);
            mInfoTitle = infoTitle;
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            // Writes the label, then the names on the same line. start marks where the names begin
            // so a style can restyle just them, as MeetingStyleThree does in
            // applyParticipantsNextLine.
            if (mItemList.isEmpty()) {
                return;
            }
            MeetingFormatStyle style = (MeetingFormatStyle) formatStyle;
            style.applyMeetingInfoTitle(mInfoTitle, fontSize, helper);
            int start = helper.getObjectTextBox().getText().length();
            for (MeetingFormat item : mItemList) {
                item.applyStyle(formatStyle, fontSize, helper);
            }
            // Strips the comma after the last name before the line is closed.
            removeLastComma(helper);
            style.applyParticipantsNextLine(start, fontSize, helper);
        }

        /**
         * Removes the final character only when it is a comma. The text box is not empty here
         * because the label was just written.
         */
        private void removeLastComma(TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int lastIndex = textBox.getText().length() - 1;
            if(textBox.getText().charAt(lastIndex) == ',') {
                textBox.removeText(lastIndex, 1);
            }
        }
    }

    /**
     * Delegates to applyTitle. In every style except MeetingStyleThree that call replaces the
     * whole text box content with the title, so anything written before it is lost.
     */
    public static class TitleFormat extends MeetingFormat {
        public TitleFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            formatStyle.applyTitle(mText, fontSize, helper);
        }
    }

    /**
     * Labelled single-value info line. Date, time and place all take their behaviour from
     * InformationFormat.
     */
    public static class DateFormat extends InformationFormat {
        public DateFormat(String text, String infoTitle) {
            super(text, infoTitle);
        }
    }

    public static class TimeFormat extends InformationFormat {
        public TimeFormat(String text, String infoTitle) {
            super(text, infoTitle);
        }
    }

    public static class PlaceFormat extends InformationFormat {
        public PlaceFormat(String text, String infoTitle) {
            super(text, infoTitle);
        }
    }

    public static class MeetingInfoFormat extends ArrayFormat {
        public MeetingInfoFormat(String text) {
            super(text);
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            // Writes each info child, then closes the block through applyMeetingInfoEnd.
            boolean empty = true;
            for (MeetingFormat item : mItemList) {
                item.applyStyle(formatStyle, fontSize, helper);
                // empty stays true only while every child so far has reported empty, and once a
                // child is not empty it stays false. Children reporting empty, not empty, empty
                // give true, false, false.
                if (empty) {
                    empty = item.isEmpty();
                }
            }
            ((MeetingFormatStyle) formatStyle).applyMeetingInfoEnd(fontSize, helper, empty);
        }
    }

    public static class InformationFormat extends MeetingFormat {
        String mInfoTitle;

        public InformationFormat(String text, String infoTitle) {
            super(text);
            mInfoTitle = infoTitle;
        }

        @Override
        public void applyStyle(FormatStyle formatStyle, int fontSize, TextStyleHelper helper) {
            // When isEmpty is true the label is dropped along with the value. Otherwise the style
            // writes both.
            if (isEmpty()) {
                return;
            }
            MeetingFormatStyle style = (MeetingFormatStyle) formatStyle;
            style.applyMeetingInfo(mInfoTitle, mText, fontSize, helper);
        }
    }

    /**
     * Meeting-specific hooks on top of FormatStyle. Every style made by makeStyle extends this
     * class, which the casts in the format classes rely on.
     */
    public static abstract class MeetingFormatStyle extends FormatStyle {
        public MeetingFormatStyle(int minFontSize) {
            super(minFontSize);
        }

        /**
         * information title + information text
         * @param title infoTitle
         * @param info infoText
         */
        public abstract void applyMeetingInfo(String title, String info, int fontSize, TextStyleHelper helper);

        /**
         * @param infoTitle title
         */
        public abstract void applyMeetingInfoTitle(String infoTitle, int fontSize, TextStyleHelper helper);

        /**
         * start is the text length right after the participants label was written.
         */
        public abstract void applyParticipantsNextLine(int start, int fontSize, TextStyleHelper helper);

        public abstract void applyBetweenArrayItemAndSubHeading(int fontSize, TextStyleHelper helper);

        /**
         * empty is true when every child of the info group reported empty.
         */
        public abstract void applyMeetingInfoEnd(int fontSize, TextStyleHelper textStyleHelper, boolean empty);
    }

    /**
     * Default style and base of the others, which override only the hooks they change. Most fixed
     * sizes below use three tiers: fontSize below mMinFontSize, above mMaxFontSize, or in between.
     */
    public static class MeetingStyleOne extends MeetingFormatStyle {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");
        public MeetingStyleOne(int minFontSize) {
            super(minFontSize);
        }

        @Override
        public void applyMeetingInfo(String title, String info, int fontSize, TextStyleHelper helper) {
            // Writes the label, the value and a line break, then a small spacer line. The value
            // gets no explicit size or color here.
            applyMeetingInfoTitle(title, fontSize, helper);
            SpenObjectShape textBox = helper.getObjectTextBox();
            String text = info + "\n";
            textBox.insertText(text, textBox.getText().length());
            applyMeetingInfoNexLine(fontSize, helper);
        }

        /**
         * Appends one newline and sizes only that character, so the gap height is set apart from
         * the text: 6, or 3 below mMinFontSize, or 7 above mMaxFontSize. At length 40 the newline
         * goes in at 40 and the range is 40 to 41.
         */
        public void applyMeetingInfoNexLine(int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 7;
            }
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + 1;
            textBox.insertText("\n", range[0]);
            helper.setFontSize(feedFontSize, range);
        }

        @Override
        public void applyMeetingInfoTitle(String infoTitle, int fontSize, TextStyleHelper helper) {
            // Writes the label plus " |" in bold at body size, then two spaces in DEF_FONT_COLOR.
            // For a 4-character label at length 10 the text is 6 characters long, so the bold
            // range is 10 to 16 and the spaces take 16 to 18.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int[] range = new int[]{textBox.getText().length(), 0};
            String text = infoTitle + " |";
            range[1] = range[0] + text.length();
            int fSize = getBodyFontSize(fontSize);
            textBox.insertText(text, range[0]);
            helper.setFontSize(fSize, range);
            helper.setBold(true, range);
            // Bold is switched off on the empty range at the label's end so that text inserted
            // afterwards does not carry on bold.
            range[0] = range[1];
            helper.setBold(false, range);

            // append a blank between title and text
            textBox.insertText("  ", range[1]);
            range[1] += 2;
            range[0] = range[1] - 2;
            helper.setTextColor(DEF_FONT_COLOR, range);
        }

        @Override
        public void applySubHeading(String subHeading, int fontSize, TextStyleHelper helper) {
            // Writes the heading and its line break in bold at body size, then a separate spacer
            // newline sized 6, or 3 below the minimum, or 10 above the maximum.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int start = textBox.getText().length();
            // sub-heading first paragraph.
            String text = subHeading + "\n";
            // Setting text range.
            int[] range = new int[]{start, start + text.length()};
            // Inserting text once by once.
            textBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            int feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 10;
            }
            int[] feedRange = new int[]{textBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            textBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }

        @Override
        public void applyTitle(String title, int fontSize, TextStyleHelper helper) {
            // setText replaces all content with the title, so this must be the first write. The
            // size is 32 once fontSize reaches mMaxFontSize, otherwise body size plus 7.
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(title);
            int[] range = new int[]{0, title.length()};

            int feedFontSize = 26;
            if (fontSize < mMinFontSize) {
                feedFontSize = 18;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 40;
            }
            int titleFontSize = getBodyFontSize(fontSize) + 7;
            helper.setFontSize(fontSize >= mMaxFontSize ? 32 : titleFontSize, range);

            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setAlign(Alignment.getDefaultAlign(), range);

            // A title that already contains a line break gets one more newline, otherwise two. For
            // a 10-character title without a break, a newline goes in at 10, the range becomes 11
            // to 12, and a second newline at 11 alone gets the spacer size 26, or 18 below the
            // minimum, or 40 above the maximum.
            if(title.contains("\n")) {
                range[0] = range[1];
                range[1] = range[0] + 1;
            } else {
                // one more paragraph to original tt
                textBox.insertText("\n", range[1]);
                range[0] = range[1] + 1;
                range[1] = range[0] + 1;
            }

            // Inserting text once by once.
            textBox.insertText("\n", range[0]);
            helper.setFontSize(feedFontSize, range);
        }

        @Override
        public void applySentence(String sentence, int fontSize, TextStyleHelper helper) {
            // Writes the sentence and its line break at body size in DEF_FONT_COLOR and marks that
            // range with setTask. It then calls removeTask on a range starting one past the
            // sentence's end and appends a spacer newline sized 6, 3 or 13.
            SpenObjectShape objTextBox = helper.getObjectTextBox();
            int curr = objTextBox.getText().length();
            int feedFontSize;
            String text = sentence + "\n";
            int[] range = new int[2];
            range[0] = curr;
            range[1] = range[0] + text.length();
            objTextBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTask(range);
            range[0] = range[1] + 1;
            range[1] = range[0] + 1;
            helper.removeTask(range);
            feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 13;
            }

            int[] feedRange = new int[]{objTextBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            objTextBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }

        @Override
        public void applyParticipantsNextLine(int start, int fontSize, TextStyleHelper helper) {
            // Ignores start and only adds the spacer line.
            applyMeetingInfoNexLine(fontSize, helper);
        }

        @Override
        public void applyBetweenArrayItemAndSubHeading(int fontSize, TextStyleHelper helper) {
            // Gap newline between blocks: 20, or 15 below the minimum, or 32 above the maximum.
            SpenObjectShape objectTextBox = helper.getObjectTextBox();
            int feedFontSize = 20;
            if (fontSize < mMinFontSize) {
                feedFontSize = 15;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 32;
            }
            int start = objectTextBox.getText().length();
            int[] range = new int[]{start, start + 1};
            objectTextBox.insertText("\n", start);
            helper.setFontSize(feedFontSize, range);
        }

        @Override
        public void applyMeetingInfoEnd(int fontSize, TextStyleHelper helper, boolean empty) {
            // An info group whose children are all empty gets no closing gap.
            if (empty) {
                return;
            }
            helper.getObjectTextBox().removeText(helper.getObjectTextBox().getText().length(), 1);
            applyBetweenArrayItemAndSubHeading(fontSize, helper);
        }

        @Override
        public void applyDetail(int fontSize, TextStyleHelper helper) {
        }
    }

    /**
     * Style for resultKey 999. It keeps MeetingStyleOne's layout but sets fewer sizes and colors,
     * and its participants and between-block gap hooks do nothing.
     */
    public static class MeetingStyleStreaming extends MeetingStyleOne {

        public MeetingStyleStreaming(int minFontSize) {
            super(minFontSize);
        }

        @Override
        public void applyMeetingInfoNexLine(int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 7;
            }
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + 1;
            textBox.insertText("\n", range[0]);
            helper.setFontSize(feedFontSize, range);
        }

        @Override
        public void applyMeetingInfoTitle(String infoTitle, int fontSize, TextStyleHelper helper) {
            // Unlike MeetingStyleOne, the two spaces after the label get no color.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int[] range = new int[]{textBox.getText().length(), 0};
            String text = infoTitle + " |";
            range[1] = range[0] + text.length();
            int fSize = getBodyFontSize(fontSize);
            textBox.insertText(text, range[0]);
            helper.setFontSize(fSize, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            // append a blank between title and text
            textBox.insertText("  ", range[1]);
        }

        @Override
        public void applyMeetingInfo(String title, String info, int fontSize, TextStyleHelper helper) {
            applyMeetingInfoTitle(title, fontSize, helper);

            SpenObjectShape textBox = helper.getObjectTextBox();
            String text = info + "\n";
            textBox.insertText(text, textBox.getText().length());
            applyMeetingInfoNexLine(fontSize, helper);
        }

        @Override
        public void applySubHeading(String subHeading, int fontSize, TextStyleHelper helper) {
            // The newline after the heading gets no spacer size.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int start = textBox.getText().length();
            // sub-heading first paragraph.
            String text = subHeading + "\n";
            // Setting text range.
            int[] range = new int[]{start, start + text.length()};
            // Inserting text once by once.
            textBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            textBox.insertText("\n", textBox.getText().length());
        }

        @Override
        public void applySentence(String sentence, int fontSize, TextStyleHelper helper) {
            // No color is set, and the final newline is appended without a size.
            SpenObjectShape objTextBox = helper.getObjectTextBox();
            int curr = objTextBox.getText().length();
            String text = sentence + "\n";
            int[] range = new int[2];
            range[0] = curr;
            range[1] = range[0] + text.length();
            objTextBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTask(range);
            range[0] = range[1] + 1;
            range[1] = range[0] + 1;
            helper.removeTask(range);
            objTextBox.insertText("\n", objTextBox.getText().length());
        }

        @Override
        public void applyParticipantsNextLine(int start, int fontSize, TextStyleHelper helper) {

        }

        @Override
        public void applyBetweenArrayItemAndSubHeading(int fontSize, TextStyleHelper helper) {
        }

        @Override
        public void applyMeetingInfoEnd(int fontSize, TextStyleHelper helper, boolean empty) {
            // Always passes false, so even an all-empty group reaches the parent's logic. The
            // parent then calls applyBetweenArrayItemAndSubHeading, which dispatches to this
            // class's empty override, so no gap is added.
            super.applyMeetingInfoEnd(fontSize, helper, false);
        }

        @Override
        public void applyTitle(String title, int fontSize, TextStyleHelper helper) {
            // The starting 44 for feedFontSize is always overwritten: body size plus 7, or 32 once
            // fontSize reaches mMaxFontSize. end is 0, so range[end] is range[0], which by then
            // holds the title length. A 10-character title without a break gets newlines at 10 and
            // 11, and neither is sized.
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(title);
            int end = 0;
            int[] range = new int[]{end, 0};
            range[1] = range[0] + title.length();

            int feedFontSize = 44;
            feedFontSize = getBodyFontSize(fontSize) + 7;
            if (fontSize >= mMaxFontSize) {
                feedFontSize = 32;
            }

            helper.setFontSize(feedFontSize, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            if(title.contains("\n")) {
                range[0] = range[end];
                range[1] = range[0] + 1;
            } else {
                // one more paragraph to original tt
                textBox.insertText("\n", range[end]);
                range[0] = range[end] + 1;
                range[1] = range[0] + 1;
            }

            // Inserting text once by once.
            textBox.insertText("\n", range[0]);
        }
    }

    /**
     * Writes labels and sub-headings in TITLE_FONT_COLOR without the " |" separator. The title is
     * bold, underlined and aligned with setAlign(2).
     */
    public static class MeetingStyleTwo extends MeetingStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");
        static final int TITLE_FONT_COLOR = Color.parseColor("#316EEF");
        public MeetingStyleTwo(int minFontSize) {
            super(minFontSize);
        }

        @Override
        public void applyMeetingInfoTitle(String infoTitle, int fontSize, TextStyleHelper helper) {
            // The label is colored with TITLE_FONT_COLOR, and the two spaces after it are set back
            // to DEF_FONT_COLOR.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + infoTitle.length();
            int fSize = getBodyFontSize(fontSize);
            textBox.insertText(infoTitle, range[0]);
            helper.setFontSize(fSize, range);
            // text color
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            // append a blank between title and text
            textBox.insertText("  ", range[1]);
            range[1] += 2;
            range[0] = range[1] - 2;
            helper.setTextColor(DEF_FONT_COLOR, range);
        }

        @Override
        public void applyMeetingInfo(String title, String info, int fontSize, TextStyleHelper helper) {
            applyMeetingInfoTitle(title, fontSize, helper);

            SpenObjectShape textBox = helper.getObjectTextBox();
            String text = info + "\n";
            textBox.insertText(text, textBox.getText().length());
            applyMeetingInfoNexLine(fontSize, helper);
        }

        @Override
        public void applySubHeading(String subHeading, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int start = textBox.getText().length();
            // sub-heading first paragraph.
            // Setting text range.
            int[] range = new int[]{start, start + subHeading.length()};
            // Inserting text once by once.
            textBox.insertText(subHeading, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            textBox.insertText("\n", range[1]);
            // A zero-width DEF_FONT_COLOR range just past the heading's newline resets the color
            // at that spot, the same way bold is switched off.
            helper.setTextColor(DEF_FONT_COLOR, new int[]{range[1] + 1, range[1] + 1});

            // The spacer is 6, or 3 below the minimum. There is no separate size above the
            // maximum.
            int feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            }
            int[] feedRange = new int[]{textBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            textBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }

        @Override
        public void applyTitle(String title, int fontSize, TextStyleHelper helper) {
            // Title size is 24 when fontSize is at or below mMinFontSize, fontSize plus 11 while
            // below mMaxFontSize, and 32 otherwise. A fontSize of 14 lying between the bounds
            // gives 25.
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(title);
            int[] range = new int[]{0, title.length()};

            int feedFontSize = 32;
            if (fontSize <= mMinFontSize) {
                feedFontSize = 24;
            } else if (fontSize < mMaxFontSize) {
                feedFontSize = fontSize + 11;
            }

            helper.setFontSize(feedFontSize, range);

            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setUnderline(true, range);
            helper.setUnderline(false, new int[]{range[1], range[1]});
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setAlign(2, range);

            // one more paragraph to original tt
            textBox.insertText("\n\n", range[1]);

            // setting for same style with one more paragraph
            range[0] = range[1] + 1;
            // The range now covers the second of the two newlines, from title length plus 1 to
            // plus 2. It is sized 32, 20 or 44 and gets the default color and alignment instead of
            // the title's.
            range[1] = range[1] + 2;

            feedFontSize = 32;
            if (fontSize < mMinFontSize) {
                feedFontSize = 20;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 44;
            }
            helper.setFontSize(feedFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setAlign(Alignment.getDefaultAlign(), range);
        }

        @Override
        public void applySentence(String sentence, int fontSize, TextStyleHelper helper) {
            // Same as MeetingStyleOne's, except the spacer above the maximum is 10.
            SpenObjectShape objTextBox = helper.getObjectTextBox();
            int curr = objTextBox.getText().length();
            int feedFontSize;
            String text = sentence + "\n";
            int[] range = new int[2];
            range[0] = curr;
            range[1] = range[0] + text.length();
            objTextBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTask(range);
            range[0] = range[1] + 1;
            range[1] = range[0] + 1;
            helper.removeTask(range);
            feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 10;
            }

            int[] feedRange = new int[]{objTextBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            objTextBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }
    }

    /**
     * Puts labels and sub-headings on their own line in TITLE_FONT_COLOR, with values on the next
     * line, and applyTitle writes nothing.
     */
    public static class MeetingStyleThree extends MeetingStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");
        static final int TITLE_FONT_COLOR = Color.parseColor("#615EC6");

        @Override
        public void applyMeetingInfoNexLine(int fontSize, TextStyleHelper helper) {
            // Larger spacer than the other styles: 12, or 10 below the minimum, or 13 above the
            // maximum.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int feedFontSize = 12;
            if (fontSize < mMinFontSize) {
                feedFontSize = 10;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 13;
            }
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + 1;
            textBox.insertText("\n", range[0]);
            helper.setFontSize(feedFontSize, range);
        }

        @Override
        public void applyMeetingInfoTitle(String infoTitle, int fontSize, TextStyleHelper helper) {
            // Puts the label on its own line at body size plus 3, or 26 once fontSize reaches
            // mMaxFontSize, followed by a spacer of 6, or 3 below the minimum.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int[] range = new int[]{textBox.getText().length(), 0};
            String text = infoTitle + "\n";
            range[1] = range[0] + text.length();
            int fSize = getBodyFontSize(fontSize);
            fSize += 3;
            if (fontSize >= mMaxFontSize) {
                fSize = 26;
            }
            textBox.insertText(text, range[0]);
            helper.setFontSize(fSize, range);
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            int feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            }
            int[] feedRange = new int[]{textBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            textBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }

        @Override
        public void applyMeetingInfo(String title, String info, int fontSize, TextStyleHelper helper) {
            // The value goes on its own line at body size in DEF_FONT_COLOR, followed by the info
            // spacer.
            applyMeetingInfoTitle(title, fontSize, helper);

            SpenObjectShape textBox = helper.getObjectTextBox();
            int fSize = getBodyFontSize(fontSize);
            String str = info + "\n";
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + str.length();
            textBox.insertText(str, range[0]);
            helper.setFontSize(fSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            applyMeetingInfoNexLine(fontSize, helper);
        }

        @Override
        public void applyParticipantsNextLine(int start, int fontSize, TextStyleHelper helper) {
            // Restyles everything from start to the current end at body size in DEF_FONT_COLOR,
            // since ParticipantFormat writes the names without styling, then adds the spacer.
            int[] range = new int[]{start, helper.getObjectTextBox().getText().length()};
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            applyMeetingInfoNexLine(fontSize, helper);
        }

        @Override
        public void applySubHeading(String subHeading, int fontSize, TextStyleHelper helper) {
            // Sub-headings use the same layout as info labels.
            applyMeetingInfoTitle(subHeading, fontSize, helper);
        }

        @Override
        public void applySentence(String sentence, int fontSize, TextStyleHelper helper) {
            SpenObjectShape objTextBox = helper.getObjectTextBox();
            int curr = objTextBox.getText().length();
            int feedFontSize;
            String text = sentence + "\n";
            int[] range = new int[2];
            range[0] = curr;
            range[1] = range[0] + text.length();
            objTextBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTask(range);
            range[0] = range[1] + 1;
            range[1] = range[0] + 1;
            helper.removeTask(range);
            feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 10;
            }

            int[] feedRange = new int[]{objTextBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            objTextBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }

        @Override
        public void applyTitle(String title, int fontSize, TextStyleHelper helper) {
        }

        @Override
        public void applyBetweenArrayItemAndSubHeading(int fontSize, TextStyleHelper helper) {
            // Block gap of 24, or 18 below the minimum, or 32 above the maximum.
            SpenObjectShape objectTextBox = helper.getObjectTextBox();
            int feedFontSize = 24;
            if (fontSize < mMinFontSize) {
                feedFontSize = 18;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 32;
            }
            int end = objectTextBox.getText().length();
            int[] range = new int[]{end, end + 1};
            objectTextBox.insertText("\n", end);
            helper.setFontSize(feedFontSize, range);
        }

        public MeetingStyleThree(int minFontSize) {
            super(minFontSize);
        }
    }

    /**
     * Labels are plain bold, while sub-headings and the title use TITLE_FONT_COLOR. The title
     * itself is not bold.
     */
    public static class MeetingStyleFour extends MeetingStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");
        static final int TITLE_FONT_COLOR = Color.parseColor("#8C3F13");

        @Override
        public void applyMeetingInfoNexLine(int fontSize, TextStyleHelper helper) {
            // Spacer of 6, or 3 below the minimum only.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            }
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + 1;
            textBox.insertText("\n", range[0]);
            helper.setFontSize(feedFontSize, range);
        }

        @Override
        public void applyMeetingInfoTitle(String infoTitle, int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + infoTitle.length();
            int fSize = getBodyFontSize(fontSize);
            textBox.insertText(infoTitle, range[0]);
            helper.setFontSize(fSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            // append a blank between title and text;
            // this blank has no font color
            textBox.insertText("  ", range[1]);
        }

        @Override
        public void applyMeetingInfo(String title, String info, int fontSize, TextStyleHelper helper) {
            applyMeetingInfoTitle(title, fontSize, helper);

            SpenObjectShape textBox = helper.getObjectTextBox();
            String text = info + "\n";
            textBox.insertText(text, textBox.getText().length());
            applyMeetingInfoNexLine(fontSize, helper);
        }

        @Override
        public void applySubHeading(String subHeading, int fontSize, TextStyleHelper helper) {
            // Writes the heading in TITLE_FONT_COLOR, then a newline, a color reset just past it,
            // and a spacer of 6, 3 or 7.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int start = textBox.getText().length();
            // sub-heading first paragraph.
            String text = subHeading;
            // Setting text range.
            int[] range = new int[]{start, start + text.length()};
            // Inserting text once by once.
            textBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);
            textBox.insertText("\n", range[1]);
            helper.setTextColor(DEF_FONT_COLOR, new int[]{range[1] + 1, range[1] + 1});
            int fontSize2 = 6;
            if (fontSize < mMinFontSize ) {
                fontSize2 = 3;
            } else if (fontSize > mMaxFontSize) {
                fontSize2 = 7;
            }
            int[] range2 = new int[]{textBox.getText().length(), 0};
            range2[1] = range2[0] + 1;
            textBox.insertText("\n", range2[0]);
            helper.setFontSize(fontSize2, range2);
        }

        @Override
        public void applyTitle(String title, int fontSize, TextStyleHelper helper) {
            // Title size is 24 at or below mMinFontSize, fontSize plus 13 while below
            // mMaxFontSize, and 36 otherwise, so fontSize 14 between the bounds gives 27. The
            // second of the two trailing newlines is then sized 24, 18 or 26 in the default color.
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(title);
            int[] range = new int[]{0, title.length()};

            int feedFontSize = 36;
            if (fontSize <= mMinFontSize) {
                feedFontSize = 24;
            } else if (fontSize < mMaxFontSize) {
                feedFontSize = fontSize + 13;
            }

            helper.setFontSize(feedFontSize, range);
            helper.setTextColor(TITLE_FONT_COLOR, range);
            helper.setAlign(Alignment.getDefaultAlign(), range);

            // one more paragraph to original tt
            textBox.insertText("\n\n", range[1]);

            // setting for same style with one more paragraph
            range[0] = range[1] + 1;
            range[1] = range[1] + 2;

            feedFontSize = 24;
            if (fontSize < mMinFontSize) {
                feedFontSize = 18;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 26;
            }
            helper.setFontSize(feedFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setAlign(Alignment.getDefaultAlign(), range);
        }

        @Override
        public void applySentence(String sentence, int fontSize, TextStyleHelper helper) {
            // Sentence spacer of 6, 3 or 10.
            SpenObjectShape objTextBox = helper.getObjectTextBox();
            int curr = objTextBox.getText().length();
            int feedFontSize;

            String text = sentence + "\n";
            int[] range = new int[2];
            range[0] = curr;
            range[1] = range[0] + text.length();
            objTextBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTask(range);
            range[0] = range[1] + 1;
            range[1] = range[0] + 1;
            helper.removeTask(range);
            feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 10;
            }

            int[] feedRange = new int[]{objTextBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            objTextBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }

        @Override
        public void applyBetweenArrayItemAndSubHeading(int fontSize, TextStyleHelper helper) {
            // Block gap of 20, 15 or 32.
            SpenObjectShape objectTextBox = helper.getObjectTextBox();
            int feedFontSize = 20;
            if (fontSize < mMinFontSize) {
                feedFontSize = 15;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 32;
            }
            int end = objectTextBox.getText().length();
            int[] range = new int[]{end, end + 1};
            objectTextBox.insertText("\n", end);
            helper.setFontSize(feedFontSize, range);
        }

        public MeetingStyleFour(int minFontSize) {
            super(minFontSize);
        }
    }

    /**
     * Marks labels, sub-headings and the title with a background color instead of a text color.
     */
    public static class MeetingStyleFive extends MeetingStyleOne {
        static final int DEF_FONT_COLOR = Color.parseColor("#252528");
        static final int SUB_TITLE_BG_FONT_COLOR = Color.parseColor("#E9E9EC");

        @Override
        public void applyMeetingInfoNexLine(int fontSize, TextStyleHelper helper) {
            SpenObjectShape textBox = helper.getObjectTextBox();
            int feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 7;
            }
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + 1;
            textBox.insertText("\n", range[0]);
            helper.setFontSize(feedFontSize, range);
        }

        @Override
        public void applyMeetingInfoTitle(String infoTitle, int fontSize, TextStyleHelper helper) {
            // The background covers only the label. The two spaces after it get a TRANSPARENT
            // background, from the label end to two past it.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int[] range = new int[]{textBox.getText().length(), 0};
            range[1] = range[0] + infoTitle.length();
            int fSize = getBodyFontSize(fontSize);
            textBox.insertText(infoTitle, range[0]);
            helper.setFontSize(fSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTextBgColor(SUB_TITLE_BG_FONT_COLOR, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            // append a blank between title and text;
            // this blank has no background color
            textBox.insertText("  ", range[1]);
            int start = range[1];
            int end = range[1] + 2;
            helper.setTextBgColor(Color.TRANSPARENT, new int[]{start, end});
        }

        @Override
        public void applyMeetingInfo(String title, String info, int fontSize, TextStyleHelper helper) {
            applyMeetingInfoTitle(title, fontSize, helper);

            SpenObjectShape textBox = helper.getObjectTextBox();
            String text = info + "\n";
            textBox.insertText(text, textBox.getText().length());
            applyMeetingInfoNexLine(fontSize, helper);
        }

        @Override
        public void applySubHeading(String subHeading, int fontSize, TextStyleHelper helper) {
            // The background covers the heading text. The zero-width transparent range after its
            // newline keeps the background from carrying on, and a spacer of 6, 3 or 7 follows.
            SpenObjectShape textBox = helper.getObjectTextBox();
            int start = textBox.getText().length();
            // sub-heading first paragraph.
            String text = subHeading;
            // Setting text range.
            int[] range = new int[]{start, start + text.length()};
            // Inserting text once by once.
            textBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTextBgColor(SUB_TITLE_BG_FONT_COLOR, range);
            helper.setBold(true, range);
            range[0] = range[1];
            helper.setBold(false, range);

            textBox.insertText("\n", range[1]);
            // Disable bg-color from feed chars.
            helper.setTextBgColor(Color.TRANSPARENT, new int[]{range[1] + 1, range[1] + 1});

            int feedFontSize = 6;
            if (fontSize < mMinFontSize ) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 7;
            }
            int[] range2 = new int[]{textBox.getText().length(), 0};
            range2[1] = range2[0] + 1;
            textBox.insertText("\n", range2[0]);
            helper.setFontSize(feedFontSize, range2);
        }

        @Override
        public void applyTitle(String title, int fontSize, TextStyleHelper helper) {
            // The starting 30 is always overwritten by body size plus 6. The title gets a
            // background of its own, and the second trailing newline is sized 24, 18 or 32 with a
            // TRANSPARENT background.
            SpenObjectShape textBox = helper.getObjectTextBox();
            textBox.setText(title);
            int[] range = new int[]{0, title.length()};
            int feedFontSize = 30;

            feedFontSize = getBodyFontSize(fontSize) + 6;
            helper.setFontSize(feedFontSize, range);
            helper.setBold(true, range);
            helper.setBold(false, new int[]{range[1], range[1]});
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTextBgColor(Color.parseColor("#DEDEE3"), range);
            helper.setAlign(Alignment.getDefaultAlign(), range);

            // one more paragraph to original tt
            textBox.insertText("\n\n", range[1]);

            // setting for same style with one more paragraph
            range[0] = range[1] + 1;
            range[1] = range[1] + 2;

            feedFontSize = 24;
            if (fontSize < mMinFontSize) {
                feedFontSize = 18;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 32;
            }
            helper.setFontSize(feedFontSize, range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTextBgColor(Color.TRANSPARENT, range);
        }

        @Override
        public void applySentence(String sentence, int fontSize, TextStyleHelper helper) {
            // Sentence spacer of 6, 3 or 10.
            SpenObjectShape objTextBox = helper.getObjectTextBox();
            int curr = objTextBox.getText().length();
            int feedFontSize;

            String text = sentence + "\n";
            int[] range = new int[2];
            range[0] = curr;
            range[1] = range[0] + text.length();
            objTextBox.insertText(text, range[0]);
            helper.setFontSize(getBodyFontSize(fontSize), range);
            helper.setTextColor(DEF_FONT_COLOR, range);
            helper.setTask(range);
            range[0] = range[1] + 1;
            range[1] = range[0] + 1;
            helper.removeTask(range);

            feedFontSize = 6;
            if (fontSize < mMinFontSize) {
                feedFontSize = 3;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 10;
            }

            int[] feedRange = new int[]{objTextBox.getText().length(), 0};
            feedRange[1] = feedRange[0] + 1;
            objTextBox.insertText("\n", feedRange[0]);
            helper.setFontSize(feedFontSize, feedRange);
        }

        @Override
        public void applyBetweenArrayItemAndSubHeading(int fontSize, TextStyleHelper helper) {
            // Block gap of 24, or 15 below the minimum, or 32 above the maximum.
            SpenObjectShape objectTextBox = helper.getObjectTextBox();
            int feedFontSize = 24;
            if (fontSize < mMinFontSize) {
                feedFontSize = 15;
            } else if (fontSize > mMaxFontSize) {
                feedFontSize = 32;
            }
            int end = objectTextBox.getText().length();
            int[] range = new int[]{end, end + 1};
            objectTextBox.insertText("\n", end);
            helper.setFontSize(feedFontSize, range);
        }

        public MeetingStyleFive(int minFontSize) {
            super(minFontSize);
        }
    }

}
