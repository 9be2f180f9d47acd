package com.drabenex.xmediator.core.api.entities

/**
 * Key-value pairs the publisher attaches to a load or to the user; they are sent with requests.
 */
public class CustomProperties(values: Map<String, Any> = emptyMap()) {
    public val all: Map<String, Any> = values.toMap()

    override fun toString(): String = all.toString()
}
