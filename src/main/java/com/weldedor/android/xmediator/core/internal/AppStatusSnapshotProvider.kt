/*
 * Builds an AppStatus snapshot from the stats tracker's networks and from values grouped across
 * four info providers in the internal registry.
 */
package com.weldedor.android.xmediator.core.internal

internal class AppStatusSnapshotProvider(
    statsRepository: StatsTracker,
) : AppStatusProvider {

    private val statsRepository: StatsRepository = statsRepository

    override fun get(): AppStatus {
        val networks = statsRepository.networks
        // Merges memory, lifecycle, additional and crash info into one collection that is looked
        // up by key below.
        val additionalInfo = InternalRegistry.groupValues(
            listOf(
                MemoryInfoProvider::class,
                LifecycleInfoProvider::class,
                AdditionalInfoStore::class,
                CrashInfoProvider::class,
            ),
        )

        // A missing visibility becomes an empty string, while missing memory, ANR and crash
        // figures stay null. An empty network list is sent as null rather than as an empty list.
        return AppStatus(
            visibility = additionalInfo.getOrDefaultForKey(LifecycleKeys.LIFECYCLE_APP_VISIBILITY, ""),
            readyPartners = networks.ifEmpty { null },
            memoryAppUsage = additionalInfo.getOrDefaultForKey(LifecycleKeys.MEMORY_APP_USAGE, null),
            memoryAppFree = additionalInfo.getOrDefaultForKey(LifecycleKeys.MEMORY_APP_FREE_PERCENTAGE, null),
            memoryAppThreshold = additionalInfo.getOrDefaultForKey(LifecycleKeys.MEMORY_APP_MAX, null),
            anrTotal = additionalInfo.getOrDefaultForKey(LifecycleKeys.TOTAL_ANR, null),
            crashTotal = additionalInfo.getOrDefaultForKey(LifecycleKeys.TOTAL_CRASH, null),
        )
    }
}
