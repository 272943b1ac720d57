/*
 * Path helpers over java.io.File that log and swallow exceptions, reporting failure as "", false
 * or nothing. initialize must run before externalFilesDirAbsolutePath is read, or the path is
 * empty. The find and delete helpers join directory and name by plain concatenation, so the
 * directory passed in must already end with a separator. deleteFilesExcept deletes each matching
 * entry through deleteFile.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.content.Context
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import java.io.File
import kotlin.jvm.JvmStatic

object FileUtils {
    private val TAG = Logger.createTag("FileUtils")
    /**
     * Stays "" until initialize runs. If getExternalFilesDir returns null, initialize stores the
     * text "null", because toString is applied to the null.
     */
    private var mExternalFilesDirAbsolutePath: String = ""
    val externalFilesDirAbsolutePath: String
        get() = mExternalFilesDirAbsolutePath

    /**
     * Takes the last path segment and cuts it at its last dot, so "/a/b/note.v1.png" gives
     * "note.v1". A name without a dot makes lastIndexOf return -1, substring throws, and the
     * result is "".
     */
    fun extractFileName(filePath: String): String {
        SepVersionLogger.logMessage("extractFileName filePath : ", filePath, TAG)
        var fileName = ""
        try {
            val pathList = filePath.split(File.separator).toTypedArray()
            val originalFileName = pathList[pathList.size - 1]
            fileName = originalFileName.substring(0, originalFileName.lastIndexOf('.'))
        } catch (e: Exception) {
            Logger.e(TAG, "extractFileName : " + e.message)
        }
        return fileName
    }

    /**
     * Returns directory + name for the first listed entry whose name does not contain fileName, in
     * the order File.listFiles returns them. It returns "" if the directory cannot be listed or
     * every name matches; with an empty fileName every name matches.
     */
    fun findFileExcept(directory: String, fileName: String): String {
        try {
            File(directory).listFiles()?.forEachIndexed { index, file ->
                file.name.let {
                    if (!it.contains(fileName)) {
                        Logger.i(TAG, "find excepted file @$index : ${Logger.getEncode(it)}")
                        // This return leaves findFileExcept itself, not just the lambda, because
                        // forEachIndexed is inline.
                        return directory + it
                    }
                }
            }
        } catch (e: Exception) {
            SepVersionLogger.logMessage("find excepted file : ", e.message, TAG)
        }
        Logger.i(TAG, "not find excepted file @${Logger.getEncode(directory)}/${Logger.getEncode(fileName)}")
        return ""
    }

    /**
     * Returns true when anything already exists at the path, including a plain file.
     */
    fun makeDirectory(directoryPath: String): Boolean {
        try {
            val file = File(directoryPath)
            if (!file.exists()) {
                Logger.d(TAG, "makeDirectory(), a directory is not existed, make it")
                if (!file.mkdirs()) {
                    Logger.e(TAG, "makeDirectory(), fail to make a directory")
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            SepVersionLogger.logMessage("makeDirectory : ", e.message, TAG)
        }
        return false
    }

    /**
     * Returns false when nothing exists at the path, when delete fails, or on an exception.
     */
    @JvmStatic
    fun deleteFile(filePath: String): Boolean {
        try {
            val file = File(filePath)
            Logger.d(TAG, "deleteFile delete ${file.absolutePath.let { Logger.getEncode(it) }}")
            if (file.exists()) {
                return file.delete()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "deleteFile ${e.message}")
        }
        return false
    }

    @JvmStatic
    fun isExistedFile(filePath: String): Boolean {
        Logger.d(TAG, "isExistedFile")
        try {
            if (File(filePath).exists()) {
                Logger.i(TAG, "isExistedFile : " + Logger.getEncode(filePath))
                return true
            }
        } catch (e: Exception) {
            Logger.e(TAG, "isExistedFile : " + e.message)
        }
        return false
    }

    fun deleteFilesExcept(dirPath: String, exceptName: String) {
        try {
            File(dirPath).listFiles()?.let { files ->
                var deleteCount = 0
                files.forEach { file ->
                    if (!file.name.contains(exceptName)) {
                        // The count records attempts, not successes, because deleteFile's result
                        // is ignored.
                        deleteCount++
                        deleteFile(dirPath + file.name)
                    }
                }
                Logger.i(TAG, "deleted : $deleteCount @${Logger.getEncode(dirPath)}")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "delete excepted file : " + e.message)
        }
    }

    fun findFile(directory: String, fileName: String?): String {
        try {
            File(directory).listFiles()?.forEachIndexed { index, file ->
                file.name.let {
                    // A null fileName becomes the text "null" here, so it matches names that
                    // contain "null".
                    if (it.contains(fileName.toString())) {
                        Logger.i(TAG, "find file @$index : ${Logger.getEncode(it)}")
                        return directory + it
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "findFile : " + e.message)
        }
        Logger.i(TAG, "not find file @${Logger.getEncode(directory)}/${Logger.getEncode(fileName)}")
        return ""
    }

    fun initialize(context: Context) {
        val filePath = context.getExternalFilesDir(null)
        mExternalFilesDirAbsolutePath = filePath?.absolutePath.toString()
    }

    fun moveFile(from: String, to: String) {
        Logger.i(TAG, "moveFile from/to : ${Logger.getEncode(from)}:::${Logger.getEncode(to)}")
        try {
            // A failed rename is only logged; the caller gets no result to check.
            if (!File(from).renameTo(File(to))) {
                Logger.w(TAG, "moveFile(), fail to rename")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "moveFile : " + e.message)
        }
    }
}
