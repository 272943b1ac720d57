// Stand-in for the on-device AI service SDK (SCS): notes organized into a form (see LanguageEngine).
package com.samsung.android.sdk.scs.ai.language;

import com.samsung.android.sdk.scs.base.tasks.Task;

public class NotesOrganizer extends LanguageEngine {
    public Task<Result> notesOrganize(AppInfo appInfo, String text, NotesOrganizationFormatType formatType, java.util.Map<String, String> prompt) {
        return request("FEATURE_NOTES_ORGANIZATION");
    }
}
