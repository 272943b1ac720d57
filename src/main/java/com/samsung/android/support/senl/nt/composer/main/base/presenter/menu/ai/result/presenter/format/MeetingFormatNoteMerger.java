package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.MeetingAutoFormatMerger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Keeps the meeting information at the top of each formatted note (title, date, time, place,
 * participants and agendas) up to date while later units of a long meeting text are merged in.
 * The note of index i is laid out in style i; its information ends at the offset that the first
 * parse recorded for that style.
 */
public class MeetingFormatNoteMerger {
    private final MeetingAutoFormatMerger mMeetingAutoFormatMerger = new MeetingAutoFormatMerger();
    private final List<Integer> mInfoEndIndexList = new ArrayList<>();
    private final List<String> mParticipants = new ArrayList<>();
    private final List<String> mAgendas = new ArrayList<>();

    public interface Contract {
        List<SpenWNote> getNoteList();

        SpenObjectTextBox makeNewTextBox();
    }

    public void initialize(ServerResultMeetingParser parser, String text) {
        mMeetingAutoFormatMerger.addFormatToResult(text);
        mParticipants.addAll(Arrays.asList(mMeetingAutoFormatMerger.getParticipants()));
        mAgendas.addAll(Arrays.asList(mMeetingAutoFormatMerger.getAgendas()));
        mInfoEndIndexList.addAll(parser.getInfoEndIndexList());
    }

    public MeetingAutoFormatMerger getMeetingAutoFormatMerger() {
        return mMeetingAutoFormatMerger;
    }

    /**
     * Rewrites the information part of each note when the latest merge changed any of it.
     */
    public void mergeNote(ServerResultMeetingParser parser, int fontSize, Contract contract) {
        MeetingAutoFormatMerger merger = mMeetingAutoFormatMerger;
        boolean participantsUpdated = merger.isParticipantsUpdated();
        boolean agendasUpdated = merger.isAgendasUpdated();
        if (!participantsUpdated && !agendasUpdated && !merger.isDateUpdated() && !merger.isTimeUpdated()
                && !merger.isPlaceUpdated()) {
            return;
        }
        if (participantsUpdated) {
            mParticipants.addAll(Arrays.asList(merger.getParticipants()));
        }
        if (agendasUpdated) {
            mAgendas.addAll(Arrays.asList(merger.getAgendas()));
        }
        Map<String, ServerResultMeetingParser.MeetingFormat> infoFormatMap = parser.makeInfoFormatMap(merger.getTitle(),
                merger.getDate(), merger.getTime(), merger.getPlace(), mParticipants.toArray(new String[0]),
                mAgendas.toArray(new String[0]));
        List<SpenWNote> noteList = contract.getNoteList();
        for (int i = 0; i < noteList.size() && i < mInfoEndIndexList.size(); i++) {
            SpenObjectTextBox info = contract.makeNewTextBox();
            parser.applyFormatReplaceInfoText(parser.makeInfoFormatStructure(infoFormatMap), i, info, fontSize);
            SpenObjectTextBox body = noteList.get(i).getBodyText();
            body.removeText(0, Math.min(mInfoEndIndexList.get(i), body.getText().length()));
            body.insertText(0, info, 0, info.getText().length());
            mInfoEndIndexList.set(i, info.getText().length());
        }
    }
}
