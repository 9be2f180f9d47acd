/*
 * Builds a report from an attributed error, its short message and stack trace through the factory,
 * then persists it in the repository, in that order.
 */
package com.weldedor.android.xmediator.core.internal

internal class ErrorReportSaver(
    private val errorReportFactory: ErrorReportFactory,
    repository: ErrorReportStore,
) {
    private val repository: ErrorReportRepository = repository

    fun saveReport(errorRule: AdapterSignature, shortMsg: String, stacktrace: Array<StackTraceElement>) {
        val report = errorReportFactory.create(errorRule, shortMsg, stacktrace)
        repository.save(report)
    }
}
