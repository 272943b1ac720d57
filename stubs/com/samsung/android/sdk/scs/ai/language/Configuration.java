// Stand-in for the on-device AI service SDK (SCS): the language service's settings for this app.
package com.samsung.android.sdk.scs.ai.language;

import android.content.Context;

public class Configuration {
    public Configuration(Context context) {
    }
}
