package com.drabenex.xmediator.core.api.entities

/**
 * Holds the user id and custom properties that the publisher can set.
 * @param userId The userId associated with this session. By default is set to null.
 * @param customProperties The custom properties associated with this session, by default is set to an empty CustomProperties object.
 */
public class UserProperties(
    val userId: String? = null,
    val customProperties: CustomProperties = CustomProperties()
) {
    /**
     * A null userId prints as "null", e.g. "[userId = null, customProperties = ...]".
     */
    override fun toString(): String =
        StringBuilder("[userId = ").append(userId).append(", customProperties = ").append(customProperties).append(']').toString()
}
