/*
 * Carries one extracted schedule. Every field is nullable and defaults to null, so a Schedule can
 * be built with only the fields that are known.
 */
package com.samsung.android.app.sdk.deepsky.classifier.schedule

import android.os.Bundle

data class Schedule(
    val title: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val location: String? = null,
    val allDay: Boolean? = null,
    val isUntilFlag: Boolean? = null,
    val isRelative: Boolean? = null,
    val cyclicTime: String? = null,
    val extras: Bundle? = null,
)
