/*
 * Flattens UserProperties into a mutable map of the user id plus custom properties.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

class UserPropertiesMapping {

    companion object UserPropertiesMapper {
        fun toMap(userProperties: UserProperties): MutableMap<String, Any?> {
            val userPropertiesMap = mutableMapOf<String, Any?>()
            // A null or blank user id is left out. A custom property keyed app_user_id replaces
            // the user id, because putAll runs after it.
            if (userProperties.userId.isNullOrBlank().not()) {
                userPropertiesMap["app_user_id"] = userProperties.userId
            }
            userPropertiesMap.putAll(userProperties.customProperties.all)

            return userPropertiesMap
        }
    }
}
