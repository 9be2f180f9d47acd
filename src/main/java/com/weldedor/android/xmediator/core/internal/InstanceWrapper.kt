package com.weldedor.android.xmediator.core.internal

/**
 * A network instance as one of a batch: its id and its place in the batch, for the log lines.
 */
internal class InstanceWrapper(val instanceId: String, val index: Int)
