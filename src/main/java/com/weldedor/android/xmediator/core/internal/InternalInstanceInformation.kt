/*
 * Holds one mediated instance's id, name, class name, eCPM and optional notify parameters, and
 * prints all five in toString.
 */
package com.weldedor.android.xmediator.core.internal

internal data class InternalInstanceInformation(
    val id: String,
    val name: String,
    val classname: String,
    val ecpm: Float,
    val notifyParams: Map<String, Any>?
) {
    override fun toString() =
        "InternalInstanceInformation(id=$id, name=$name, classname=$classname, ecpm=$ecpm, notifyParams=$notifyParams)"
}
