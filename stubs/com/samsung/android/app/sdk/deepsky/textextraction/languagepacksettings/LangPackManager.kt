/*
 * Stand-in for the text extraction library's manager of the translation engine's language packs.
 * This host has no translation engine, so there are no packs to list, add or download.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.languagepacksettings

import android.content.Context

class LangPackManager(context: Context)
