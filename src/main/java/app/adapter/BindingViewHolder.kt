/*
 * Wraps one row's data binding: bind sets its view and model variables from a list item and
 * applies them at once, before the adapter lets the item bind its own view.
 */
package app.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.BR
import com.galvibex.android.app.adapter.base.ListItem

class BindingViewHolder(
    private val binding: ViewDataBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ListItem<*>) {
        binding.setVariable(BR.view, binding.root)
        binding.setVariable(BR.model, item.data())
        binding.executePendingBindings()
    }

    fun getBinding(): ViewDataBinding {
        return binding
    }
}
