// Stand-in for the on-device AI service SDK (SCS): corrections, by the AI service app's correction
// service (see LanguageEngine).
package com.samsung.android.sdk.scs.ai.language;

import android.content.Context;

import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sivs.ai.sdkcommon.language.ICorrectionService;

public class Corrector extends LanguageEngine {
    public Corrector(Context context) {
        super(context, ICorrectionService.DESCRIPTOR);
    }

    public Task<Result> correctWithSafety(AppInfo appInfo, String text, CorrectionSubTask subTask) {
        return request("FEATURE_CORRECTION",
                (service, observer) -> ICorrectionService.Stub.asInterface(service).correct(text, observer));
    }
}
