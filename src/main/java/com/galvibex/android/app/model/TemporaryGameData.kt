/*
 * Mutable holder for a game's save state, replay data and ended flag.
 */
package com.galvibex.android.app.model

class TemporaryGameData
(var calledFromSaveState: Boolean, var saveState: String?, var replayData: String?,
        var replayVariant: String?) {
    var battleEnded: Boolean = false
}
