/*
 * Adapts a TargetingParser's mapEntry into a function value that maps each targeting entry.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.TargetingParser

class TargetingEntryMapper(private val parser: TargetingParser) : (TargetingParser.Entry) -> Any? {

    override fun invoke(entry: TargetingParser.Entry): Any? {
        return parser.mapEntry(entry)
    }
}
