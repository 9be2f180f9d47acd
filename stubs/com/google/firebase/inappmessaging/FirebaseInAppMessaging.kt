// Stand-in: Firebase In-App Messaging (firebase-inappmessaging is not served), the members
// InAppMessageHandler uses. Its campaigns come from the Firebase backend, which is not here: the
// display component the app sets is kept, and no message arrives for it to show.
package com.google.firebase.inappmessaging

import app.messaging.InAppMessage

class FirebaseInAppMessaging private constructor() {
    var displayComponent: FirebaseInAppMessagingDisplay? = null
        private set

    fun setMessageDisplayComponent(display: FirebaseInAppMessagingDisplay?) {
        displayComponent = display
    }

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Shows a message in place of Firebase's own rendering. */
fun interface FirebaseInAppMessagingDisplay {
    fun displayMessage(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks)
}

/** What the display reports back about a message. */
interface FirebaseInAppMessagingDisplayCallbacks {
    fun impressionDetected()
}
