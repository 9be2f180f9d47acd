package com.drabenex.xmediator.core.domain.cmp

/**
 * What a consent management platform is asked with: whether the user is a child, and the test
 * device ids it treats as in the EEA.
 */
internal data class CMPParams(val isChildDirected: Boolean?, val testDeviceIds: List<String>)
