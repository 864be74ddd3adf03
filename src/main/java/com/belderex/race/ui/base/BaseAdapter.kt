/*
 * Keeps a list of items for a RecyclerView along with one click callback. Subclasses only give a
 * layout per view type and bind an item into a holder. Creating holders, binding, and counting
 * items are final here. Each holder gets one click listener when it is created, and the listener
 * looks up its item at the moment of the click.
 */
package com.belderex.race.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

@Suppress("unused", "LeakingThis")
abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

    /**
     * setItems replaces this with a new mutable copy, so later changes to the caller's list do not
     * reach the adapter.
     */
    private var items = mutableListOf<T>()

    private var onItemClick: ((T, Int) -> Unit)? = null

    fun getItems(): List<T> {
        return items
    }

    /**
     * Returns null for any index outside the list, not an exception.
     */
    fun getItem(position: Int): T? {
        return items.getOrNull(position)
    }

    fun setItems(items: List<T>) {
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Unlike removeItem, this has no bounds check, so an invalid position throws.
     */
    fun setItem(item: T, position: Int) {
        items[position] = item
        notifyDataSetChanged()
    }

    fun addItems(items: List<T>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        items.add(item)
        // The new item sits at the last index: with 3 items, adding one inserts at index 3.
        notifyItemInserted(itemCount - 1)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions are ignored. The range update rebinds the rows that moved down: with
     * 5 items, removing index 1 leaves 4 and refreshes positions 1 to 3.
     */
    fun removeItem(position: Int) {
        if (position >= 0 && position < itemCount) {
            items.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - position)
        }
    }

    fun onItemClick(onItemClick: (item: T, position: Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    override final fun getItemCount() = items.size

    override final fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(getLayoutRes(viewType))
        return ViewHolder(view).also { vh ->
            vh.itemView.setOnClickListener { itemViewClick(vh) }
            vh.setup(viewType)
        }
    }

    fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)

    private fun itemViewClick(vh: ViewHolder) {
        // adapterPosition can be -1 while layout is pending. getOrNull then returns null and no
        // callback runs.
        val position = vh.adapterPosition
        items.getOrNull(position)?.run { onItemClick?.invoke(this, position) }
    }

    override final fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            holder.bind(it, position, getItemViewType(position))
        }
    }

    @LayoutRes
    protected abstract fun getLayoutRes(viewType: Int): Int

    protected abstract fun ViewHolder.bind(item: T, position: Int, viewType: Int)

    protected open fun ViewHolder.setup(viewType: Int) {}

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
