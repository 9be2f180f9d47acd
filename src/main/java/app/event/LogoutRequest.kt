package app.event

/** Asks the current activity to end the session: clear the user's data and go home. */
class LogoutRequest
