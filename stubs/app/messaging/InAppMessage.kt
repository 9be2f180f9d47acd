// Stand-in: the message that Firebase In-App Messaging (not served) hands to the display
// component, under the name InAppMessageHandler imports: its campaign id, custom data and action
// URL. See com/google/firebase/inappmessaging.
package app.messaging

class InAppMessage(val meta: Meta?, val data: Map<String, String>?, val action: Action?) {
    class Meta(val id: String?)

    class Action(val url: String?)
}
