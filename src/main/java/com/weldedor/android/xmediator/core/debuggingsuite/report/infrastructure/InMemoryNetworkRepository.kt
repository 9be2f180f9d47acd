/*
 * Holds the partner list in memory: save replaces the whole list by reference, and getPartners
 * returns the last saved list, or an empty one before any save.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.internal.Partner

internal class InMemoryNetworkRepository : NetworkRepository {
    private var partners = emptyList<Partner>()
    override fun getPartners(): List<Partner> = partners
    override fun save(partners: List<Partner>) {
        this.partners = partners
    }
}
