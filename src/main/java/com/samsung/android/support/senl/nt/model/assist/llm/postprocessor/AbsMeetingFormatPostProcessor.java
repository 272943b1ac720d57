/*
 * Shared key names and a result holder for meeting-format post-processing. The string constants
 * are the JSON key names searched for in a meeting result. UNKNOWN_INDEX marks a position that was
 * not found or a list index that was not assigned.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.Title;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.meeting.MeetingComponent;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.meeting.MeetingList;

import java.util.ArrayList;
import java.util.List;

abstract class AbsMeetingFormatPostProcessor {
    static final String EMPTY = "";
    static final String TIME = "time";
    static final String DATE = "date";
    static final String TITLE = "title";
    static final String PLACE = "place";
    static final String AGENDAS = "agendas";
    static final String CONTENTS = "contents";
    static final String DETAILS = "details";
    static final String PARTICIPANTS = "participants";
    static final String SUBHEADING = "subheading";
    static final int UNKNOWN_INDEX = -1;

    /**
     * Accumulates one merged meeting record. For participants and agendas, one list holds every
     * item collected so far, and the paired string list holds only the texts newly added by the
     * latest merge in MeetingAutoFormatMerger.
     */
    static public class MeetingFormatResultForMerger {
        public Title mTitle = new Title();
        public MeetingComponent mDate = new MeetingComponent();
        public MeetingComponent mTime = new MeetingComponent();
        public MeetingComponent mPlace = new MeetingComponent();
        public List<MeetingList> mParticipants = new ArrayList<>();
        public List<String> mNewParticipants = new ArrayList<>();
        public List<MeetingList> mAgendas = new ArrayList<>();
        public List<String> mNewAgendas = new ArrayList<>();
        public String mContents = EMPTY;
    }
}
