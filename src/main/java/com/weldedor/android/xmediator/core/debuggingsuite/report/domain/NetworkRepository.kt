/*
 * Contract for reading and saving the list of partners.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain

import com.weldedor.android.xmediator.core.internal.Partner

internal interface NetworkRepository {
    fun getPartners(): List<Partner>

    fun save(partners: List<Partner>)
}
