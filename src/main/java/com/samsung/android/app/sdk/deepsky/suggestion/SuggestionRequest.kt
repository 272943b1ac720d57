/*
 * Contract for getting suggestions either once or by subscription. Each subscription is identified
 * by an int id given together with a PendingIntent, and isSubscribed and subscriptionIdList report
 * which ids are subscribed. A capability is either passed in directly or chosen by a mapper. Most
 * members are marked to run on a worker thread.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import android.app.PendingIntent
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.WorkerThread
import java.util.function.Function

interface SuggestionRequest {
    @NonNull
    fun test(): SuggestionRequest

    @WorkerThread
    fun subscribeSuggestion(id: Int, capability: CapabilityEnum, extras: Bundle, pendingIntent: PendingIntent): Boolean

    /**
     * Instead of taking a fixed capability, this overload uses the mapper to turn a List of
     * Capability into the CapabilityEnum to subscribe to.
     */
    @WorkerThread
    fun subscribeSuggestion(
        id: Int,
        mapper: Function<List<Capability>, CapabilityEnum>,
        extras: Bundle,
        pendingIntent: PendingIntent
    ): Boolean

    @WorkerThread
    fun unsubscribeSuggestion(id: Int, pendingIntent: PendingIntent): Boolean

    fun isSubscribed(id: Int): Boolean

    @Nullable
    @WorkerThread
    fun requestSuggestion(capability: CapabilityEnum, extras: Bundle): SuggestionResponse?

    @Nullable
    @WorkerThread
    fun requestSuggestion(
        mapper: Function<List<Capability>, CapabilityEnum>,
        extras: Bundle
    ): SuggestionResponse?

    @get:NonNull
    @get:WorkerThread
    val capabilities: List<Capability>

    val subscriptionIdList: List<Int>
}
