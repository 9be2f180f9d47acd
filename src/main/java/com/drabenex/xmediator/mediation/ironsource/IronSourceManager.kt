/*
 * Maps each instance id to a weakly held listener and allows at most one live listener per id;
 * every public method is synchronized on the manager.
 */
package com.drabenex.xmediator.mediation.ironsource

import java.lang.ref.WeakReference

abstract class IronSourceManager<T> {
    private val listeners = hashMapOf<String, WeakReference<T>?>()

    @Synchronized
    fun registerAdapter(instanceId: String, listener: T): Boolean {
        // An entry whose listener has been garbage-collected counts as free, and storeListener
        // overwrites it.
        return if (hasActiveListener(instanceId)) {
            false
        } else {
            storeListener(instanceId, listener)
            true
        }
    }

    @Synchronized
    fun unregisterAdapter(instanceId: String, listener: T) {
        // Compared by identity, so only the listener that registered can remove the entry.
        if (isSameListener(instanceId, listener)) {
            listeners.remove(instanceId)
        }
    }

    private fun hasActiveListener(instanceId: String) = listeners[instanceId]?.get() != null
    private fun isSameListener(instanceId: String, listener: T) =
        listeners[instanceId]?.get() === listener

    private fun storeListener(instanceId: String, listener: T) {
        listeners[instanceId] = WeakReference(listener)
    }

    @Synchronized
    fun getInstance(instanceId: String): T? {
        return listeners[instanceId]?.get()
    }
}
