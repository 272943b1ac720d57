/*
 * Turns free text into a Schedule by asking the DeepSky smart capture capability for suggestions
 * and reading the event fields out of the returned JSON-LD. extractSchedule checks the text,
 * settles the language, wraps the text in a knowledge graph Bundle and sends it. It then picks the
 * first suggestion item whose structured data carries the create-event fulfil action.
 * StructuredDataParser reads that item's fields, and any missing or mistyped field becomes null or
 * false instead of an exception.
 */
package com.samsung.android.app.sdk.deepsky.classifier.schedule

import android.content.Context
import android.os.Bundle
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.samsung.android.app.sdk.deepsky.DeepSky
import com.samsung.android.app.sdk.deepsky.classifier.language.LanguageDetector
import com.samsung.android.app.sdk.deepsky.classifier.schedule.ScheduleExtractor.Request
import com.samsung.android.app.sdk.deepsky.logger.LibLogger
import com.samsung.android.app.sdk.deepsky.suggestion.CapabilityEnum
import com.samsung.android.app.sdk.deepsky.suggestion.SuggestionResponse
import org.json.JSONObject

/**
 * The language detector is passed as a factory, so it is only built when a request arrives without
 * a language.
 */
class ScheduleExtractorImpl(
    private val context: Context,
    private val languageDetector: () -> LanguageDetector,
) : ScheduleExtractor {
    companion object {
        private val TAG = "ScheduleExtractorImpl"
    }

    /**
     * Each reader below wraps the lookup in runCatching, so a missing key or a value of the wrong
     * type gives null instead of throwing.
     */
    class StructuredDataParser(private val root: JSONObject) {

        private fun getObjPropertyTextValue(
            obj: JSONObject,
            property: String,
        ): String? {
            return runCatching {
                return@runCatching (obj[property] as JSONObject)["@value"] as String
            }.getOrNull()
        }

        private fun getObject(
            obj: JSONObject,
            property: String,
        ): JSONObject? {
            return runCatching {
                return@runCatching obj[property] as JSONObject
            }.getOrNull()
        }

        private fun getPropertyTextValue(
            obj: JSONObject,
            property: String,
        ): String? {
            return runCatching {
                return@runCatching obj[property] as String
            }.getOrNull()
        }

        // True only when the suggestion's fulfil action is "create event".
        fun isCreateEventFulfill(): Boolean {
            // A fulfil value that is not an object turns into null through the safe cast, and the
            // comparison then gives false.
            return runCatching {
                (root["http://gi.samsung.com/device#fulfill"] as? JSONObject)
                    ?.get("@id") == "http://gi.samsung.com/device#sec.actions.intent.CREATE_EVENT"
            }.getOrDefault(false)
        }

        fun parse(): Schedule? {
            return kotlin.runCatching {
                val obj = requireNotNull(getObject(root, "http://schema.org/object"))
                val name: String? = getPropertyTextValue(obj, "http://schema.org/name")
                val startDate: String? = getObjPropertyTextValue(obj, "http://schema.org/startDate")
                val endDate: String? = getObjPropertyTextValue(obj, "http://schema.org/endDate")
                val allDayString: String? = getObjPropertyTextValue(obj, "http://gi.samsung.com/content#allDay")
                val isUntilFlagString: String? = getObjPropertyTextValue(obj, "http://gi.samsung.com/internal#isUntilFlag")
                val isRelativeString: String? = getObjPropertyTextValue(obj, "http://gi.samsung.com/internal#isRelative")
                // An empty place name is turned into null, so callers never get a blank location.
                val place: String? = getObject(obj, "http://schema.org/location")
                    ?.let { getPropertyTextValue(it, "http://schema.org/name") }
                    ?.takeIf { it.isNotEmpty() }
                val cyclicTimeString: String? = getPropertyTextValue(obj, "http://gi.samsung.com/internal#cyclicTime")

                // The three flags use the nullable equals, so a missing flag string becomes false
                // and only "true" in any letter case becomes true.
                Schedule(
                    title = name,
                    startDate = startDate,
                    endDate = endDate,
                    location = place,
                    allDay = allDayString.equals("true", ignoreCase = true),
                    isUntilFlag = isUntilFlagString.equals("true", ignoreCase = true),
                    isRelative = isRelativeString.equals("true", ignoreCase = true),
                    cyclicTime = cyclicTimeString,
                )
            }.getOrNull()
        }
    }

    override fun isSupported(): Boolean = DeepSky.isSupported(context)

    @WorkerThread
    override fun extractSchedule(request: Request): Schedule? {
        // Only the hash of the text is logged, so the text itself stays out of the log.
        LibLogger.i(TAG, "extractSchedule, ${request.text.hashCode()}, language: ${request.language}")

        // Blank or whitespace-only text is rejected with an exception rather than a null result.
        if (request.text.trim().isEmpty()) {
            throw IllegalStateException("request.text is empty")
        }

        // Gson produces a quoted and escaped JSON string literal, so text such as say "hi" becomes
        // "say \"hi\"" and is spliced into the payload unquoted.
        val quotedText: String = Gson().toJson(request.text)
        val callingPackage: String = context.packageName
        // Detection runs on the trimmed text and falls back to "en" when the detector cannot
        // decide.
        val language: String = request.language ?: run {
            val result = languageDetector().detectLanguage(request.text.trim(), defaultLanguage = "en")
            LibLogger.i(TAG, "extractSchedule, langDetected: $result")
            result
        }

        // JSON-LD knowledge payload for the smart capture capability
        val sendData = Bundle().apply {
            this.putString(
                "knowledge",
                """
                        {
                          "@graph":[
                            {
                              "@id":"http://gi.samsung.com/internal#SystemMetadata",
                              "http://gi.samsung.com/internal#callingPackageName":"$callingPackage",
                              "http://gi.samsung.com/internal#textClassifierSolution":"default",
                              "http://schema.org/inLanguage":"$language"
                            },
                            {
                              "@id":"_:b0",
                              "@type":"http://gi.samsung.com/internal#ExtractableText",
                              "http://schema.org/text":$quotedText
                            }
                          ],
                          "@context":{
                            "xsd":"http://www.w3.org/2001/XMLSchema#"
                          }
                        }
                        """.trimIndent()
            )
        }

        // The result is null when DeepSky offers no suggestion request object or the request
        // returns nothing.
        val suggestionResponse: SuggestionResponse? = DeepSky.with(context).suggestionRequest?.requestSuggestion(
            capability = CapabilityEnum.SMART_CAPTURE,
            extras = sendData,
        )
        if (suggestionResponse == null) {
            return null
        }

        // Only the first create-event item is used; if its parse fails the result is null even
        // when later items exist.
        return suggestionResponse.suggestionItem.items.filter {
            it.structuredData != null
        }.firstOrNull {
            StructuredDataParser(requireNotNull(it.structuredData)).isCreateEventFulfill()
        }?.let {
            val parser = StructuredDataParser(requireNotNull(it.structuredData))
            parser.parse().also { schedule: Schedule? ->
                LibLogger.i(TAG, "extractSchedule, return a schedule. ${schedule != null}")
            }
        }
    }
}
