/*
 * Supplies a shared "REMOTE-CONFIG" log category through an extension on Category's companion.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

private val remoteConfigCategory: Category = Category("REMOTE-CONFIG")

internal val Category.Companion.remoteConfig: Category get() = remoteConfigCategory
