/*
 * Persists native crash reports as JSON files named error-<id>.json in an xmediator-errors folder
 * under the app cache directory. save and delete ignore any failure. loadAll parses every matching
 * file and deletes those that are not valid JSON.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.concurrent.Executors
import kotlin.io.use
import kotlin.io.readText
import org.json.JSONException
import org.json.JSONObject

internal class ErrorReportStore(
    private val context: Application,
    private val timeProvider: TimeProvider
) : ErrorReportRepository {

    init {
        // Created and not kept; no task is ever submitted to it.
        Executors.newSingleThreadExecutor()
    }

    override fun save(errorReport: NativeCrashReport) {
        runCatching {
            val json = ErrorReportSerializer.toJson(errorReport)
            // The file name depends only on the id. Saving a report with the same id overwrites
            // the earlier file, and delete finds the file by the same name.
            val file = File(listErrorDir(), "error-${errorReport.id()}.json")
            FileWriter(file).use {
                it.write(json.toString())
            }
        }
    }

    override fun delete(errorReport: NativeCrashReport) {
        runCatching {
            File(listErrorDir(), "error-${errorReport.id()}.json").delete()
        }
    }

    /**
     * If list returns null, for example on an I/O error, no files are listed and loading yields an
     * empty list.
     */
    private fun listErrorFiles() =
        listErrorDir().let { dir ->
            dir.list()
                ?.filter { it.startsWith("error-") }
                ?.filter { it.endsWith(".json") }
                ?.map { File(dir, it) }
                .orEmpty()
        }

    /**
     * Only JSONException is handled per file. Any other failure, such as a read error, discards
     * the whole load and returns an empty list.
     */
    override fun loadAll(): List<NativeCrashReport> = runCatching {
        listErrorFiles().mapNotNull { file ->
            try {
                FileReader(file).use {
                    ErrorReportSerializer.fromJson(it.readText().let(::JSONObject), TimeProviderMapper.map(timeProvider))
                }
            } catch (e: JSONException) {
                // Reports that cannot be parsed are removed.
                file.delete()
                null
            }
        }
    }.getOrElse { emptyList() }

    /**
     * mkdir creates only the last folder. If it fails, later writes throw inside runCatching and
     * are dropped.
     */
    private fun listErrorDir() = File(context.applicationContext.cacheDir, "xmediator-errors").apply {
        if (exists().not()) mkdir()
    }
}
