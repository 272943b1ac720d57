/*
 * Package-private callbacks a worker uses to report progress, state, locale changes and missing
 * language packs per session id; FastConvertController implements them.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import androidx.annotation.Nullable;

import java.util.Locale;

interface FastConvertStateListener {

    void onUpdateProgress(String sessionId, int percent);

    void updateState(String sessionId, int status, @Nullable String error, int resultCode);

    void onLocaleChanged(String sessionId, Locale currentLocale);

    void onNoLangPackInstalled(String sessionId, Locale currentLocale);
}
