package app.event

/** Posted when the server refuses this app version, so that the forced-update screen is shown. */
class UnsupportedVersionEvent
