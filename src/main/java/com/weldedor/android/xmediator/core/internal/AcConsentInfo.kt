/*
 * Splits an AC consent string on "~" into a version and, for versions 1 and 2, a list of
 * dot-separated purpose ids that getFlag looks up.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class AcConsentInfo : KeyValueStore{
	var version: String? = null
	var purposes: List<String>? = null

	//Input Example: 2~28.35.50.61.144.196.244.308.311.313.314.317.445.446.449.486.494.495.522.540.338.37.64.112.359.370.482
	override fun removeValue(value: String?) {
		if (null == value) {
			version = null
		} else {
			val values = value.split("~")
			if (values.isNotEmpty()) {
				version = values[0]

				if (version == "1" || version == "2") {
					if (values.size > 1) {
						purposes = values[1].split(".")
					}
				}
			} else {
				XMediatorLogger.error(Category.consent) { "Error decoding AC consent: $value" }
			}
		}
	}

	/**
	 * Null until purposes have been parsed; otherwise true when the index's decimal text is
	 * listed, e.g. 50 with the sample above.
	 */
	override fun getFlag(index: Int): Boolean? {
		return purposes?.contains(index.toString())
	}
}
