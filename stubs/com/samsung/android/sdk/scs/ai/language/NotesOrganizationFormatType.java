// Stand-in for the on-device AI service SDK (SCS): the form notes are organized into.
package com.samsung.android.sdk.scs.ai.language;

public enum NotesOrganizationFormatType {
    TABLE_OF_CONTENTS, MEETING
}
