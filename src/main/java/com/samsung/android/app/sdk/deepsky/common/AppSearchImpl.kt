/*
 * Stores and deletes documents in one app-local AppSearch database, keeping it trimmed to a fixed
 * count. Every public call opens its own session on a new single-thread executor, issues its
 * requests asynchronously and returns at once. The callbacks end the chain through release, or
 * shut the executor down alone when no session was obtained. putDocument first starts the trim
 * pass, then sets the schema with the chosen visibility and writes the document from the setSchema
 * callback. The certificate helper runs synchronously while the request is built, so its
 * exceptions reach the caller directly.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.app.appsearch.AppSearchManager
import android.app.appsearch.AppSearchSchema
import android.app.appsearch.AppSearchSession
import android.app.appsearch.GenericDocument
import android.app.appsearch.PackageIdentifier
import android.app.appsearch.PutDocumentsRequest
import android.app.appsearch.RemoveByDocumentIdRequest
import android.app.appsearch.SearchSpec
import android.app.appsearch.SetSchemaRequest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class AppSearchImpl(private val context: Context) : AppSearch {

    companion object {
        // Tag Info
        private const val TAG = "AppSearch"

        // AppSearch database name and the number of documents kept
        private const val DATABASE_NAME = "app-search-db"
        /**
         * Number of documents the trim pass leaves in place; with 20 stored, drop(15) yields 5 IDs
         * to remove.
         */
        private const val MAX_SIZE = 15

        // Package granted visibility when permittedSssOnly is set
        private const val sssPackageName = "com.samsung.android.smartsuggestions"

        /**
         * Utility method to create a signing certificate hash code
         */
        @Throws(PackageManager.NameNotFoundException::class, CertificateException::class, NoSuchAlgorithmException::class)
        private fun getSha256Certificate(context: Context): ByteArray {
            // Throws NameNotFoundException when that package is not installed. Because putDocument
            // calls this synchronously, the exception leaves putDocument before its own session is
            // opened, though the trim pass has already been started.
            val sssSigners = context.packageManager
                .getPackageInfo(sssPackageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo.apkContentsSigners

            // Only the first signer is used
            val certificate = sssSigners.firstOrNull() ?: return ByteArray(0)
            // The signer's raw bytes are parsed as an X.509 certificate, and its encoded form is
            // hashed to the SHA-256 digest that PackageIdentifier takes.
            val instance = CertificateFactory.getInstance("X509")
            val cert = instance.generateCertificate(certificate.toByteArray().inputStream())
            return MessageDigest.getInstance("SHA-256").digest(cert.encoded)
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun removeOldDocument() {
        val appSearchManager = context.getSystemService(AppSearchManager::class.java)
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        val searchContext = AppSearchManager.SearchContext.Builder(DATABASE_NAME)
            .build()

        // Only the first page of results is ever read, so at most 10000 documents are considered.
        // Ranking by creation timestamp decides which MAX_SIZE results are kept and which come
        // after them and are deleted.
        val searchSpec: SearchSpec = SearchSpec.Builder()
            .setResultCountPerPage(10000)
            .setRankingStrategy(SearchSpec.RANKING_STRATEGY_CREATION_TIMESTAMP)
            .build()

        // Runs on the executor. Every branch ends in release or executor.shutdown, so the thread
        // is stopped whether the session, the page or the removal succeeds or not.
        appSearchManager.createSearchSession(searchContext, executor) { result ->
            result.resultValue?.let { searchSession ->
                val searchResultsFuture = searchSession.search("", searchSpec)
                searchResultsFuture.getNextPage(executor) { pageResult ->
                    pageResult.resultValue?.let { searchResultList ->
                        // Everything past the first MAX_SIZE results is removed
                        val removeIds = searchResultList.drop(MAX_SIZE).map { it.genericDocument.id }
                        if (removeIds.isNotEmpty()) {
                            // Removal matches IDs only within the namespace given by this app's
                            // package name, so a document stored under another namespace is not
                            // deleted even if its ID is listed.
                            val request = RemoveByDocumentIdRequest.Builder(context.packageName)
                                .addIds(removeIds)
                                .build()
                            searchSession.remove(request, executor) { release(searchSession, executor) }
                        } else {
                            release(searchSession, executor)
                        }
                    } ?: release(searchSession, executor)
                }
                searchResultsFuture.close()
            } ?: executor.shutdown()
        }
    }

    /**
     * Closes the session and stops the executor's thread. It is called from the last callback of
     * each chain so that both stay alive until the final request has been answered.
     */
    private fun release(searchSession: AppSearchSession, executor: ExecutorService) {
        searchSession.close()
        executor.shutdown()
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun putDocument(
        appSearchSchema: AppSearchSchema,
        document: GenericDocument,
        permissions: List<Int>,
        permittedSssOnly: Boolean
    ): Boolean {
        // Started first but not awaited. It uses its own session and executor, so it runs
        // alongside the schema update and put below.
        removeOldDocument()

        // Create session with AppSearchManager
        val appSearchManager = context.getSystemService(AppSearchManager::class.java)
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        // SearchContext
        val searchContext = AppSearchManager.SearchContext.Builder(DATABASE_NAME)
            .build()

        // SetSchemaRequest
        val setSchemaRequestBuilder = SetSchemaRequest.Builder()
            .addSchemas(appSearchSchema)
            .setForceOverride(true)

        val schemaType = appSearchSchema.schemaType
        // The two visibility modes exclude each other: with permittedSssOnly the permissions list
        // is never read. Otherwise the list becomes a set, so duplicates collapse, and a reader
        // must hold all of them to see the schema type.
        if (permittedSssOnly) {
            setSchemaRequestBuilder.setSchemaTypeVisibilityForPackage(
                schemaType,
                true,
                PackageIdentifier(sssPackageName, getSha256Certificate(context))
            )
        } else {
            setSchemaRequestBuilder.addRequiredPermissionsForSchemaTypeVisibility(schemaType, permissions.toSet())
        }

        // The builder has setForceOverride(true), so an incompatible schema change is still
        // applied, and stored documents that no longer fit are deleted instead of the call
        // failing.
        val setSchemaRequest = setSchemaRequestBuilder.build()

        // PutDocumentsRequest
        val putDocumentsRequest = PutDocumentsRequest.Builder()
            .addGenericDocuments(document)
            .build()

        appSearchManager.createSearchSession(searchContext, executor) { result ->
            result.resultValue?.let { searchSession ->
                searchSession.setSchema(setSchemaRequest, executor, executor) {
                    // The put is issued from the setSchema callback, and both callbacks
                    // ignore their results.
                    searchSession.put(putDocumentsRequest, executor) { release(searchSession, executor) }
                }
            } ?: executor.shutdown()
        }

        // Returned before any callback runs, so a failed session, schema update or put is never
        // reported here.
        return true
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun removeDocument(id: String): Boolean {
        val appSearchManager = context.getSystemService(AppSearchManager::class.java)
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        val searchContext = AppSearchManager.SearchContext.Builder(DATABASE_NAME)
            .build()

        // Same namespace rule as the trim pass: only a document with this ID under the
        // package-name namespace is removed.
        val removeRequest = RemoveByDocumentIdRequest.Builder(context.packageName)
            .addIds(id)
            .build()

        appSearchManager.createSearchSession(searchContext, executor) { result ->
            result.resultValue?.let { searchSession ->
                searchSession.remove(removeRequest, executor) { release(searchSession, executor) }
            } ?: executor.shutdown()
        }

        // True regardless of whether the session opens or the ID exists.
        return true
    }
}
