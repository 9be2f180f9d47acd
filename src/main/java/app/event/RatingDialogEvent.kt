package app.event

/** Asks the current activity to show the store-rating prompt. */
class RatingDialogEvent
