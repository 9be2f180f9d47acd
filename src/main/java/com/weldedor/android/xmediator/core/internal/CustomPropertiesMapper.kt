/*
 * Maps CustomProperties to a plain map by returning its all property.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties

internal object CustomPropertiesMapper {
    fun toMap(customProperties: CustomProperties): Map<String, Any> = customProperties.all
}
