/*
 * Immutable value with an instance's id, name, classname and ecpm.
 */
package com.drabenex.xmediator.core.api.entities

public data class InstanceInformation(
    public val id: String,
    public val name: String,
    public val classname: String,
    public val ecpm: Float,
)
