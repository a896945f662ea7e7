/*
 * Backs a ListView-style BaseAdapter with a typed list and leaves row layout choice and binding to
 * subclasses. getView asks obtainItemView for a ViewHelper, which reuses the recycled row's helper
 * when its layout id matches and inflates a new row otherwise, then calls bindItem and returns the
 * helper's itemView.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class CommonBaseAdapter<T> : BaseAdapter {

    private val context: Context
    private val items: MutableList<T>

    constructor(context: Context) : super() {
        this.context = context
        this.items = ArrayList()
    }

    private fun obtainItemView(position: Int, convertView: View?, parent: ViewGroup, item: Any?): ViewHelper {
        // getLayoutId is asked for every row, recycled ones included, so the id it returns decides
        // whether convertView can be reused.
        return ViewHelper.obtain(context, convertView, parent, getLayoutId(position, convertView, item), position)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so ids move when items are inserted or removed.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHelper = obtainItemView(position, convertView, parent, getItem(position))
        bindItem(viewHelper, getItem(position))
        return viewHelper.itemView
    }

    abstract fun bindItem(helper: ViewHelper, item: Any?)

    abstract fun getLayoutId(position: Int, convertView: View?, item: Any?): Int
}
