package app.flow.shared

import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Base of a shared flow that keeps one slot per subscriber in a growing array.
 * Slots are allocated and freed under the lock of this object; the number of
 * subscribers can be observed through [subscriptionCount].
 */
internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    /**
     * Slots to keep track of each subscriber. The array is created on first use
     * and doubled when all of its slots are taken.
     */
    protected var slots: Array<S?>? = null // allocated when needed

    /**
     * Number of subscribers.
     */
    protected var subscriberCount: Int = 0

    /**
     * Index from which the search for a free slot starts.
     */
    private var nextSlotIndex = 0

    /**
     * Subscription count that is lazily allocated by [subscriptionCount] property.
     */
    private var subscriptionCountHolder: SubscriptionCount? = null

    /**
     * Number of subscribers as observable state, created on first access.
     */
    val subscriptionCount: StateFlow<Int>
        get() = synchronized(this) {
                // Built from the current count under the lock, so it starts in step with
                // subscriberCount.
                subscriptionCountHolder ?: SubscriptionCount(subscriberCount).also { subscriptionCountHolder = it }
        }

    protected abstract fun createSlot(): S
    protected abstract fun newSlotArray(size: Int): Array<S?>

    @Suppress("UNCHECKED_CAST")
    protected fun allocateSlot(): S {
        var newSlot: S? = null
        var subscriptionCount: SubscriptionCount? = null        // count to be modified after `lock` (if not null)
        synchronized(this) {
            // Actually create slot under lock
            var curSlots = slots
            if (curSlots == null) {
                // The first subscriber creates an array of two slots.
                curSlots = newSlotArray(2)
                slots = curSlots
            } else if (subscriberCount >= curSlots.size) {
                // Doubles when every slot is taken, e.g. 2, 4, 8.
                curSlots = curSlots.copyOf(2 * curSlots.size)
                slots = curSlots
            }
            var index = nextSlotIndex
            var slot: S
            while (true) {
                // Slots are created lazily the first time the scan reaches their index.
                slot = curSlots[index] ?: createSlot().also { curSlots[index] = it }
                index++
                if (index >= curSlots.size) index = 0
                // The scan wraps to index 0, and it only stops once allocateLocked accepts a slot.
                if ((slot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) break // break when found and allocated free slot
            }
            // The next search starts just after the slot taken, spreading allocations across the
            // array.
            nextSlotIndex = index
            subscriberCount++
            newSlot = slot
            // The holder is read under the lock, but the count is updated after release so
            // observers never run inside it.
            subscriptionCount = subscriptionCountHolder // retrieve under this lock
        }
        // Increment the subscription count outside of the lock
        subscriptionCount?.add(1)
        return newSlot!!
    }

    @Suppress("UNCHECKED_CAST")
    protected fun freeSlot(slot: S) {
        // Remove slot from allocated slots, reset nextIndex if all slots are free
        var subscriptionCount: SubscriptionCount? = null        // count to decrement (if not null)
        val emitters: Array<Continuation<Unit>?>
        synchronized(this) {
            subscriberCount--
            subscriptionCount = subscriptionCountHolder // retrieve under this lock
            // With no subscribers left, searching restarts from index 0.
            if (subscriberCount == 0) nextSlotIndex = 0
            emitters = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
        }

        // Resume suspended emitters outside of the lock
        for (emitter in emitters) emitter?.resume(Unit)

        // Decremented only after suspended emitters have been resumed outside the lock.
        subscriptionCount?.add(-1)
    }
}
