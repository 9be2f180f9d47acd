package app.listener

/**
 * A home tab's fragment that reacts when its tab is tapped again while it is shown.
 */
interface SectionBehaviourListener {
    fun onSectionReselected()
}
