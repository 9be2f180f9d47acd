package app.event

import com.galvibex.android.app.model.Quest

/** A tap on a quest row; [position] is 1-based. */
class QuestClickEvent(val quest: Quest, val position: Int)
