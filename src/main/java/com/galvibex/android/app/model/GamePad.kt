package com.galvibex.android.app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The game pad of a game (Game.gamePad), carried through parcels; nothing reads its members.
 */
@Parcelize
class GamePad : Parcelable
