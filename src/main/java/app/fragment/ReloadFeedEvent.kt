/*
 * Carries one Boolean, isMoveTo, fixed when the object is constructed.
 */
package app.fragment

class ReloadFeedEvent(private val isMoveTo: Boolean)
