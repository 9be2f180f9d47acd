package androidx.compose.ui.semantics

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeWrapper

/**
 * Returns the first node for which [predicate] returns `true`, by doing a left-to-right
 * depth-first search of the tree starting at the receiver node.
 */
internal fun LayoutNode.findNodeByPredicateTraversal(predicate: (LayoutNode) -> Boolean): LayoutNode? {
    if (predicate(this)) {
        return this
    }

    for (child in children) {
        val res = child.findNodeByPredicateTraversal(predicate)
        if (res != null) return res
    }

    return null
}

/**
 * Collects the nearest semantics wrappers below this node into [list], ordered by the bounds
 * of the attached children.
 */
internal fun LayoutNode.findOneLayerOfSemanticsWrappersSortedByBounds(
    list: MutableList<SemanticsWrapper> = mutableListOf()
): MutableList<SemanticsWrapper> {
    // Writes the shared NodeLocationHolder.comparisonStrategy, so whichever strategy succeeds
    // stays set after this returns.
    fun sortWithStrategy(unsortedHolders: List<NodeLocationHolder>): List<NodeLocationHolder> {
        return try {
            // try using stripes strategy, fallback to location if it throws IllegalArgumentException
            NodeLocationHolder.comparisonStrategy = NodeLocationHolder.ComparisonStrategy.Stripe
            // A comparator that breaks its contract can make the library sort throw
            // IllegalArgumentException, which triggers the Location fallback.
            unsortedHolders.toMutableList().apply { sort() }
        } catch (e: IllegalArgumentException) {
            NodeLocationHolder.comparisonStrategy = NodeLocationHolder.ComparisonStrategy.Location
            // Sorts a fresh copy of the unsorted input, never the partly sorted list from the
            // failed attempt.
            unsortedHolders.toMutableList().apply { sort() }
        }
    }

    // A detached node adds nothing and returns the list unchanged.
    if (!this.isAttached) {
        return list
    }

    val unsortedHolders = mutableListOf<NodeLocationHolder>()
    children.forEach {
        if (it.isAttached) {
            unsortedHolders.add(NodeLocationHolder(this, it))
        }
    }
    sortWithStrategy(unsortedHolders).map { it.node }.forEach {
        val sw = it.outerSemantics
        if (sw != null) {
            list.add(sw)
        } else {
            // A child without semantics is replaced in place by its own nearest semantics
            // descendants, appended to the same list.
            it.findOneLayerOfSemanticsWrappersSortedByBounds(list)
        }
    }

    return list
}

/**
 * Finds the [LayoutNodeWrapper] that a representation of this [LayoutNode]
 * would use to calculate its bounds.
 */
internal fun LayoutNode.findWrapperToGetBounds(): LayoutNodeWrapper {
    // Merging semantics wins over plain semantics; with neither, the inner wrapper is used.
    return this.outerMergingSemantics ?: this.outerSemantics ?: this.innerLayoutNodeWrapper
}
