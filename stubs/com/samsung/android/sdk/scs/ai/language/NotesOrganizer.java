// Stand-in for the on-device AI service SDK (SCS): notes organized into a form, by the AI service
// app's notes organization service (see LanguageEngine).
package com.samsung.android.sdk.scs.ai.language;

import android.content.Context;

import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sivs.ai.sdkcommon.language.INotesOrganizationService;

import java.util.Map;

public class NotesOrganizer extends LanguageEngine {
    public NotesOrganizer(Context context) {
        super(context, INotesOrganizationService.DESCRIPTOR);
    }

    public Task<Result> notesOrganize(AppInfo appInfo, String text, NotesOrganizationFormatType formatType, Map<String, String> prompt) {
        return request("FEATURE_NOTES_ORGANIZATION", (service, observer) -> INotesOrganizationService.Stub.asInterface(service)
                .organizeWithType(prompt, text, formatType.name(), observer));
    }
}
