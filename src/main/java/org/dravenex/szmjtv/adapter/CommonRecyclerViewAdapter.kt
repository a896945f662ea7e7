/*
 * Generic RecyclerView adapter that keeps its own copy of the items. onCreateViewHolder inflates
 * the subclass layout for the view type through CommonRecyclerViewHolder.create, and
 * onBindViewHolder hands the item at that position to bindItem.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class CommonRecyclerViewAdapter<T> : RecyclerView.Adapter<CommonRecyclerViewHolder> {

    private val context: Context
    private val inflater: LayoutInflater
    private val items = ArrayList<T>()

    constructor(context: Context) {
        this.context = context
        inflater = LayoutInflater.from(context)
    }

    /**
     * Delegating to the primary constructor first makes sure the list and inflater exist before
     * setData fills the list.
     */
    constructor(context: Context, data: List<T>) : this(context) {
        setData(data)
    }

    abstract fun bindItem(holder: CommonRecyclerViewHolder, item: T, position: Int)

    fun getItem(position: Int): T {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract fun getLayoutId(viewType: Int): Int

    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        bindItem(holder, getItem(position), position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        return CommonRecyclerViewHolder.create(context, viewGroup, getLayoutId(viewType))
    }

    /**
     * Replaces all earlier items with a copy of data; it does not notify observers itself, so an
     * attached adapter needs a notify call afterwards.
     */
    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they are not stable across data changes.
        return position.toLong()
    }
}
