package app.listener

/**
 * Told which item of a list was tapped, and at which position.
 */
interface ItemClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
