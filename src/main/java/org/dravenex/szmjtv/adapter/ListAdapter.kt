/*
 * Lists TimeTable items and shows only the zero-based row position as the title; the item's fields
 * are not read.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import org.t130.szmjtv.R
import org.dravenex.szmjtv.bean.szzd.TimeTable

class ListAdapter(context: Context) : CommonRecyclerViewAdapter<TimeTable>(context) {

    /**
     * Starts false and nothing in this class changes it, so every row inflates item2.
     */
    private var useMenuLayout: Boolean = false

    override fun getLayoutId(viewType: Int): Int {
        if (useMenuLayout) {
            return R.layout.item_list_menu
        }
        return R.layout.item2
    }

    override fun bindItem(holder: CommonRecyclerViewHolder, item: TimeTable, position: Int) {
        bindTitle(holder, item, position)
    }

    fun bindTitle(holder: CommonRecyclerViewHolder, item: TimeTable, position: Int) {
        // For example, the third row shows "2".
        holder.helper.setText(R.id.title, "$position")
    }
}
