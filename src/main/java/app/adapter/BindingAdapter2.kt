/*
 * Adapter that inflates each row through data binding, using the item's layout id as the view
 * type, then fills the binding from the item and lets the item bind its own root view. Items hold
 * resources freed by release, which runs when the list is replaced and when a row leaves the
 * window.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.adapter.base.ListItem

class BindingAdapter2<E : ListItem<*>>(
    private val items: MutableList<E> = mutableListOf()
) : RecyclerView.Adapter<BindingViewHolder>() {

    private val recyclable = true

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.setIsRecyclable(recyclable)
        holder.bind(items[position])

        val listItem = items[position]
        listItem.bindView(holder.getBinding().root)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false
            )
        )

    fun replaceItems(items: List<E>) {
        this.items.forEach {
            it.release()
        }

        // Old items are released before they are dropped, so none is freed twice.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        try {
            // layoutPosition can be -1, or past the end after replaceItems shrinks the list; the
            // resulting exception is ignored.
            this.items[holder.layoutPosition].release()
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    override fun getItemCount(): Int = items.size

    // the view type is the item's layout id
    override fun getItemViewType(position: Int) = items[position].layoutId()

}
