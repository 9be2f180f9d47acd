/*
 * Adapts a list of AdapterItem entries in which each item picks its own view type and binds
 * itself, and a null entry stands for a loading row.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.friend.AdapterItem
import app.ui.friend.RowViewHolderFactory

class MultiTypeAdapter(context: Context) : RecyclerAdapter<AdapterItem>(context) {

    override fun getItemViewType(position: Int): Int = items[position]?.viewType()
        ?: loaderViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        loaderViewType -> RecyclerAdapter.LoaderViewHolder(contextRef.get(), parent)
        else -> RowViewHolderFactory.forType(viewType).create(contextRef.get(), parent, viewType)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        if (source is RecyclerAdapter.LoaderViewHolder) return
        // A holder that is not a loader means the view type was not loaderViewType, which
        // getItemViewType returns for every null item, so the item here is non-null.
        items[position]!!.bind(contextRef.get(), source, position)
    }

}
