package app.event

import com.galvibex.android.app.model.Lives

/** Carries the user's lives to whoever shows them. */
class LivesChangedEvent(val lives: Lives)
