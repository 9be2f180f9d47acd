package app.event

/** Posted when the user reaches a new level, so that the level-up popup is shown. */
class LevelUpEvent
