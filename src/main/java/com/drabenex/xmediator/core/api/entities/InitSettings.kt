package com.drabenex.xmediator.core.api.entities

/**
 * What the publisher starts the SDK with. clientVersion is the publisher's own version, reported
 * with every request; test asks the server for test ads, verbose for detailed logs.
 */
public class InitSettings @JvmOverloads constructor(
    val userProperties: UserProperties = UserProperties(),
    val consentInformation: ConsentInformation? = null,
    val extraKey: String? = null,
    val clientVersion: String? = null,
    val test: Boolean = false,
    val verbose: Boolean = false,
)
