/*
 * Lets callers read the user properties through a suspending call and replace them with a plain
 * call.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

interface UserPropertiesService {
    /**
     * getUserProperties suspends, while setUserProperties returns nothing.
     */
    suspend fun getUserProperties(): UserProperties

    fun setUserProperties(userProperties: UserProperties)
}
