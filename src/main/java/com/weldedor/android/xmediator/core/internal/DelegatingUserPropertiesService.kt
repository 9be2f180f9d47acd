/*
 * Implements UserPropertiesService by passing both the suspending read and the write unchanged to
 * the service given to the constructor, with no behavior of its own.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

internal class DelegatingUserPropertiesService(userPropertiesServiceExternal: UserPropertiesService) : UserPropertiesService {
    private val service: UserPropertiesService = userPropertiesServiceExternal
    override suspend fun getUserProperties() = service.getUserProperties()
    override fun setUserProperties(userProperties: UserProperties) = service.setUserProperties(userProperties)
}
