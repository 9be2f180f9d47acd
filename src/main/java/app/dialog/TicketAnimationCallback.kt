/*
 * Callback hooks for starting a ticket animation, its end, and advancing.
 */
package app.dialog

interface TicketAnimationCallback {
    fun startTicketAnimation(animationStartPositionTickets: IntArray)
    fun onAnimationEnd()
    fun moveToNext()
}
