package com.samsung.android.app.sdk.deepsky.common

import android.app.appsearch.AppSearchSchema
import android.app.appsearch.GenericDocument
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Both methods return true once the request has been handed off. A true result does not mean
 * AppSearch stored or deleted anything. Callers must be on TIRAMISU or later.
 */
internal interface AppSearch {
    /**
     * Interface for storing AppSearchSchema in AppSearch.
     *
     * @param appSearchSchema Schema to be stored
     * @param document Document to be stored
     * @param permissions List of permissions required to see the schema type.
     * @param permittedSssOnly Grant visibility to SmartSuggestionService only. If this value is true, the parameter permissions is ignored.
     * @return true once the request has been submitted
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun putDocument(
        appSearchSchema: AppSearchSchema,
        document: GenericDocument,
        permissions: List<Int> = emptyList(),
        permittedSssOnly: Boolean = false
    ): Boolean

    /**
     * Interface to delete a document from AppSearch.
     *
     * @param id The ID of the document to be deleted.
     * @return true once the request has been submitted
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun removeDocument(id: String): Boolean
}
